/*
 * Drives the fuse layer through the launcher's game activity against a test server on the demo
 * port, whose public fields (maintenance, update, realNameMode, privacyVersion, onlineStatus and
 * others) are set before the activity starts. Most tests call start, which fills the shared
 * activity field through TestApp.start, then send page messages and read answers with page and
 * reply, or find dialog views by resource id name and click them. What the client sent is read
 * back from the server with received(name). Some tests reach private manager state by reflection.
 * tearDown stops the server, clears the pay switch and ends the process.
 */
package cn.draritro.gamesdk.fuse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import cn.draritro.gamesdk.FuseProxy;
import cn.draritro.gamesdk.KKKGameSdk;
import cn.draritro.gamesdk.TestApp;
import cn.draritro.gamesdk.api.KKKCallback;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.entry.CommonEvent;

import com.draritro.h5game.H5GameWebActivity;
import com.draritro.h5game.LauncherApp;
import com.draritro.standin.StandInServer;
import com.tencent.ysdk.api.YSDKApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static cn.draritro.gamesdk.TestApp.CHARGE;
import static cn.draritro.gamesdk.TestApp.ROLE;
import static cn.draritro.gamesdk.TestApp.await;
import static cn.draritro.gamesdk.TestApp.loginByQq;
import static cn.draritro.gamesdk.TestApp.page;
import static cn.draritro.gamesdk.TestApp.reply;
import static cn.draritro.gamesdk.TestApp.send;
import static cn.draritro.gamesdk.TestApp.text;
import static cn.draritro.gamesdk.TestApp.view;
import static cn.draritro.gamesdk.TestApp.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The fuse joined to the shell and the default channel, run against the stand-in server as the
 * program runs: page messages in, clientCallH5 answers out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApp.class)
public class FuseFlowTest {

    private final StandInServer server = new StandInServer();
    /**
     * Set by start or by tests that build the game activity themselves; noticeKept and the
     * started-intent checks read it.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.start(StandInServer.DEMO_PORT);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        YSDKApi.testPaid = false;
        TestApp.endProcess();
    }

    private void start() throws Exception {
        activity = TestApp.start();
    }

    /**
     * The charge is sent without waiting for its answer, so callers read it with reply or watch
     * the server's records.
     */
    private void loginAndCharge() throws Exception {
        start();
        loginByQq("{\"type\":2,\"data\":{}}", 2);
        send(ROLE);
        send(CHARGE);
    }

    @Test
    public void startLoadsTheGameAfterPrivacyAndDropsTheSplash() throws Exception {
        start();
        assertEquals(server.host() + "/h5/game.html", Shadows.shadowOf(web()).getLastLoadedUrl());
        // The splash is the sibling under the root that holds the web view's parent, so its
        // removal shows as one fewer child there.
        android.view.ViewGroup root = (android.view.ViewGroup) web().getParent().getParent();
        int children = root.getChildCount();
        // Progress 100 marks the page loaded; the main looper is then moved on 1100 ms so the
        // delayed splash removal runs.
        Shadows.shadowOf(web()).getWebChromeClient().onProgressChanged(web(), 100);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(children - 1, root.getChildCount());
        assertTrue(server.received("init").size() > 0);
    }

    @Test
    public void loginRolesAndUnpaidChargeReachThePage() throws Exception {
        start();
        JSONObject login = loginByQq("{\"type\":2,\"data\":{}}", 2);
        assertEquals(0, login.getInt("statusCode"));
        String userId = login.getJSONObject("loginParams").getString("userId");
        // The user id from the login answer must come back unchanged as uid in the answer to a
        // type-8 message.
        assertEquals(userId, page("{\"type\":8,\"data\":{}}", 8).getString("uid"));

        send(ROLE);
        // The role report reaches the server asynchronously, so the test waits for a roleInfo
        // record before reading its role_id.
        await("role report", () -> !server.received("roleInfo").isEmpty());
        assertEquals("7001", new JSONObject(server.received("roleInfo").get(0).body).getString("role_id"));

        JSONObject charge = page(CHARGE, 4);
        assertEquals(-2, charge.getInt("statusCode"));
        // received() with no name lists every request, so the amount may appear in any of them.
        assertTrue(server.received().toString().contains("\"amount\":\"600\""));

        Thread.sleep(1600); // KKKGameSdk drops a relogin within 1.5 s of the login
        // Type 18 is the relogin message and goes through the same login dialog as type 2.
        JSONObject relogin = loginByQq("{\"type\":18,\"data\":{}}", 18);
        assertEquals(0, relogin.getInt("statusCode"));
    }

