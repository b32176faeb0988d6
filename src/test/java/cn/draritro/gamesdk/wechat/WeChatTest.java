package cn.draritro.gamesdk.wechat;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;

import cn.draritro.gamesdk.FuseProxy;
import cn.draritro.gamesdk.KKKGameSdk;
import cn.draritro.gamesdk.api.KKKCallback;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.inter.K3Callback;
import cn.draritro.gamesdk.base.util.Utils;
import cn.draritro.gamesdk.channel.impl.k3.K3SdkManager;
import cn.draritro.gamesdk.fuse.ChannelExtensionInvoker;
import cn.draritro.gamesdk.fuse.CommonSdkMangerImpl;
import cn.draritro.gamesdk.fuse.util.wxshare.WxShare;
import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.login.LoginActivity;
import cn.draritro.gamesdk.k3.storage.SessionStore;
import cn.draritro.gamesdk.k3.util.ResUtils;

import com.draritro.commondemo.wxapi.WXEntryActivity;
import com.draritro.h5game.H5GameWebActivity;
import com.draritro.h5game.LauncherApp;
import com.draritro.h5game.LauncherWeChat;
import com.draritro.standin.StandInServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 19: WeChat answers, delivered as the WeChat app delivers them (LauncherWeChat), reach the
 * 3k login and the fuse's share callback; requests go out through the opensdk.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeChatTest {

    private final StandInServer server = new StandInServer();
    private final List<String> heard = new ArrayList<String>();

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 750; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out: " + what);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void loginAnswerWithCodeLogsInAndDeniedDoesNot() throws Exception {
        server.start(StandInServer.DEMO_PORT);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        setStatic(SessionStore.class, "instance", null);
        SessionManager.currentSession = null;
        SessionManager.sessionMap = null;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        K3SdkManager.getInstance().init(game, new K3Callback() {
            public void onInit(int code, String msg) {
            }

            public void onLogin(int code, String msg) {
                heard.add(msg);
            }

            public void onSwitchUser(int code, String msg) {
            }

            public void onExit(int code, String msg) {
            }

            public void onPayFinish(int code, String msg) {
            }

            public void onRealName(int code, String msg) {
            }
        }, new JSONObject().put("hostModel", 1).put("isLandScape", true).toString());
        JSONObject login = new JSONObject().put("login_types", new JSONArray().put("account").put("wechat")).put("wx_appid", "wxdemo0001");
        K3SdkManager.getInstance().setInitInfo(new JSONObject().put("rh_game_group_id", "1").put("gm_url", "")
                .put("init_login_register", new JSONObject().put("help_url", "").put("type_cfg", new JSONArray())
                        .put("login", login).put("register", new JSONObject())));
        LauncherWeChat wechat = new LauncherWeChat(game);
        wechat.command("install");

        K3SdkManager.getInstance().login(game);
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        View entry = page.findViewById(ResUtils.getViewId(page, "kkk_ll_wx_login", "id"));
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        assertTrue(wechat.takeMessages().toString().contains("wechat got auth request scope=snsapi_userinfo"));

        Robolectric.buildActivity(WXEntryActivity.class, wechat.command("deny")).setup();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals("微信授权被拒绝", ShadowToast.getTextOfLatestToast());
        assertTrue(heard.isEmpty());
        assertFalse(server.received().toString().contains("wx_code"));

        Robolectric.buildActivity(WXEntryActivity.class, wechat.command("auth c0de1")).setup();
        await("login", () -> !heard.isEmpty());
        assertTrue(SessionManager.currentSession.userName.startsWith("wx"));
        assertTrue(server.received().toString().contains("\"wx_code\":\"c0de1\""));
    }

    @Test
    @Config(application = LauncherApp.class)
    public void shareSendsTextImageAndWebPageAndTheAnswerReachesTheCaller() throws Exception {
        // a new process: the SDK's singletons start empty, then the application attaches the SDK
        setStatic(KKKGameSdk.class, "instance", null);
        setStatic(FuseProxy.class, "fuseManager", null);
        setStatic(ChannelExtensionInvoker.class, "channelManager", null);
        setStatic(CommonBackLoginInfo.class, "instance", null);
        CommonSdkMangerImpl.mInitBean = null;
        Utils.isAppRunningSendData = false;
        WxShare.api = null;
        Application app = RuntimeEnvironment.getApplication();
        KKKGameSdk.getInstance().attachBaseContext(app, app);
        KKKGameSdk.getInstance().initApplication(app);
        server.start(StandInServer.DEMO_PORT);
        LauncherWeChat wechat = new LauncherWeChat(app);

        Activity activity = Robolectric.buildActivity(H5GameWebActivity.class).setup().get();
        await("privacy dialog", () -> find("kkk_fuse_btn_i_know") != null);
        find("kkk_fuse_btn_i_know").performClick();
        await("game page", () -> webView(activity.getWindow().getDecorView()) != null && WxShare.api != null);
        Object bridge = Shadows.shadowOf(webView(activity.getWindow().getDecorView())).getJavascriptInterface("BRIDGE");
        bridge.getClass().getMethod("H5CallClient", String.class).invoke(bridge, "{\"type\":2,\"data\":{}}");
        await("login dialog", () -> find("kkk_ysdk_login_qq") != null);
        find("kkk_ysdk_login_qq").performClick();
        await("login", () -> CommonBackLoginInfo.getInstance().userId != null && !CommonBackLoginInfo.getInstance().userId.isEmpty());
        bridge.getClass().getMethod("H5CallClient", String.class).invoke(bridge, "{\"type\":6,\"data\":{\"roleId\":\"1001\",\"roleName\":\"r1\","
                + "\"roleLevel\":\"10\",\"serverId\":\"1\",\"serverName\":\"s1\",\"vipLevel\":\"1\",\"userMoney\":\"0\",\"roleCTime\":\"1700000000\","
                + "\"gender\":\"m\",\"professionId\":\"1\",\"profession\":\"p\",\"power\":\"100\",\"partyid\":\"1\",\"partyname\":\"g\","
                + "\"partyroleid\":\"1\",\"partyrolename\":\"m\",\"friendList\":[]}}");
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
        String[][] shares = {{"1", "text \"r1邀请你一起玩\""}, {"2", "image of "}, {"4", "web page " + server.host() + "/h5/share.html"}};
        for (int i = 0; i < shares.length; i++) {
            final String[] share = shares[i];
            final int answers = i + 2;
            KKKGameSdk.getInstance().extendFunctionExecute(activity, "share", "{\"shareType\":2,\"shareId\":" + share[0] + "}", caller);
            await("share " + share[0], () -> {
                got.addAll(wechat.takeMessages());
                return !got.isEmpty() && got.get(got.size() - 1).startsWith("wechat got share " + share[1]);
            });
            assertTrue(got.get(got.size() - 1).endsWith("scene 1 (weixin://sendreq?appid=wxdemo0001 from com.draritro.commondemo)"));
            Robolectric.buildActivity(WXEntryActivity.class, wechat.command("share")).setup();
            await("answer " + share[0], () -> heard.size() == answers);
            assertEquals("success", heard.get(answers - 1));
        }
    }

    private static View find(String idName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName()));
    }

    private static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
