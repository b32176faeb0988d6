package cn.draritro.gamesdk.fuse;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.draritro.gamesdk.fuse.util.FuseUiShot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FuseWebActivityTest {

	private int id(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	@Test
	public void fuseWebLoadsGmUrlAndCloses() throws Exception {
		FuseWebActivity.start(RuntimeEnvironment.getApplication(), "http://127.0.0.1:9/gm");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		FuseWebActivity activity = Robolectric.buildActivity(FuseWebActivity.class, intent).setup().get();
		WebView webView = (WebView) activity.findViewById(id(activity, "kkk_fuse_web_wv"));
		assertEquals("http://127.0.0.1:9/gm", shadowOf(webView).getLastLoadedUrl());
		FuseUiShot.shot(activity.getWindow().getDecorView(), "fuse_web_activity");
		activity.findViewById(id(activity, "kkk_fuse_web_close")).performClick();
		assertTrue(activity.isFinishing());
	}
}