    /** The stored pay notices (PayOrderHelper keeps them per channel until the server takes them). */
    private boolean noticeKept() {
        // True when some stored value is not the empty string: an empty preferences file gives an
        // empty collection, which containsAll accepts, so it counts as no notice kept, and values
        // that are all empty strings also count as none.
        return !Collections.singleton("").containsAll(activity.getSharedPreferences("commonsdk", 0).getAll().values());
    }

    @Test
    public void paidChargeIsReportedAndItsNoticeKeptUntilTheServerTakesIt() throws Exception {
        YSDKApi.testPaid = true;
        loginAndCharge();
        // the server goes away once it made the order, so the first pay notice does not reach it
        await("order", () -> !server.received("order").isEmpty());
        Thread.sleep(300);
        server.stop();
        // The page still gets 0 for the paid charge even though the notice could not be sent.
        assertEquals(0, reply(4).getInt("statusCode"));
        Thread.sleep(300);
        // Queued work is run before checking that the unsent notice stayed in the preferences.
        TestApp.runDue();
        assertTrue(noticeKept());

        server.start(StandInServer.DEMO_PORT);
        // With the server back on the same port, moving the main looper on 30 seconds lets the
        // kept notice be sent again.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        await("notice taken", () -> !noticeKept());
        JSONObject notice = new JSONObject(server.received("orderNotice").get(0).body);
        // The first attempt never reached the stopped server, so a single record means the notice
        // was sent once and then cleared.
        assertEquals(1, server.received("orderNotice").size());
        // taken: the server knows the order and the notice's sign checks
        assertEquals(6, notice.getInt("amount"));
        assertEquals("ysdk_qq_openid_1", notice.getString("openid"));
    }

    @Test
    public void packageSignatureTheServerDoesNotKnowStopsTheLoginAndTheGame() throws Exception {
        // A signature value the server does not accept; the app shows one toast at start and
        // another when login is tried, then exits.
        server.signature = "3082a1";
        start();
        assertEquals(0, TestApp.exitStatus(() -> {
            TestApp.awaitToast("包体安全异常");
            send("{\"type\":2,\"data\":{}}");
            TestApp.awaitToast("包体安全验证失败，停止登录");
            // This condition never holds, so the block only ends through the app's exit, which
            // exitStatus records as 0.
            await("the app ends", () -> false);
            return null;
        }));
    }

    @Test
    public void loginFailsToThePageWhenTheServerIsGone() throws Exception {
        start();
        // Stopping the server after start makes the login request fail, and the page gets -1.
        server.stop();
        JSONObject login = loginByQq("{\"type\":2,\"data\":{}}", 2);
        assertEquals(-1, login.getInt("statusCode"));
    }

