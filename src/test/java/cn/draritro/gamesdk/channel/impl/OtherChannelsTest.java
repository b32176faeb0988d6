/*
 * Runs the launcher under several channel builds and drives the game page against a test server on
 * the demo port. Each nested application class sets the launcher.channel system property before
 * the launcher app attaches, and a test picks one with @Config. Most channel tests go through
 * loginAndPay: page 2 must answer 0, the server's first userLogin body must hold a
 * channel-specific fragment, and an unpaid charge must answer -2 with the order holding a second
 * fragment. Static test switches on the channel SDK classes and the system property live across
 * tests, so tearDown resets them after each one.
 */
package cn.draritro.gamesdk.channel.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.draritro.gamesdk.TestApp;
import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.login.LoginActivity;

import com.draritro.h5game.H5GameWebActivity;
import com.draritro.h5game.LauncherApp;
import com.draritro.standin.StandInServer;
import com.quicksdk.Extend;
import com.samsung.sdk.main.IAppPay;
import com.xmwsdk.control.XmwMatrix;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import static cn.draritro.gamesdk.TestApp.CHARGE;
import static cn.draritro.gamesdk.TestApp.ROLE;
import static cn.draritro.gamesdk.TestApp.page;
import static cn.draritro.gamesdk.TestApp.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 14 and 15: each of the other channels, chosen as the launcher chooses it (platform id, or the
 * channel class for Jolo), inits, logs in through its SDK stand-in (Samsung through the 3k account
 * screens) and the server's login check, and its pay answers the page unpaid; Samsung's paid answer
 * counts only when its sign checks against the platform key, and its quit notice ends the game.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherChannelsTest {

    /** The launcher's app, built for one channel as -Dchannel picks it. */
    static void build(String channel) {
        // Each subclass calls this before super.attachBaseContext, so the property is already set
        // when the launcher reads its channel; it stays set until tearDown clears it.
        System.setProperty("launcher.channel", channel);
    }

    public static class Quick extends LauncherApp {
        protected void attachBaseContext(Context base) { build("228"); super.attachBaseContext(base); }
    }

    public static class Sogou extends LauncherApp {
        protected void attachBaseContext(Context base) { build("76"); super.attachBaseContext(base); }
    }

    public static class Xmw extends LauncherApp {
        protected void attachBaseContext(Context base) { build("53"); super.attachBaseContext(base); }
    }

    public static class Jolo extends LauncherApp {
        protected void attachBaseContext(Context base) { build("JoloChannel"); super.attachBaseContext(base); }
    }

    public static class Dw extends LauncherApp {
        protected void attachBaseContext(Context base) { build("94"); super.attachBaseContext(base); }
    }

    public static class X7 extends LauncherApp {
        protected void attachBaseContext(Context base) { build("145"); super.attachBaseContext(base); }
    }

    public static class Samsung extends LauncherApp {
        protected void attachBaseContext(Context base) { build("121"); super.attachBaseContext(base); }
    }

    /**
     * JUnit makes a new test instance for each test, so each test gets its own server; setUp binds
     * it to the fixed demo port instead of a free one.
     */
    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        server.start(StandInServer.DEMO_PORT);
    }

    @After
    public void tearDown() throws Exception {
        // The static switches outlive the test instance, so each is put back to its default;
        // without this a paid, supported or bad-login setting from one test would carry into the
        // next test run in the same process.
        server.stop();
        IAppPay.testPaid = false;
        Extend.testSupported = false;
        XmwMatrix.testLoginData = null;
        System.clearProperty("launcher.channel");
        TestApp.endProcess();
    }

    @Test
    @Config(application = Quick.class)
    public void quickSdk() throws Exception {
        // The fragments are matched as raw substrings of the request bodies, so they include the
        // JSON quotes; open-ended ones in other tests stop before a generated tail.
        loginAndPay("\"uid\":\"qk_user_1\"", "\"user_id\":\"500001\"");
    }

    @Test
    @Config(application = Sogou.class)
    public void sogou() throws Exception {
        loginAndPay("\"userId\":\"100001\"", "\"user_id\":\"500001\"");
    }

    @Test
    @Config(application = Xmw.class)
    public void xmw() throws Exception {
        // This channel's login carries a code with a varying tail, so only its prefix is matched,
        // and its order is recognised by client_id rather than user_id.
        loginAndPay("\"code\":\"xmw_code_", "\"client_id\":\"demo_xmw_appid\"");
    }

    @Test
    @Config(application = Xmw.class)
    public void xmwFailedLoginLeavesTheGameRunning() throws Exception {
        TestApp.start();
        // Stopping the server after start makes the login request fail, so page 2 answers -1.
        server.stop();
        assertEquals(-1, page("{\"type\":2,\"data\":{}}", 2).getInt("statusCode"));
        // The page still answers a type-17 message with game id 1001 after the failed login, which
        // shows the game kept running.
        assertEquals("1001", page("{\"type\":17,\"data\":{}}", 17).getString("gameId"));
    }

    @Test
    @Config(application = Jolo.class)
    public void jolo() throws Exception {
        loginAndPay("\"sessionid\":\"jolo_session_jolo_user_1_", "\"user_id\":\"500001\"");
    }

    @Test
    @Config(application = Dw.class)
    public void duWan() throws Exception {
        loginAndPay("\"account_id\":\"dw_user_1\"", "\"user_id\":\"500001\"");
    }

    @Test
    @Config(application = X7.class)
    public void x7() throws Exception {
        // Only the presence of the game_guid key is checked in the order body, not its value.
        loginAndPay("\"tokenkey\":\"x7_token_x7_user_1_", "\"game_guid\"");
    }

    /**
     * Starts the game page, agrees to the privacy terms, logs in (page 2), logs the role in (page 6)
     * and charges (page 4); checks the login data and the order at the server and the page's answers.
     */
    private void loginAndPay(String loginData, String orderData) throws Exception {
        TestApp.start();
        // The second argument of page names the message type whose answer is read; 0 means the
        // login finished.
        assertEquals(0, page("{\"type\":2,\"data\":{}}", 2).getInt("statusCode"));
        // Only the first userLogin request is inspected, and the body itself is the assertion
        // message so a mismatch prints what was sent.
        String login = server.received("userLogin").get(0).body;
        assertTrue(login, login.contains(loginData));

        send(ROLE);
        // The role goes out first, then the charge; -2 is the answer when no payment completes.
        assertEquals(-2, page(CHARGE, 4).getInt("statusCode"));
        String order = server.received("order").get(0).body;
        assertTrue(order, order.contains(orderData));
    }

    /** Page 2 on the Samsung build opens the 3k login page. */
    private void samsungLoginPage(H5GameWebActivity game) throws Exception {
        // The account is added before page 2 is sent so the later login with the same name and
        // password can succeed.
        server.addAccount("alice01", "secret1");
        send("{\"type\":2,\"data\":{}}");
        // peekNextStartedActivity leaves the queued intent in place, so the caller can still take
        // it with getNextStartedActivity.
        TestApp.await("3k login page", () -> shadowOf(game).peekNextStartedActivity() != null);
    }

    @Test
    @Config(application = Samsung.class)
    public void samsung() throws Exception {
        H5GameWebActivity game = TestApp.start();
        samsungLoginPage(game);
        // Robolectric does not launch started activities itself, so the queued intent is consumed
        // here and the login activity is built and set up from it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // The account form is reached by tapping the account-login choice first; each lookup names
        // the screen and the view's resource id.
        TestApp.tap(login, "LoginChoose", "kkk_ll_account_login");
        TestApp.type(login, "LoginAccount", "kkk_et_account", "alice01");
        TestApp.type(login, "LoginAccount", "kkk_et_password", "secret1");
        TestApp.tap(login, "LoginAccount", "kkk_btn_login");
        // reply reads the page-2 answer without sending anything, since the page-2 message sent
        // earlier started this login.
        assertEquals(0, TestApp.reply(2).getInt("statusCode"));
        JSONObject sent = new JSONObject(server.received("userLogin").get(0).body).getJSONObject("ext_channel");
        // The uid the server received in ext_channel must equal the user id of the session the
        // login screens just created.
        assertEquals(SessionManager.currentSession.getUserId(), sent.getString("uid"));
        assertEquals("samsung", sent.getString("channel"));

        send(ROLE);
        assertEquals(-2, page(CHARGE, 4).getInt("statusCode"));

        // back: the quit notice confirms, and the game ends its process
        assertEquals(1, TestApp.exitStatus(() -> {
            // The back key runs inside exitStatus, which yields the code the app exits with;
            // runDue runs the posted work so the quit confirmation completes within the block.
            game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            TestApp.runDue();
            return null;
        }));
        assertTrue(game.isFinishing() && ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    @Config(application = Samsung.class)
    public void samsungPaidAnswerCountsOnlyWithThePlatformSign() throws Exception {
        // With the paid switch on, this first charge completes and answers 0, because its sign
        // still checks with the unchanged platform key.
        IAppPay.testPaid = true;
        H5GameWebActivity game = TestApp.start();
        samsungLoginPage(game);
        TestApp.k3Login(game, "alice01", "secret1");
        assertEquals(0, TestApp.reply(2).getInt("statusCode"));
        send(ROLE);
        assertEquals(0, page(CHARGE, 4).getInt("statusCode"));

        // the platform signs with the key it holds for the app, now another than the app's
        Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData;
        meta.putString("SAMSUNG_PLATFORMKEY", "another_platform_key");
        // Changing the meta-data is followed by a new init of the pay SDK, after which the paid
        // answer's sign no longer checks and the charge answers -2.
        IAppPay.init(game, 0, "5001", "999");
        Thread.sleep(1600); // KKKGameSdk drops a charge within 1.5 s of the last
        assertEquals(-2, page(CHARGE, 4).getInt("statusCode"));
    }

    @Test
    @Config(application = Quick.class)
    public void quickSdkLoginGoesOnWhenTheRealNameQueryFails() throws Exception {
        // This switch makes the real-name query look supported; the login must still answer 0 when
        // that query fails.
        Extend.testSupported = true;
        TestApp.start();
        assertEquals(0, page("{\"type\":2,\"data\":{}}", 2).getInt("statusCode"));
    }

    @Test
    @Config(application = Xmw.class)
    public void xmwLoginDataThatIsNoJsonFailsTheLogin() throws Exception {
        // Login data that cannot be parsed as JSON must end in a -1 login answer rather than a
        // success.
        XmwMatrix.testLoginData = "not json";
        TestApp.start();
        assertEquals(-1, page("{\"type\":2,\"data\":{}}", 2).getInt("statusCode"));
    }
}
