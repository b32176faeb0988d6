package cn.draritro.gamesdk.channel.impl;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import cn.draritro.gamesdk.FuseProxy;
import cn.draritro.gamesdk.KKKGameSdk;
import cn.draritro.gamesdk.fuse.ChannelExtensionInvoker;

import com.draritro.h5game.H5GameWebActivity;
import com.draritro.h5game.LauncherApp;
import com.draritro.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Job 15: each of the other channels, chosen as the launcher chooses it (platform id, or the channel
 * class for Jolo), inits, logs in through its SDK stand-in and the server's login check, and its
 * pay answers the page unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherChannelsTest {

    private static final String ROLE = "{\"type\":6,\"data\":{\"roleId\":\"1001\",\"roleName\":\"r1\",\"roleLevel\":\"10\","
            + "\"serverId\":\"1\",\"serverName\":\"s1\",\"vipLevel\":\"1\",\"userMoney\":\"0\",\"roleCTime\":\"1700000000\","
            + "\"gender\":\"m\",\"professionId\":\"1\",\"profession\":\"p\",\"power\":\"100\",\"partyid\":\"1\",\"partyname\":\"g\","
            + "\"partyroleid\":\"1\",\"partyrolename\":\"m\",\"friendList\":[]}}";
    private static final String CHARGE = "{\"type\":4,\"data\":{\"amount\":600,\"newCpProductId\":\"p1\",\"productName\":\"60元宝\","
            + "\"callbackURL\":\"http://127.0.0.1:18090/cp/notify\",\"callbackInfo\":\"cb1\",\"chargeDesc\":\"60元宝\",\"chargeMount\":60,"
            + "\"serverId\":\"1\",\"serverName\":\"s1\",\"roleName\":\"r1\",\"roleId\":\"1001\",\"rate\":10,\"roleLevel\":\"10\","
            + "\"sociaty\":\"g1\",\"lastMoney\":\"0\",\"vipLevel\":\"1\"}}";

    /** The launcher's app, built for one channel as -Dchannel picks it. */
    static void build(String channel) {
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

    private final StandInServer server = new StandInServer();
    private final List<String> page = new ArrayList<String>();
    private H5GameWebActivity activity;
    private android.webkit.WebView web;

    @Before
    public void setUp() throws Exception {
        server.start(StandInServer.DEMO_PORT);
    }

    /** The app keeps one fuse and one channel per process; the next test's app builds its own. */
    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty("launcher.channel");
        clear(FuseProxy.class, "fuseManager");
        clear(KKKGameSdk.class, "instance");
        clear(ChannelExtensionInvoker.class, "channelManager");
    }

    @Test
    @Config(application = Quick.class)
    public void quickSdk() throws Exception {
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
        loginAndPay("\"code\":\"xmw_code_", "\"client_id\":\"demo_xmw_appid\"");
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
        loginAndPay("\"tokenkey\":\"x7_token_x7_user_1_", "\"game_guid\"");
    }

    /**
     * Starts the game page, agrees to the privacy terms, logs in (page 2), logs the role in (page 6)
     * and charges (page 4); checks the login data and the order at the server and the page's answers.
     */
    private void loginAndPay(String loginData, String orderData) throws Exception {
        activity = Robolectric.buildActivity(H5GameWebActivity.class).setup().get();
        settle();
        assertTrue(page.toString(), page.contains("page loaded " + server.host() + "/h5/game.html"));
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(activity.getResources().getIdentifier("kkk_fuse_btn_i_know", "id", activity.getPackageName())).performClick();

        send("{\"type\":2,\"data\":{}}");
        String login = server.received("userLogin").get(0).body;
        assertTrue(login, login.contains(loginData));
        assertTrue(page.toString(), find("\"type\":2").contains("\"statusCode\":0"));

        send(ROLE);
        send(CHARGE);
        String order = server.received("order").get(0).body;
        assertTrue(order, order.contains(orderData));
        assertTrue(page.toString(), find("\"type\":4").contains("\"statusCode\":-2"));
    }

    private void send(String message) throws Exception {
        Object bridge = Shadows.shadowOf(web).getJavascriptInterface("BRIDGE");
        bridge.getClass().getMethod("H5CallClient", String.class).invoke(bridge, message);
        settle();
    }

    private String find(String type) {
        for (String message : page) {
            if (message.contains(type)) {
                return message;
            }
        }
        return "";
    }

    /** Runs the main looper, its due delayed tasks and what the server threads post, until quiet. */
    private void settle() throws Exception {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20000;
        while (System.currentTimeMillis() - quietSince < 500 && System.currentTimeMillis() < end) {
            boolean ran = false;
            while (!looper.isIdle()) {
                looper.runOneTask();
                collect();
                ran = true;
            }
            long next = looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            if (looper.getNextScheduledTaskTime().toMillis() > 0 && next <= 1500) {
                looper.idleFor(Duration.ofMillis(Math.max(1, next)));
                collect();
                ran = true;
            }
            if (ran) {
                quietSince = System.currentTimeMillis();
            } else {
                Thread.sleep(20);
            }
        }
    }

    /** Takes each URL the client loads (page answers as javascript: URLs), then forgets it. */
    private void collect() throws Exception {
        web = web != null ? web : findWebView(activity.getWindow().getDecorView());
        String url = web == null ? null : Shadows.shadowOf(web).getLastLoadedUrl();
        if (url != null) {
            page.add(url.startsWith("javascript:") ? url : "page loaded " + url);
            clear(ShadowWebView.class, "lastUrl", Shadows.shadowOf(web));
        }
    }

    private static void clear(Class<?> type, String name) throws Exception {
        clear(type, name, null);
    }

    private static void clear(Class<?> type, String name, Object target) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, null);
    }

    private static android.webkit.WebView findWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
