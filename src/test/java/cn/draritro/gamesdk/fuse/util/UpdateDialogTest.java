package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.draritro.tools.download2.DownloadJob;
import cn.draritro.tools.download2.DownloadJobListener;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateDialogTest {
	private Activity activity;
	private HttpServer server;
	private byte[] apk = new byte[300 * 1024];
	private File file;
	private UpdateDialog dialog;
	private final StringBuilder calls = new StringBuilder();

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Arrays.fill(apk, (byte) 7);
		server = FuseUiShot.serve("/game.apk", apk);
		file = new File(activity.getCacheDir(), "game_.apk");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Builds the dialog and its job as CommonSdkMangerImpl.startApkDownload / createUpdateDialog do. */
	private void open(String path, int updateType) {
		final DownloadJob job = new DownloadJob(activity, FuseUiShot.url(server, path), file, 1);
		job.setDownloadJobListener(new DownloadJobListener() {
			public void onDownloading(DownloadJob j, long size) {
				dialog.setDownloadedSize(size);
				dialog.setProgress(j.getProgress());
			}

			public void onDownloadStateChanged(DownloadJob j, int state) {
				calls.append(" state" + state);
				if (state == 4) {
					dialog.setInstallFile(null);
					dialog.setState(3);
				}
			}
		});
		dialog = new UpdateDialog(activity);
		dialog.setUpdateUrl(FuseUiShot.url(server, path));
		dialog.setContent("发现新版本", "<font>1. 修复已知问题</font><br/><font>2. 新增活动</font><br/>", updateType);
		dialog.setListeners(new View.OnClickListener() {
			public void onClick(View v) {
				calls.append("download");
				dialog.setState(2);
				job.start();
			}
		}, new View.OnClickListener() {
			public void onClick(View v) {
				calls.append("cancel");
			}
		});
		dialog.setDownloadFile(file);
		dialog.setState(1);
		dialog.show();
	}

	private TextView view(String id) {
		return (TextView) dialog.findViewById(ResourceUtil.getResourceId(activity, id, "id"));
	}

	private void waitForState(final String state) throws Exception {
		assertTrue(FuseUiShot.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return calls.toString().contains(state);
			}
		}));
	}

	@Test
	public void downloadShowsProgressThenInstalls() throws Exception {
		open("/game.apk", 2);
		assertEquals("以后再说", view("kkk_fuse_update_btn_cancel").getText().toString());
		FuseUiShot.shot(dialog, "update_dialog_ready");
		Button button = (Button) view("kkk_fuse_update_btn_download");
		button.performClick();
		assertFalse(button.isEnabled());
		waitForState("state4");
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertEquals("100%（已下载 0.3MB）", view("kkk_fuse_update_progress_text").getText().toString());
		assertEquals("立即安装", button.getText().toString());
		FuseUiShot.shot(dialog, "update_dialog_done");
		button.performClick();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(file), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("download state4", calls.toString());
	}

	@Test
	public void forcedUpdateOffersLeavingAndFailedDownloadReports() throws Exception {
		open("/missing.apk", 1);
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		assertEquals("退出游戏", view("kkk_fuse_update_btn_cancel").getText().toString());
		view("kkk_fuse_update_btn_download").performClick();
		waitForState("state5");
		assertFalse(file.exists());
		dialog.setProgress(40);
		dialog.setDownloadedSize(120 * 1024);
		dialog.setTips("网络已断开，请联网重试");
		FuseUiShot.shot(dialog, "update_dialog_downloading");
		view("kkk_fuse_update_btn_cancel").performClick();
		assertEquals("download state5cancel", calls.toString());
	}
}