    @Test
    public void forcedRealNameHoldsTheLoginUntilSubmitted() throws Exception {
        server.realNameMode = 2;
        start();
        send("{\"type\":2,\"data\":{}}");
        await("login dialog", () -> view("kkk_ysdk_login_qq") != null);
        view("kkk_ysdk_login_qq").performClick();
        await("real-name dialog", () -> view("kkk_fuse_btn_confirm") != null);
        // The close icon is hidden, so the forced real-name dialog cannot be dismissed without
        // submitting.
        assertEquals(View.GONE, view("kkk_fuse_iv_header_close").getVisibility());
        ((cn.draritro.gamesdk.fuse.util.RightEventEditText) view("kkk_fuse_reet_id_name")).getInputEditText().setText("张三");
        ((cn.draritro.gamesdk.fuse.util.RightEventEditText) view("kkk_fuse_reet_id_number")).getInputEditText().setText("11010519491231002X");
        TestApp.runDue();
        // After the fields are filled and queued work is run, the page still has no login answer;
        // only the confirm click releases it.
        assertFalse(TestApp.answered(2));
        view("kkk_fuse_btn_confirm").performClick();
        assertEquals(0, reply(2).getInt("statusCode"));
    }

    private String shownText(String idName) throws Exception {
        // Dialogs appear after server answers, so the view is awaited before its text is read.
        await(idName, () -> view(idName) != null);
        return text(idName);
    }

    @Test
    public void maintenanceNoticeStopsTheStart() throws Exception {
        server.maintenance = true;
        activity = Robolectric.buildActivity(H5GameWebActivity.class).setup().get();
        assertTrue(shownText("kkk_fuse_notice_content").contains("维护"));
        // With maintenance set, the notice shows and the window holds no web view, so the game
        // page never loads.
        assertTrue(TestApp.webView(activity.getWindow().getDecorView()) == null);
    }

    private String updateAnswerShows(int freeBlocks, String idName) throws Exception {
        // privacyVersion 0 is set because these tests build the activity directly instead of
        // through start; update and updateForce ask the server to answer with a forced update.
        server.privacyVersion = 0;
        server.update = true;
        server.updateForce = true;
        // The files directory reports freeBlocks as its total, free and available blocks: 1000
        // blocks bring the low-storage notice, while 1 << 20, that is 1048576 blocks, bring the
        // update title.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), freeBlocks, freeBlocks, freeBlocks);
        activity = Robolectric.buildActivity(H5GameWebActivity.class).setup().get();
        return shownText(idName);
    }

    @Test
    public void updateWithLowStorageShowsTheStorageNotice() throws Exception {
        assertTrue(updateAnswerShows(1000, "kkk_fuse_tv_content").contains("内存不足"));
    }

