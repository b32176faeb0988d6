/*
 * Robolectric tests of PrivacyDialog set up as for title type 1 with button type 2, with its page
 * loaded in a WebView. setUp builds the dialog from a PrivacyInfo parsed from empty JSON, sets the
 * fields it needs by hand, registers a DismissCallback that counts into dismissed, and shows it.
 * The tests check the loaded URL and the JavaScript bridge. Agreeing closes the dialog with one
 * callback. Disagreeing first opens a PrivacyDisagreeDialog: its close returns to the privacy
 * dialog, and its yes closes both.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import cn.draritro.gamesdk.fuse.bean.init.PrivacyInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {
	private Activity activity;
	private PrivacyDialog dialog;
	/**
	 * Number of DismissCallback calls; it stays 0 while the privacy dialog is still open.
	 */
	private int dismissed;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// An empty object parses to default info, so the fields the dialog reads are set
		// afterwards.
		PrivacyInfo info = PrivacyInfo.parse(new org.json.JSONObject());
		info.titleType = 1;
		info.buttonType = 1;
		info.titleUrl = "http://127.0.0.1:9/privacy";
		// As CommonSdkMangerImpl.showPrivacyPolicy does for title type 1 and button type 1.
		dialog = new PrivacyDialog(activity, info);
		dialog.setTitleType(1);
		// Passes the bare titleUrl; the test below shows that a=1 and theme=dark are appended to
		// it before loading.
		dialog.loadPrivacyUrl(1, info.titleUrl);
		dialog.setButtonType(2);
		dialog.setDismissCallback(new PrivacyDialog.DismissCallback() {
			@Override
			public void onDismissed() {
				dismissed++;
			}
		});
		dialog.show();
	}

	private View view(Dialog d, String id) {
		return d.findViewById(ResourceUtil.getResourceId(activity, id, "id"));
	}

	@Test
	public void loadsThePageWithTheBridge() throws Exception {
		WebView webView = (WebView) view(dialog, "kkk_fuse_yinsi_wv");
		assertEquals("http://127.0.0.1:9/privacy?a=1&theme=dark", shadowOf(webView).getLastLoadedUrl());
		// The page gets a YinSiJavaScript object under the name KKKSDK.
		assertTrue(shadowOf(webView).getJavascriptInterface("KKKSDK") instanceof YinSiJavaScript);
		assertEquals(View.VISIBLE, view(dialog, "kkk_fuse_tv_title").getVisibility());
		// With these types the title shows and the single 'I know' button is hidden.
		assertEquals(View.GONE, view(dialog, "kkk_fuse_btn_i_know").getVisibility());
	}

	@Test
	public void agreeClosesAndCallsBack() {
		view(dialog, "kkk_fuse_dialog_btn_right").performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1, dismissed);
	}

	@Test
	public void disagreeAsksFirstThenConfirmCloses() throws Exception {
		view(dialog, "kkk_fuse_dialog_btn_let").performClick();
		// getLatestDialog returns the most recently shown dialog, which here is the confirmation
		// opened by disagree.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof PrivacyDisagreeDialog);
		assertTrue(dialog.isShowing());
		assertEquals(0, dismissed);
		// Closing the question goes back to the privacy dialog.
		view(confirm, "kkk_fuse_iv_header_close").performClick();
		assertTrue(dialog.isShowing());
		view(dialog, "kkk_fuse_dialog_btn_let").performClick();
		confirm = ShadowDialog.getLatestDialog();
		// Yes closes the confirmation and the privacy dialog, and fires the callback exactly once.
		view(confirm, "kkk_fuse_btn_yes").performClick();
		assertFalse(confirm.isShowing());
		assertFalse(dialog.isShowing());
		assertEquals(1, dismissed);
	}
}
