/*
 * Robolectric tests of three notice dialogs: the text notice from NoticeDialog.newNoticeDialog,
 * the image notice from NoticeAdDialog.createNoticeDialog, and TextNoticeDialog built through its
 * builder. Each test shows a dialog on an Activity built in setUp and clicks views that it looks
 * up by resource name. It then checks whether the dialog closed and which Intent the activity
 * recorded as started. The url type picks the target: 0 passes the url to an in-app page in the
 * gm_url extra, 1 fires ACTION_VIEW, and an unknown type or a null url starts nothing. Back-key
 * handling and listener callbacks are checked for each kind of dialog.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draritro.gamesdk.TestApp;
import cn.draritro.gamesdk.fuse.FuseWebActivity;

import com.draritro.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest {
	/**
	 * Owns every dialog in a test and records the activities those dialogs start; setUp rebuilds
	 * it for each test.
	 */
	private Activity activity;

	@Before
	public void setUp() {
		// setup() drives the activity through create, start and resume, so dialogs have a live
		// window to attach to.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private View view(Dialog d, String id) {
		// The tests address views only by resource name, resolved at run time through
		// ResourceUtil.
		return d.findViewById(ResourceUtil.getResourceId(activity, id, "id"));
	}

	/** Opens a text notice the way the fuse does, presses its action, returns the started activity. */
	private Intent pressTextNotice(String url, String type) {
		Dialog dialog = NoticeDialog.newNoticeDialog(activity, url, "公告", "<p>今晚维护两小时</p>", null, type, null);
		dialog.show();
		// Pressing the action closes the dialog for every type, including types that start
		// nothing, so the check on the next line holds in all four calls below.
		view(dialog, "kkk_fuse_tv_action").performClick();
		assertFalse(dialog.isShowing());
		// getNextStartedActivity consumes the recorded intent, so each press sees only its own
		// intent; null means nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void textNoticeOpensItsUrlByType() {
		// Type "0" targets FuseWebActivity and carries the url in the gm_url extra.
		Intent web = pressTextNotice("http://127.0.0.1:9/n", "0");
		assertEquals(FuseWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:9/n", web.getStringExtra("gm_url"));
		// Type "1" hands the url to an external viewer as the ACTION_VIEW data.
		Intent browser = pressTextNotice("http://127.0.0.1:9/b", "1");
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://127.0.0.1:9/b", browser.getDataString());
		// An unknown type and a null url both just close the dialog.
		assertNull(pressTextNotice("http://127.0.0.1:9/x", "2"));
		assertNull(pressTextNotice(null, "0"));
	}

	@Test
	public void textNoticeIgnoresBack() throws Exception {
		Dialog dialog = NoticeDialog.newNoticeDialog(activity, "http://127.0.0.1:9/n", "公告", "今晚维护两小时", null, "0", null);
		dialog.show();
		// The action button of this notice reads 查看详情 (view details).
		assertEquals("查看详情", ((TextView) view(dialog, "kkk_fuse_tv_action")).getText().toString());
		// A back key sent straight to the dialog leaves it showing, so back does not dismiss a
		// text notice.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isShowing());
	}

	@Test
	public void imageNoticeLoadsItsImageAndOpensByType() throws Exception {
		StandInServer server = new StandInServer();
		// Port 0 lets the server pick a free port; host() then gives the address used in the image
		// URL.
		server.start(0);
		Dialog dialog = NoticeAdDialog.createNoticeDialog(activity, server.host() + "/img/ad.png?w=30", "http://127.0.0.1:9/ad", "公告", 0);
		dialog.show();
		final ImageView image = (ImageView) view(dialog, "kkk_fuse_notice_ad_img");
		// The image loads asynchronously, so await polls until the view holds a BitmapDrawable 30
		// px wide. That width matches the w=30 in the URL, which shows the bitmap came from the
		// server.
		TestApp.await("image", () -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 30);
		server.stop();
		// The image itself is the action: with type 0 the tap closes the dialog and starts a page
		// whose gm_url is the link.
		image.performClick();
		assertFalse(dialog.isShowing());
		assertEquals("http://127.0.0.1:9/ad", shadowOf(activity).getNextStartedActivity().getStringExtra("gm_url"));

		// With an empty image URL nothing loads, but the image view still takes taps; type 1 opens
		// the link through ACTION_VIEW.
		dialog = NoticeAdDialog.createNoticeDialog(activity, "", "http://127.0.0.1:9/ad", "公告", 1);
		dialog.show();
		view(dialog, "kkk_fuse_notice_ad_img").performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		// The same dialog is shown again to check that the close button dismisses it without
		// starting anything.
		dialog.show();
		view(dialog, "kkk_fuse_notice_ad_close").performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land")
	public void imageNoticeUsesTheLandscapeLayout() throws Exception {
		// Only the layout is under test here, so an empty image URL and a null link are enough.
		Dialog dialog = NoticeAdDialog.createNoticeDialog(activity, "", null, "公告", 0);
		dialog.show();
		// Idling the main looper lets the pending layout pass run, so the width and height read
		// below are measured values.
		shadowOf(activity.getMainLooper()).idle();
		View image = view(dialog, "kkk_fuse_notice_ad_img");
		assertTrue(image.getWidth() > image.getHeight());
	}

	@Test
	public void noticeDialog2ReportsItsActionAndLinks() throws Exception {
		// Callbacks append in the order they fire, so one string checks both which callbacks ran
		// and in what order.
		final StringBuilder calls = new StringBuilder();
		// As CommonSdkMangerImpl.showNotice gives it.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("title", "公告");
		// The anchor becomes a ClickableSpan in the content view, and clicking it must reach
		// onUrlClick with the href.
		params.put("content", "活动说明见<a href=\"http://127.0.0.1:9/more\">这里</a>");
		params.put("actionCount", 1);
		params.put("url", "http://127.0.0.1:9/n");
		params.put("url_type", 1);
		params.put("leftAction", "查看详情");
		// The type given to setType comes back as the first argument of onActionClick.
		TextNoticeDialog dialog = new TextNoticeDialog.NoticeDialogBuilder(activity).setType(2000).setParams(params)
				.setListener(new TextNoticeDialog.NoticeClickListener() {
					public void onActionClick(View v, int type, int actionId, String url, int urlType) {
						calls.append(type + " " + actionId + " " + url + " " + urlType);
					}

					public void onUrlClick(View v, String url) {
						calls.append(" link " + url);
					}
				}).build();
		dialog.show();
		// The action reports type 2000, action id 300, and the url and url_type from params.
		view(dialog, "kkk_fuse_notice_action").performClick();
		TextView content = (TextView) view(dialog, "kkk_fuse_notice_content");
		Spanned text = (Spanned) content.getText();
		// Fires the first link span directly on the content view, which appends " link" and the
		// href.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
		assertEquals("2000 300 http://127.0.0.1:9/n 1 link http://127.0.0.1:9/more", calls.toString());
		// Optional notices close with back; a kept one and the maintenance notice (1000) do not.
		dialog.onBackPressed();
		// Type 2000 closes on back.
		assertFalse(dialog.isShowing());
		// After keepShowing, back no longer closes the dialog once it is shown again.
		dialog.keepShowing();
		dialog.show();
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		// Type 1000 built from the same params ignores back without keepShowing.
		TextNoticeDialog maintenance = new TextNoticeDialog.NoticeDialogBuilder(activity).setType(1000).setParams(params).build();
		maintenance.show();
		maintenance.onBackPressed();
		assertTrue(maintenance.isShowing());
	}

	@Test
	public void textNoticeWithoutContentShows() {
		// A null url and null content still show; the content view holds an empty string.
		Dialog dialog = NoticeDialog.newNoticeDialog(activity, null, "公告", null, null, "0", null);
		dialog.show();
		assertEquals("", ((TextView) view(dialog, "kkk_fuse_tv_content")).getText().toString());
	}
}
