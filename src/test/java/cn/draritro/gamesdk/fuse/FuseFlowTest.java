package cn.draritro.gamesdk.fuse;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.draritro.gamesdk.FuseProxy;
import cn.draritro.gamesdk.KKKGameSdk;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.util.Utils;

import com.draritro.h5game.H5GameWebActivity;
import com.draritro.h5game.LauncherApp;
import com.draritro.standin.StandInServer;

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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The fuse joined to the shell and the default channel, run against the stand-in server as the
 * program runs: page messages in, clientCallH5 answers out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApp.class)
public class FuseFlowTest {

    private static final String ROLE = "{\"type\":%d,\"data\":{\"roleId\":\"1001\",\"roleName\":\"r1\",\"roleLevel\":\"10\",\"serverId\":\"1\",\"serverName\":\"s1\",\"vipLevel\":\"1\",\"userMoney\":\"0\",\"roleCTime\":\"1700000000\",\"gender\":\"m\",\"professionId\":\"1\",\"profession\":\"p\",\"power\":\"100\",\"partyid\":\"1\",\"partyname\":\"g\",\"partyroleid\":\"1\",\"partyrolename\":\"m\",\"friendList\":[]}}";
    private static final String CHARGE = "{\"type\":4,\"data\":{\"amount\":600,\"newCpProductId\":\"p1\",\"productName\":\"60元宝\",\"callbackURL\":\"http://127.0.0.1/cp\",\"callbackInfo\":\"cb1\",\"chargeDesc\":\"60元宝\",\"chargeMount\":60,\"serverId\":\"1\",\"serverName\":\"s1\",\"roleName\":\"r1\",\"roleId\":\"1001\",\"rate\":10,\"roleLevel\":\"10\",\"sociaty\":\"g1\",\"lastMoney\":\"0\",\"vipLevel\":\"1\"}}";

    private final StandInServer server = new StandInServer();
    private Activity activity;
    private android.webkit.WebView webView;

    @Before
    public void setUp() throws Exception {
        // a new process: the SDK's singletons start empty, then the application attaches the SDK
        setStatic(KKKGameSdk.class, "instance", null);
        setStatic(FuseProxy.class, "fuseManager", null);
        setStatic(ChannelExtensionInvoker.class, "channelManager", null);
        setStatic(CommonBackLoginInfo.class, "instance", null);
        CommonSdkMangerImpl.mInitBean = null;
        Utils.isAppRunningSendData = false;
        Application app = RuntimeEnvironment.getApplication();
        KKKGameSdk.getInstance().attachBaseContext(app, app);
        KKKGameSdk.getInstance().initApplication(app);
        server.start(StandInServer.DEMO_PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private void start() throws Exception {
        activity = Robolectric.buildActivity(H5GameWebActivity.class).setup().get();
        await("privacy dialog", () -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog(), "kkk_fuse_btn_i_know") != null);
        find(ShadowDialog.getLatestDialog(), "kkk_fuse_btn_i_know").performClick();
        await("game page", () -> findWebView(activity.getWindow().getDecorView()) != null
                && Shadows.shadowOf(findWebView(activity.getWindow().getDecorView())).getLastLoadedUrl() != null);
        webView = findWebView(activity.getWindow().getDecorView());
    }

    private JSONObject page(String line, int replyType) throws Exception {
        Object bridge = Shadows.shadowOf(webView).getJavascriptInterface("BRIDGE");
        String before = Shadows.shadowOf(webView).getLastLoadedUrl();
        bridge.getClass().getMethod("H5CallClient", String.class).invoke(bridge, line);
        return replyType < 0 ? null : reply(before, replyType);
    }

    private JSONObject reply(String before, int type) throws Exception {
        String prefix = "javascript:window.BRIDGE.clientCallH5('";
        await("reply " + type, () -> {
            String url = Shadows.shadowOf(webView).getLastLoadedUrl();
            return url != null && !url.equals(before) && url.startsWith(prefix + "{\"type\":" + type + ",");
        });
        String url = Shadows.shadowOf(webView).getLastLoadedUrl();
        String json = url.substring(prefix.length(), url.length() - 2).replace("\\'", "'").replace("\\\\", "\\");
        return new JSONObject(json).getJSONObject("data");
    }

    private View find(Dialog dialog, String idName) {
        int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
        return dialog.isShowing() ? dialog.findViewById(id) : null;
    }

    private android.webkit.WebView findWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private JSONObject loginByQq(String line, int replyType) throws Exception {
        String before = Shadows.shadowOf(webView).getLastLoadedUrl();
        page(line, -1);
        await("login dialog", () -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog(), "kkk_ysdk_login_qq") != null);
        find(ShadowDialog.getLatestDialog(), "kkk_ysdk_login_qq").performClick();
        return reply(before, replyType);
    }