    @Test
    public void updateDownloadsThePackageAndInstallsIt() throws Exception {
        assertEquals("发现新版本", updateAnswerShows(1 << 20, "kkk_fuse_update_title"));
        // The first click downloads the package; the button text then changes to the install
        // label.
        view("kkk_fuse_update_btn_download").performClick();
        await("download", () -> "立即安装".equals(text("kkk_fuse_update_btn_download")));
        assertEquals(1, server.received("/download/game.apk").size());
        // The second click starts an install intent of the package-archive MIME type whose file
        // holds the downloaded body.
        view("kkk_fuse_update_btn_download").performClick();
        Intent install = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("stand-in download", new String(java.nio.file.Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void optionalUpdateShowsAfterThePrivacyNoticeAndTheLoginGoesOnWhenPutOff() throws Exception {
        server.update = true;
        start();
        assertEquals("发现新版本", shownText("kkk_fuse_update_title"));
        // Putting off the optional update must leave the login working, so page 2 still answers 0.
        view("kkk_fuse_update_btn_cancel").performClick();
        assertEquals(0, loginByQq("{\"type\":2,\"data\":{}}", 2).getInt("statusCode"));
    }

    @Test
    public void initNoticeShowsAfterTheGameLoads() throws Exception {
        server.privacyVersion = 0;
        server.notice = true;
        activity = Robolectric.buildActivity(H5GameWebActivity.class).setup().get();
        assertTrue(shownText("kkk_fuse_notice_content").contains("欢迎"));
    }

    @Test
    public void gameCallsReachTheLogAndTheDataUploadAndExtendFunctionsAnswer() throws Exception {
        start();
        loginByQq("{\"type\":2,\"data\":{}}", 2);
        KKKGameSdk sdk = KKKGameSdk.getInstance();
        final List<String> log = new ArrayList<String>();
        // The handler is tied to the main looper, so logged lines arrive as messages there while
        // the test waits.
        sdk.logHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                log.add(String.valueOf(msg.obj));
            }
        });
        sdk.onEvent(activity, CommonEvent.GAME_ENTER, Collections.singletonMap("role_id", "7001"));
        await("event upload", () -> server.received("upload").toString().contains("\"pn\":\"game_enter\""));
        // The logged line shows the event was handed to a new thread, which is why the upload is
        // awaited above.
        assertTrue(log.contains("apm onEvent: game_enter on new thread running"));

        // getUserAge answers 0 directly from extendFunctionExecute.
        assertEquals(0, sdk.extendFunctionExecute(activity, "getUserAge", null));
        sdk.extendFunctionExecute(activity, "openFuseWebView", "{\"url\":\"http://127.0.0.1/page\"}");
        // openFuseWebView only queues an activity start, so the page activity is built from the
        // queued intent and its web view checked for the given url.
        FuseWebActivity page = Robolectric.buildActivity(FuseWebActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView pageView = (WebView) page.findViewById(TestApp.id(page, "kkk_fuse_web_wv"));
        assertEquals("http://127.0.0.1/page", Shadows.shadowOf(pageView).getLastLoadedUrl());
        page.findViewById(TestApp.id(page, "kkk_fuse_web_close")).performClick();
        assertTrue(page.isFinishing());
        // tracking and data events reach the data upload, the device's activation the media report
        await("reports", () -> !server.received("eventReport").isEmpty());
    }

    @Test
    public void orderAskingForH5PayOpensThePayPage() throws Exception {
        server.h5Pay = true;
        loginAndCharge();
        await("pay page", () -> {
            Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
            // Only the class-name suffix of the next started activity is matched, and peek leaves
            // it queued.
            return next != null && next.getComponent().getClassName().endsWith("Web3KActivity");
        });
    }

    @Test
    public void blockingOnlineStatusShowsItsTip() throws Exception {
        server.onlineStatus = 1;
        start();
        loginByQq("{\"type\":2,\"data\":{}}", 2);
        send(ROLE);
        // the poll runs every five minutes; one round of it, as its worker runs it
        Field fuse = FuseProxy.class.getDeclaredField("fuseManager");
        fuse.setAccessible(true);
        Object manager = fuse.get(null);
        Class<?> callbackType = Class.forName(CommonSdkMangerImpl.class.getName() + "$StatusCheckCallback");
        java.lang.reflect.Constructor<?> constructor = callbackType.getDeclaredConstructor(CommonSdkMangerImpl.class);
        constructor.setAccessible(true);
        Field role = CommonSdkMangerImpl.class.getDeclaredField("roleData");
        role.setAccessible(true);
        // roleData is filled asynchronously after the role message, so the test waits until it is
        // non-null before using it.
        await("role", () -> role.get(manager) != null);
        // Calling the online-time report directly with that role and callback runs the poll's
        // answer handling once without waiting out its interval.
        cn.draritro.gamesdk.fuse.http.FuseApiRequests.reportRoleOnlineTime(activity,
                (cn.draritro.gamesdk.base.entity.KKKGameRoleData) role.get(manager),
                (cn.draritro.gamesdk.base.inter.IRequestCallback) constructor.newInstance(manager));
        assertTrue(shownText("kkk_fuse_dialog_content").length() > 0);
        // onlineStatus 1 must bring up the tips dialog class rather than another dialog.
        assertEquals(cn.draritro.gamesdk.fuse.util.TipsFuseDialog.class, ShadowDialog.getLatestDialog().getClass());
    }

    @Test
    public void backWithoutExitViewAsksBeforeLeaving() throws Exception {
        start();
        // With no exit view from the channel, back brings up the fuse's own confirm dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("您确认立即退出游戏吗？", text("kkk_fuse_dialog_content"));
        view("kkk_fuse_dialog_right").performClick();
        // The right button only closes the dialog; the activity keeps running.
        assertTrue(!exit.isShowing() && !activity.isFinishing());
    }

    @Test
    public void failedUpdateDownloadSaysSoAndCanBeTriedAgain() throws Exception {
        updateAnswerShows(1 << 20, "kkk_fuse_update_title");
        server.stop();
        // The server is down, so this download fails with a toast.
        view("kkk_fuse_update_btn_download").performClick();
        TestApp.awaitToast("下载失败，请检查存储权限是否为允许");
        // The button stays enabled after the failure, so the click after the restart can download
        // again.
        assertTrue(view("kkk_fuse_update_btn_download").isEnabled());
        server.start(StandInServer.DEMO_PORT);
        view("kkk_fuse_update_btn_download").performClick();
        await("download", () -> "立即安装".equals(text("kkk_fuse_update_btn_download")));
    }

    /** The default channel built under platform id 0 with a TapTap app id. */
    public static class TapTapBuild extends LauncherApp {
        @Override
        protected void attachBaseContext(Context base) {
            // Runs before super.attachBaseContext so the launcher sees the property, the channel
            // class and the app id in the meta-data.
            System.setProperty("launcher.channel", "0");
            Bundle meta = Shadows.shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName()).applicationInfo.metaData;
            meta.putString(ChannelManager.CHANNEL_CLASS, "DefaultChannelImpl");
            meta.putString(MetaDataUtil.TAPTAP_APP_ID, "1001");
            super.attachBaseContext(base);
            // The property is cleared right away because this class's tearDown does not clear it.
            System.clearProperty("launcher.channel");
        }
    }

