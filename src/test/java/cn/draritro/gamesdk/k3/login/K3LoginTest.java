/*
 * End-to-end Robolectric tests of the 3k LoginActivity pages against a StandInServer on DEMO_PORT.
 * setUp initialises the SDK with account, one-click phone and phone-code login types and keeps the
 * list k3Init fills with each finished login. waitLogin polls that list for a count. Each test
 * calls a K3SdkManager entry point, then open builds LoginActivity from the Intent the game
 * activity recorded. The test drives named pages with TestApp's tap and type helpers and checks
 * the login list, SessionManager.currentSession, toasts, saved users and view states. The last
 * test checks RightEventEditText on its own.
 */
package cn.draritro.gamesdk.k3.login;

import android.app.Activity;
import android.app.Application;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.draritro.gamesdk.TestApp;
import cn.draritro.gamesdk.channel.impl.k3.K3SdkManager;
import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.ui.RightEventEditText;
import cn.draritro.gamesdk.k3.util.UserHelper;

import com.draritro.standin.StandInServer;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static cn.draritro.gamesdk.TestApp.await;
import static cn.draritro.gamesdk.TestApp.awaitToast;
import static cn.draritro.gamesdk.TestApp.pageView;
import static cn.draritro.gamesdk.TestApp.tap;
import static cn.draritro.gamesdk.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 16: the 3k login screens against the stand-in account API (demo addresses of
 * fuse_cfg.properties); every finished login reaches the channel's K3Callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class K3LoginTest {

    private final StandInServer server = new StandInServer();
    /**
     * Gains one entry per finished login and is never cleared within a test, so its size counts
     * logins so far.
     */
    private List<JSONObject> logins;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server.start(StandInServer.DEMO_PORT);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The login_types array decides which login choices the SDK is initialised with.
        logins = TestApp.k3Init(game, TestApp.k3InitInfo(new JSONObject().put("login_types",
                new JSONArray().put("account").put("phone_oneclick").put("phone_code"))));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestApp.endProcess();
    }

    private LoginActivity open() {
        // Consumes the next started-activity intent, so it must follow the SDK call that opened
        // the login page.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private void waitLogin(final int count) throws Exception {
        // Counts are cumulative, so waiting for at least count lets a test wait for its nth login.
        await("login " + count, () -> logins.size() >= count);
    }

    @Test
    public void registerAccountLoginAndWelcomeBack() throws Exception {
        K3SdkManager.getInstance().login(game);
        LoginActivity page = open();
        // The agreement box starts checked: the first tap clears it, so account login is refused
        // with the agreement toast, and the second tap checks it again.
        tap(page, "LoginChoose", "kkk_iv_check");
        tap(page, "LoginChoose", "kkk_ll_account_login");
        assertEquals("请先阅读并同意游戏用户服务协议和隐私政策", ShadowToast.getTextOfLatestToast());
        tap(page, "LoginChoose", "kkk_iv_check");
        tap(page, "LoginChoose", "kkk_ll_account_login");
        tap(page, "LoginAccount", "kkk_tv_register");
        type(page, "Register", "kkk_et_reg_account", "tester01");
        type(page, "Register", "kkk_et_reg_password", "secret1");
        tap(page, "Register", "kkk_btn_register");
        // Registering logs in at once, and the login page finishes.
        waitLogin(1);
        assertEquals("tester01", SessionManager.currentSession.userName);
        assertTrue(page.isFinishing());

        // account login: the server's error, then the right password
        K3SdkManager.getInstance().reLogin(game);
        page = open();
        // reLogin opens the switch-account page; going back to the choose page leads to an account
        // form prefilled with the last user.
        tap(page, "LoginSwitchAccount", "kkk_tv_go_back");
        tap(page, "LoginChoose", "kkk_ll_account_login");
        assertEquals("tester01", ((EditText) pageView(page, "LoginAccount", "kkk_et_account")).getText().toString());
        type(page, "LoginAccount", "kkk_et_password", "wrong00");
        tap(page, "LoginAccount", "kkk_btn_login");
        awaitToast("账号或密码错误");
        type(page, "LoginAccount", "kkk_et_password", "secret1");
        tap(page, "LoginAccount", "kkk_btn_login");
        waitLogin(2);
        // Registration and the later password login report the same user_id.
        assertEquals(logins.get(0).getString("user_id"), logins.get(1).getString("user_id"));

        // welcome back: logs in by itself after two seconds
        K3SdkManager.getInstance().login(game);
        page = open();
        assertEquals("欢迎回来，tester01", ((TextView) pageView(page, "LoginChoose", "kkk_tv_login_hint")).getText().toString());
        // The cancel button shows while the auto-login countdown runs; idling two seconds lets the
        // auto login fire.
        assertEquals(View.VISIBLE, pageView(page, "LoginChoose", "kkk_btn_cancel_auto_login").getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitLogin(3);
        assertEquals("tester01", SessionManager.currentSession.userName);
    }

    @Test
    public void phoneCodeLoginAfterOneClickHasNoSim() throws Exception {
        K3SdkManager.getInstance().login(game);
        LoginActivity page = open();
        // Here the phone choice leads to the LoginPhone code page rather than to one-click login.
        tap(page, "LoginChoose", "kkk_rl_phone_login");
        type(page, "LoginPhone", "kkk_et_phone", "13800138000");
        tap(page, "LoginPhone", "kkk_btn_get_code");
        pageView(page, "LoginPhoneVerificationCode", "kkk_my_code");
        String code = server.smsCode("13800138000");
        // Reuses the wrong-code trick, 222222 if the real code is 111111, otherwise 111111. Typing
        // alone submits the code, with no button press.
        type(page, "LoginPhoneVerificationCode", "kkk_my_code", code.equals("111111") ? "222222" : "111111");
        awaitToast("验证码错误");
        type(page, "LoginPhoneVerificationCode", "kkk_my_code", code);
        waitLogin(1);
        assertEquals("13800138000", logins.get(0).getString("phone"));
    }

    @Test
    public void switchAccountDeletesOneAndLogsInAnother() throws Exception {
        server.addAccount("alice01", "secret1");
        server.addAccount("bob0002", "secret2");
        // Both accounts log in once so both are saved; each pass waits for the login list to grow
        // by one.
        for (String[] user : new String[][]{{"alice01", "secret1"}, {"bob0002", "secret2"}}) {
            K3SdkManager.getInstance().login(game);
            TestApp.k3Login(game, user[0], user[1]);
            waitLogin(logins.size() + 1);
        }

        K3SdkManager.getInstance().reLogin(game);
        LoginActivity page = open();
        // kkk_switch_chen opens the saved-account list.
        tap(page, "LoginSwitchAccount", "kkk_switch_chen");
        ViewGroup list = (ViewGroup) pageView(page, "LoginSwitchAccount", "kkk_ll_account_list");
        // The delete icon asks for confirmation in a tips dialog that sits outside the page, so
        // TestApp.view finds its button.
        rowOf(page, list, "bob0002").findViewById(TestApp.id(page, "kkk_iv_account_delete")).performClick();
        TestApp.view("kkk_btn_tips_confirm").performClick();
        // The row leaves the list at once, but removal from the user file happens asynchronously,
        // hence the await.
        assertNull(rowOf(page, list, "bob0002"));
        await("bob0002 deleted from the user file", () -> UserHelper.getUserInfo(game, "bob0002") == null);

        // Picking alice01's row and pressing login makes the third login.
        rowOf(page, list, "alice01").performClick();
        tap(page, "LoginSwitchAccount", "kkk_btn_login");
        waitLogin(3);
        assertEquals("alice01", SessionManager.currentSession.userName);
    }

    @Test
    public void switchPageWithoutAccountsOpensItsList() throws Exception {
        // showFragment opens the login straight on the switch page; this setUp has saved no
        // accounts, and the toggle still shows the list container.
        K3SdkManager.getInstance().showLogin(game, Collections.singletonMap("showFragment", "LoginSwitchAccount"));
        LoginActivity page = open();
        tap(page, "LoginSwitchAccount", "kkk_switch_chen");
        assertEquals(View.VISIBLE, pageView(page, "LoginSwitchAccount", "kkk_rl_account_list").getVisibility());
    }

    @Test
    public void codePageBackAfterCountdownKeepsResend() throws Exception {
        K3SdkManager.getInstance().login(game);
        ActivityController<LoginActivity> controller =
                Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        LoginActivity page = controller.get();
        tap(page, "LoginChoose", "kkk_rl_phone_login");
        type(page, "LoginPhone", "kkk_et_phone", "13800138000");
        tap(page, "LoginPhone", "kkk_btn_get_code");
        TextView resend = (TextView) pageView(page, "LoginPhoneVerificationCode", "kkk_tv_report");
        // After 60 seconds the countdown has ended and the label reads 重发 (resend).
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重发", resend.getText().toString());
        // A full stop and restart of the activity must keep both the resend label and its enabled
        // state.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("重发", resend.getText().toString());
        assertTrue(resend.isEnabled());
    }

    /** The account row whose name is this, or null. */
    private static View rowOf(LoginActivity page, ViewGroup list, String name) {
        int nameId = TestApp.id(page, "kkk_tv_account_name");
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(nameId);
            if (tv != null && name.equals(tv.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void passwordEyeShowsThePasswordAsTextInput() throws Exception {
        RightEventEditText password = new RightEventEditText(game);
        // Called with nulls, changeInputModel switches the field to show the password.
        password.changeInputModel(null, null);
        EditorInfo keyboard = new EditorInfo();
        // onCreateInputConnection fills the EditorInfo with the inner field's input type.
        password.getInputEditText().onCreateInputConnection(keyboard);
        // Masking keeps only the class and variation bits, so flags set on the field do not affect
        // the check.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                keyboard.inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION));
    }
}