    @Test
    public void startLoadsTheGameAfterPrivacyAndDropsTheSplash() throws Exception {
        start();
        assertEquals(server.host() + "/h5/game.html", Shadows.shadowOf(webView).getLastLoadedUrl());
        android.view.ViewGroup root = (android.view.ViewGroup) webView.getParent().getParent();
        int children = root.getChildCount();
        Shadows.shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(children - 1, root.getChildCount());
        assertTrue(server.received("init").size() > 0);
    }

    @Test
    public void loginRolesAndUnpaidChargeReachThePage() throws Exception {
        start();
        JSONObject login = loginByQq("{\"type\":2,\"data\":{}}", 2);
        assertEquals(0, login.getInt("statusCode"));
        String userId = login.getJSONObject("loginParams").getString("userId");
        assertEquals(userId, page("{\"type\":8,\"data\":{}}", 8).getString("uid"));

        page(String.format(ROLE, 6), -1);
        await("role report", () -> !server.received("role").isEmpty() || !server.received("roleinfo").isEmpty() || server.received().toString().contains("1001"));

        JSONObject charge = page(CHARGE, 4);
        assertEquals(-2, charge.getInt("statusCode"));
        assertTrue(server.received().toString().contains("\"amount\":\"600\""));

        Thread.sleep(1600); // KKKGameSdk drops a relogin within 1.5 s of the login
        JSONObject relogin = loginByQq("{\"type\":18,\"data\":{}}", 18);
        assertEquals(0, relogin.getInt("statusCode"));
    }

    @Test
    public void loginFailsToThePageWhenTheServerIsGone() throws Exception {
        start();
        server.stop();
        JSONObject login = loginByQq("{\"type\":2,\"data\":{}}", 2);
        assertEquals(-1, login.getInt("statusCode"));
    }