    @Test
    @Config(application = TapTapBuild.class)
    public void updateInATapTapBuildOpensTheStorePage() throws Exception {
        updateAnswerShows(1 << 20, "kkk_fuse_update_title");
        // In this build the download button opens the store page for app id 1001 instead of
        // downloading.
        view("kkk_fuse_update_btn_download").performClick();
        assertEquals("https://www.taptap.com/app/1001", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareTheServerRefusesTellsTheGameAndHidesTheLoading() throws Exception {
        start();
        loginByQq("{\"type\":2,\"data\":{}}", 2);
        // The role goes out with an empty roleId, and the share's failure below carries the
        // server's message about the role.
        send(ROLE.replace("\"roleId\":\"7001\"", "\"roleId\":\"\""));
        await("role report", () -> !server.received("roleInfo").isEmpty());
        final List<String> heard = new ArrayList<String>();
        KKKGameSdk.getInstance().extendFunctionExecute(activity, "share", "{\"shareType\":1,\"shareId\":1}", new KKKCallback() {
            public void onSuccess(String msg) {
                heard.add("success");
            }

            public void onFailure(String error, int code) {
                heard.add("failure " + error);
            }
        });
        await("answer", () -> !heard.isEmpty());
        assertEquals("failure 角色信息错误", heard.get(0));
        // The loading dialog shown for the share must be hidden once the failure arrives.
        await("loading hidden", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void qqGroupCallBeforeTheFuseInitReachesTheChannel() throws Exception {
        server.maintenance = true;
        // Maintenance stops the start before the fuse inits, so the extend call below goes to the
        // channel.
        activity = Robolectric.buildActivity(H5GameWebActivity.class).setup().get();
        shownText("kkk_fuse_notice_content");
        final List<String> log = new ArrayList<String>();
        KKKGameSdk.getInstance().logHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                log.add(String.valueOf(msg.obj));
            }
        });
        KKKGameSdk.getInstance().extendFunctionExecute(activity, "callJoinQQGroup", null);
        TestApp.runDue();
        // The channel has no such method and only logs that, which the log handler records.
        assertTrue(log.toString(), log.contains("渠道没有扩展方法：callJoinQQGroup"));
    }
}
