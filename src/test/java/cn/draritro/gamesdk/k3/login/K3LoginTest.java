package cn.draritro.gamesdk.k3.login;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.draritro.gamesdk.base.inter.K3Callback;
import cn.draritro.gamesdk.channel.impl.k3.K3SdkManager;
import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.storage.SessionStore;
import cn.draritro.gamesdk.k3.util.ResUtils;
import cn.draritro.gamesdk.k3.util.UserHelper;

import com.draritro.standin.StandInServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 16: the 3k login screens against the stand-in account API (demo addresses of
 * fuse_cfg.properties); every finished login reaches the channel's K3Callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class K3LoginTest {

    private final StandInServer server = new StandInServer();
    private final List<JSONObject> logins = new ArrayList<JSONObject>();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server.start(StandInServer.DEMO_PORT);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field store = SessionStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        SessionManager.currentSession = null;
        SessionManager.sessionMap = null;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        K3SdkManager.getInstance().init(game, new K3Callback() {
            public void onInit(int code, String msg) {
            }

            public void onLogin(int code, String msg) {
                try {
                    logins.add(new JSONObject(msg));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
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
        JSONObject login = new JSONObject().put("login_types",
                new JSONArray().put("account").put("phone_oneclick").put("phone_code"));
        K3SdkManager.getInstance().setInitInfo(new JSONObject().put("rh_game_group_id", "1").put("gm_url", "")
                .put("init_login_register", new JSONObject().put("help_url", "").put("type_cfg", new JSONArray())
                        .put("login", login).put("register", new JSONObject())));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitUntil(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out: " + what);
    }

    private LoginActivity open() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** The view with this id name on the page (fragment) with this tag. */
    private static View view(LoginActivity activity, String page, String id) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(page);
        assertTrue(page + " is not shown", fragment != null && fragment.isVisible());
        return fragment.getView().findViewById(ResUtils.getViewId(activity, id, "id"));
    }

    private static void type(LoginActivity activity, String page, String id, String text) {
        ((EditText) view(activity, page, id)).setText(text);
    }

    private static void click(LoginActivity activity, String page, String id) {
        view(activity, page, id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void waitLogin(final int count) throws Exception {
        waitUntil("login " + count, new Callable<Boolean>() {
            public Boolean call() {
                return logins.size() >= count;
            }
        });
    }

    private static void waitToast(final String text) throws Exception {
        waitUntil("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void registerAccountLoginAndWelcomeBack() throws Exception {
        K3SdkManager.getInstance().login(game);
        LoginActivity page = open();
        click(page, "LoginChoose", "kkk_iv_check");
        click(page, "LoginChoose", "kkk_ll_account_login");
        assertEquals("请先阅读并同意游戏用户服务协议和隐私政策", ShadowToast.getTextOfLatestToast());
        click(page, "LoginChoose", "kkk_iv_check");
        click(page, "LoginChoose", "kkk_ll_account_login");
        click(page, "LoginAccount", "kkk_tv_register");
        type(page, "Register", "kkk_et_reg_account", "tester01");
        type(page, "Register", "kkk_et_reg_password", "secret1");
        click(page, "Register", "kkk_btn_register");
        waitLogin(1);
        assertEquals("tester01", SessionManager.currentSession.userName);
        assertTrue(page.isFinishing());

        // account login: the server's error, then the right password
        K3SdkManager.getInstance().reLogin(game);
        page = open();
        click(page, "LoginSwitchAccount", "kkk_tv_go_back");
        click(page, "LoginChoose", "kkk_ll_account_login");
        assertEquals("tester01", ((EditText) view(page, "LoginAccount", "kkk_et_account")).getText().toString());
        type(page, "LoginAccount", "kkk_et_password", "wrong00");
        click(page, "LoginAccount", "kkk_btn_login");
        waitToast("账号或密码错误");
        type(page, "LoginAccount", "kkk_et_password", "secret1");
        click(page, "LoginAccount", "kkk_btn_login");
        waitLogin(2);
        assertEquals(logins.get(0).getString("user_id"), logins.get(1).getString("user_id"));

        // welcome back: logs in by itself after two seconds
        K3SdkManager.getInstance().login(game);
        page = open();
        assertEquals("欢迎回来，tester01", ((TextView) view(page, "LoginChoose", "kkk_tv_login_hint")).getText().toString());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitLogin(3);
        assertEquals("tester01", SessionManager.currentSession.userName);
    }

    @Test
    public void phoneCodeLoginAfterOneClickHasNoSim() throws Exception {
        K3SdkManager.getInstance().login(game);
        final LoginActivity page = open();
        click(page, "LoginChoose", "kkk_rl_phone_login");
        type(page, "LoginPhone", "kkk_et_phone", "13800138000");
        click(page, "LoginPhone", "kkk_btn_get_code");
        waitUntil("code page", new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = page.getSupportFragmentManager().findFragmentByTag("LoginPhoneVerificationCode");
                return f != null && f.isVisible();
            }
        });
        String code = server.smsCode("13800138000");
        type(page, "LoginPhoneVerificationCode", "kkk_my_code", code.equals("111111") ? "222222" : "111111");
        waitToast("验证码错误");
        type(page, "LoginPhoneVerificationCode", "kkk_my_code", code);
        waitLogin(1);
        assertEquals("13800138000", logins.get(0).getString("phone"));
    }

    @Test
    public void switchAccountDeletesOneAndLogsInAnother() throws Exception {
        server.addAccount("alice01", "secret1");
        server.addAccount("bob0002", "secret2");
        for (String[] user : new String[][]{{"alice01", "secret1"}, {"bob0002", "secret2"}}) {
            K3SdkManager.getInstance().login(game);
            LoginActivity page = open();
            page.startLogin(1, new JSONObject().put("username", user[0]).put("password", user[1]));
            waitLogin(logins.size() + 1);
        }

        K3SdkManager.getInstance().reLogin(game);
        LoginActivity page = open();
        click(page, "LoginSwitchAccount", "kkk_switch_chen");
        ViewGroup list = (ViewGroup) view(page, "LoginSwitchAccount", "kkk_ll_account_list");
        rowOf(page, list, "bob0002").findViewById(ResUtils.getViewId(page, "kkk_iv_account_delete", "id")).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(ResUtils.getViewId(page, "kkk_btn_tips_confirm", "id")).performClick();
        assertNull(rowOf(page, list, "bob0002"));
        waitUntil("bob0002 deleted from the user file", new Callable<Boolean>() {
            public Boolean call() {
                return UserHelper.getUserInfo(game, "bob0002") == null;
            }
        });

        rowOf(page, list, "alice01").performClick();
        click(page, "LoginSwitchAccount", "kkk_btn_login");
        waitLogin(3);
        assertEquals("alice01", SessionManager.currentSession.userName);
    }

    /** The account row whose name is this, or null. */
    private static View rowOf(LoginActivity page, ViewGroup list, String name) {
        int nameId = ResUtils.getViewId(page, "kkk_tv_account_name", "id");
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(nameId);
            if (tv != null && name.equals(tv.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