    @Test
    public void forcedRealNameHoldsTheLoginUntilSubmitted() throws Exception {
        server.realNameMode = 2;
        start();
        String before = Shadows.shadowOf(webView).getLastLoadedUrl();
        page("{\"type\":2,\"data\":{}}", -1);
        await("login dialog", () -> find(ShadowDialog.getLatestDialog(), "kkk_ysdk_login_qq") != null);
        find(ShadowDialog.getLatestDialog(), "kkk_ysdk_login_qq").performClick();
        await("real-name dialog", () -> find(ShadowDialog.getLatestDialog(), "kkk_fuse_btn_confirm") != null);
        Dialog realName = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, find(realName, "kkk_fuse_iv_header_close").getVisibility());
        assertEquals(before, Shadows.shadowOf(webView).getLastLoadedUrl());
        ((cn.draritro.gamesdk.fuse.util.RightEventEditText) find(realName, "kkk_fuse_reet_id_name")).getInputEditText().setText("张三");
        ((cn.draritro.gamesdk.fuse.util.RightEventEditText) find(realName, "kkk_fuse_reet_id_number")).getInputEditText().setText("11010519491231002X");
        find(realName, "kkk_fuse_btn_confirm").performClick();
        assertEquals(0, reply(before, 2).getInt("statusCode"));
    }

    private String shownText(String idName) throws Exception {
        await(idName, () -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog(), idName) != null);
        return ((TextView) find(ShadowDialog.getLatestDialog(), idName)).getText().toString();
    }

    @Test
    public void maintenanceNoticeStopsTheStart() throws Exception {
        server.maintenance = true;
        activity = Robolectric.buildActivity(H5GameWebActivity.class).setup().get();
        assertTrue(shownText("kkk_fuse_notice_content").contains("维护"));
        assertTrue(findWebView(activity.getWindow().getDecorView()) == null);
    }

    private String updateAnswerShows(int freeBlocks, String idName) throws Exception {
        server.privacyVersion = 0;
        server.update = true;
        server.updateForce = true;
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), freeBlocks, freeBlocks, freeBlocks);
        activity = Robolectric.buildActivity(H5GameWebActivity.class).setup().get();
        return shownText(idName);
    }

    @Test
    public void updateWithLowStorageShowsTheStorageNotice() throws Exception {
        assertTrue(updateAnswerShows(1000, "kkk_fuse_tv_content").contains("内存不足"));
    }

    @Test
    public void updateShowsItsDialog() throws Exception {
        assertEquals("发现新版本", updateAnswerShows(1 << 20, "kkk_fuse_update_title"));
    }

    @Test
    public void initNoticeShowsAfterTheGameLoads() throws Exception {
        server.privacyVersion = 0;
        server.notice = true;
        activity = Robolectric.buildActivity(H5GameWebActivity.class).setup().get();
        assertTrue(shownText("kkk_fuse_notice_content").contains("欢迎"));
    }

    @Test
    public void sdkCallsAndExtendFunctionsAnswerThroughTheFuse() throws Exception {
        start();
        loginByQq("{\"type\":2,\"data\":{}}", 2);
        KKKGameSdk sdk = KKKGameSdk.getInstance();
        assertEquals("2001", sdk.getPackageId(activity));
        assertEquals(33, sdk.getDeployId(activity));
        assertEquals(CommonBackLoginInfo.getInstance().cpUserId, sdk.getCurrentUserId(activity));
        assertEquals(0, sdk.extendFunctionExecute(activity, "getUserAge", null));
        sdk.extendFunctionExecute(activity, "openFuseWebView", "{\"url\":\"http://127.0.0.1/page\"}");
        assertEquals("http://127.0.0.1/page", Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("gm_url"));
        sdk.changeHostTest(activity);
        assertEquals(2, Utils.getChangeHost(activity));
        // tracking and data events reach the data upload, the device's activation the media report
        await("reports", () -> !server.received("upload").isEmpty() && !server.received("eventReport").isEmpty());
    }

    @Test
    public void orderAskingForH5PayOpensThePayPage() throws Exception {
        server.h5Pay = true;
        start();
        loginByQq("{\"type\":2,\"data\":{}}", 2);
        page(String.format(ROLE, 6), -1);
        page(CHARGE, -1);
        await("pay page", () -> {
            android.content.Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().endsWith("Web3KActivity");
        });
    }

    @Test
    public void blockingOnlineStatusShowsItsTip() throws Exception {
        server.onlineStatus = 1;
        start();
        loginByQq("{\"type\":2,\"data\":{}}", 2);
        page(String.format(ROLE, 6), -1);
        // the poll runs every five minutes; one round of it, as its worker runs it
        Object manager = getStatic(FuseProxy.class, "fuseManager");
        Class<?> callbackType = Class.forName(CommonSdkMangerImpl.class.getName() + "$StatusCheckCallback");
        java.lang.reflect.Constructor<?> constructor = callbackType.getDeclaredConstructor(CommonSdkMangerImpl.class);
        constructor.setAccessible(true);
        Field role = CommonSdkMangerImpl.class.getDeclaredField("roleData");
        role.setAccessible(true);
        await("role", () -> role.get(manager) != null);
        cn.draritro.gamesdk.fuse.http.FuseApiRequests.reportRoleOnlineTime(activity,
                (cn.draritro.gamesdk.base.entity.KKKGameRoleData) role.get(manager),
                (cn.draritro.gamesdk.base.inter.IRequestCallback) constructor.newInstance(manager));
        assertTrue(shownText("kkk_fuse_dialog_content").length() > 0);
        assertEquals(cn.draritro.gamesdk.fuse.util.TipsFuseDialog.class, ShadowDialog.getLatestDialog().getClass());
    }

    @Test
    public void backWithoutExitViewAsksBeforeLeaving() throws Exception {
        start();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("您确认立即退出游戏吗？", ((TextView) find(exit, "kkk_fuse_dialog_content")).getText().toString());
        find(exit, "kkk_fuse_dialog_right").performClick();
        assertTrue(!exit.isShowing() && !activity.isFinishing());
    }
}
