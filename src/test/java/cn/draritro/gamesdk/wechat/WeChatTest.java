/*
 * Robolectric tests of the SDK's WeChat login and share paths, run against a local StandInServer
 * and a LauncherWeChat that acts as the WeChat app. Each test triggers a request from the SDK,
 * reads what LauncherWeChat noted, then has LauncherWeChat build WeChat's answer intent and starts
 * WXEntryActivity with it. It then checks the outcome: the server's received log, the latest
 * toast, the current session, the caller's callbacks or the loading dialog. The server and the
 * heard list belong to each test instance, and tearDown stops the server and calls
 * TestApp.endProcess after every test.
 */
package cn.draritro.gamesdk.wechat;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.View;

import cn.draritro.gamesdk.KKKGameSdk;
import cn.draritro.gamesdk.TestApp;
import cn.draritro.gamesdk.api.KKKCallback;
import cn.draritro.gamesdk.channel.impl.k3.K3SdkManager;
import cn.draritro.gamesdk.fuse.util.wxshare.WxShare;
import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.login.LoginActivity;

import com.draritro.commondemo.wxapi.WXEntryActivity;
import com.draritro.h5game.LauncherApp;
import com.draritro.h5game.LauncherWeChat;
import com.draritro.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static cn.draritro.gamesdk.TestApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Job 19: WeChat answers, delivered as the WeChat app delivers them (LauncherWeChat), reach the
 * 3k login and the fuse's share callback; requests go out through the opensdk.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeChatTest {

    private final StandInServer server = new StandInServer();
    /**
     * Outcomes reported to the share caller, in order: "success", or "failure " followed by the
     * error text.
     */
    private final List<String> heard = new ArrayList<String>();

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestApp.endProcess();
    }

    @Test
    public void loginAnswerWithCodeLogsInAndDeniedDoesNot() throws Exception {
        // The init info enables the account and wechat login types and gives the WeChat app id
        // that later shows up in the share requests.
        server.start(StandInServer.DEMO_PORT);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<JSONObject> logins = TestApp.k3Init(game, TestApp.k3InitInfo(new JSONObject()
                .put("login_types", new JSONArray().put("account").put("wechat")).put("wx_appid", "wxdemo0001")));
        LauncherWeChat wechat = new LauncherWeChat(game);
        // WeChat is installed before the click, so the auth request is noted instead of failing
        // with ActivityNotFoundException.
        wechat.command("install");

        K3SdkManager.getInstance().login(game);
        // LoginActivity is built from the intent the game activity started on login.
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
        // Runs posted main-thread work so the page's WeChat entry has its final visibility before
        // it is checked.
        ShadowLooper.idleMainLooper();
        View entry = page.findViewById(TestApp.id(page, "kkk_ll_wx_login"));
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        assertTrue(wechat.takeMessages().toString().contains("wechat got auth request scope=snsapi_userinfo"));

        // After a denial, the sleep and idle give the answer's handling time to reach the main
        // thread; then the test expects the denial toast, no login callback and no wx_code sent to
        // the server.
        Robolectric.buildActivity(WXEntryActivity.class, wechat.command("deny")).setup();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals("微信授权被拒绝", ShadowToast.getTextOfLatestToast());
        assertTrue(logins.isEmpty());
        assertFalse(server.received().toString().contains("wx_code"));

        // A second click is needed because command answers a request once and then clears it.
        entry.performClick();
        Robolectric.buildActivity(WXEntryActivity.class, wechat.command("auth c0de1")).setup();
        await("login", () -> !logins.isEmpty());
        assertTrue(SessionManager.currentSession.userName.startsWith("wx"));
        assertTrue(server.received().toString().contains("\"wx_code\":\"c0de1\""));
    }

    @Test
    @Config(application = LauncherApp.class)
    public void shareSendsTextImageAndWebPageAndTheAnswerReachesTheCaller() throws Exception {
        // Reset so the await below only passes once WxShare.api is set again during this test.
        WxShare.api = null;
        server.start(StandInServer.DEMO_PORT);
        // Created before the app starts, so its activity monitor is in place before any WeChat
        // request.
        LauncherWeChat wechat = new LauncherWeChat(RuntimeEnvironment.getApplication());
        Activity activity = TestApp.start();
        await("WeChat api", () -> WxShare.api != null);
        // The test logs in and reports the role, waiting until the server has a roleInfo request,
        // before any share is made.
        TestApp.loginByQq("{\"type\":2,\"data\":{}}", 2);
        TestApp.send(TestApp.ROLE);
        await("role", () -> !server.received("roleInfo").isEmpty());

        KKKCallback caller = new KKKCallback() {
            public void onSuccess(String msg) {
                heard.add("success");
            }

            public void onFailure(String error, int code) {
                heard.add("failure " + error);
            }
        };
        // no WeChat app: the SDK's send fails, and the caller hears it
        KKKGameSdk.getInstance().extendFunctionExecute(activity, "share", "{\"shareType\":1,\"shareId\":1}", caller);
        await("failure", () -> heard.size() == 1);
        assertEquals("failure 分享失败", heard.get(0));
        assertTrue(wechat.takeMessages().get(0).startsWith("wechat: not installed"));

        wechat.command("install");
        final List<String> got = new ArrayList<String>();
        // Each row gives a shareId and the expected start of the share note. Only the prefix is
        // given for the image because the note goes on with the image's byte count, and the web
        // page URL includes the server's host.
        String[][] shares = {{"1", "text \"r1邀请你一起玩\""}, {"2", "image of "}, {"4", "web page " + server.host() + "/h5/share.html"}};
        for (int i = 0; i < shares.length; i++) {
            final String[] share = shares[i];
            // heard already holds the earlier failure, so for i = 0 the test waits for 2 entries
            // and reads index 1, for i = 1 it waits for 3, and so on.
            final int answers = i + 2;
            KKKGameSdk.getInstance().extendFunctionExecute(activity, "share", "{\"shareType\":2,\"shareId\":" + share[0] + "}", caller);
            // takeMessages empties LauncherWeChat's list, so each poll adds to got, and the newest
            // note is the one checked.
            await("share " + share[0], () -> {
                got.addAll(wechat.takeMessages());
                return !got.isEmpty() && got.get(got.size() - 1).startsWith("wechat got share " + share[1]);
            });
            assertTrue(got.get(got.size() - 1).endsWith("scene 1 (weixin://sendreq?appid=wxdemo0001 from com.draritro.commondemo)"));
            // A plain "share" answer carries no error code, and the caller is expected to hear
            // "success".
            Robolectric.buildActivity(WXEntryActivity.class, wechat.command("share")).setup();
            await("answer " + share[0], () -> heard.size() == answers);
            assertEquals("success", heard.get(answers - 1));
        }
    }

    @Test
    @Config(application = LauncherApp.class)
    public void shareFromAnotherActivityShowsItsLoadingThere() throws Exception {
        WxShare.api = null;
        server.start(StandInServer.DEMO_PORT);
        Activity game = TestApp.start();
        await("WeChat api", () -> WxShare.api != null);
        TestApp.loginByQq("{\"type\":2,\"data\":{}}", 2);
        TestApp.send(TestApp.ROLE);
        await("role", () -> !server.received("roleInfo").isEmpty());
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();

        // the second share comes while the first one's answer is still on its way
        KKKGameSdk.getInstance().extendFunctionExecute(game, "share", "{\"shareType\":1,\"shareId\":1}", null);
        // The first share's loading dialog, kept so the test can check that it is closed once the
        // second share starts from another activity.
        Dialog first = ShadowDialog.getLatestDialog();
        KKKGameSdk.getInstance().extendFunctionExecute(other, "share", "{\"shareType\":1,\"shareId\":1}", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        assertTrue(loading.isShowing());
        // The dialog's context is read through ContextWrapper.getBaseContext and must be the other
        // activity, so the loading shows where the second share was made.
        assertSame(other, ((ContextWrapper) loading.getContext()).getBaseContext());
    }
}
