/*
 * End-to-end Robolectric tests of the 3k account centre and floating ball against a StandInServer
 * on DEMO_PORT. setUp initialises the SDK with an init_buoy menu of two entries, adds alice01 on
 * the server, logs in and waits for the login to be reported. The login also starts
 * K3FloatingWindowService, and floatingWindow reads that service's window view by reflection.
 * fromMenu taps the ball and a labelled menu item and returns the Intent the item starts. The
 * first test opens K3CenterActivity from that Intent and walks through phone binding, real name,
 * charge limit and password change, each confirmed by a toast and by
 * SessionManager.currentSession.
 */
package cn.draritro.gamesdk.k3.center;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.draritro.gamesdk.TestApp;
import cn.draritro.gamesdk.channel.impl.k3.K3SdkManager;
import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.floating.K3FloatingWindowService;
import cn.draritro.gamesdk.sdk.http.K3WebWithOutX5Activity;
import cn.draritro.tools.DensityUtils;

import com.draritro.standin.StandInServer;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static cn.draritro.gamesdk.TestApp.await;
import static cn.draritro.gamesdk.TestApp.awaitToast;
import static cn.draritro.gamesdk.TestApp.pageView;
import static cn.draritro.gamesdk.TestApp.tap;
import static cn.draritro.gamesdk.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 17 and 18: the account centre and the floating ball after a 3k login, against the stand-in
 * account API.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class K3CenterTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own server; it starts on
     * the fixed DEMO_PORT in setUp and stops in tearDown.
     */
    private final StandInServer server = new StandInServer();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server.start(StandInServer.DEMO_PORT);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The menu entry with jump_type "3" (账号) opens the account centre, and the one with
        // jump_type "1" opens its url in a web page, as the second test checks.
        List<JSONObject> logins = TestApp.k3Init(game, new JSONObject().put("rh_game_group_id", "1").put("gm_url", server.host() + "/h5/gm.html")
                .put("init_buoy", new JSONObject().put("menu", new JSONArray()
                        .put(new JSONObject().put("jump_type", "3").put("name", "账号"))
                        .put(new JSONObject().put("jump_type", "1").put("name", "精选").put("url", server.host() + "/h5/featured.html?a=1")))));
        // The account must exist on the server before the login screen submits it.
        server.addAccount("alice01", "secret1");
        K3SdkManager.getInstance().login(game);
        TestApp.k3Login(game, "alice01", "secret1");
        // k3Init returns a list that gains one entry per finished login; waiting for the first
        // means the session is set before tests read SessionManager.
        await("login", () -> !logins.isEmpty());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestApp.endProcess();
    }

    /** Taps the account centre's feature with this title. */
    private static void feature(K3CenterActivity centre, String title) throws Exception {
        // pageView finds the view inside the named page of the centre.
        GridView grid = (GridView) pageView(centre, "ACCOUNT_CENTER", "kkk_feature_group");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Rows come straight from the adapter, so the lookup does not depend on the grid
            // having laid out its children.
            View row = grid.getAdapter().getView(i, null, grid);
            if (title.equals(((TextView) row.findViewById(TestApp.id(centre, "kkk_ac_item_desc"))).getText().toString())) {
                row.performClick();
                // Idling runs the page switch the click posted before the caller touches the new
                // page.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // No row carried this title.
        fail("no feature " + title);
    }

    /** Sends the code to the phone from the SMS page: first a wrong one, then the right one. */
    private void verify(K3CenterActivity centre, final String phone) throws Exception {
        // Waits until the server has recorded a code for this phone, so the request has arrived.
        await("code for " + phone, () -> server.smsCode(phone) != null);
        String code = server.smsCode(phone);
        // Picks a wrong code that always differs from the real one: 222222 if the real code is
        // 111111, otherwise 111111.
        type(centre, "TAG_SMS_VERIFICATION_PANEL", "kkk_et_sms_code", code.equals("111111") ? "222222" : "111111");
        tap(centre, "TAG_SMS_VERIFICATION_PANEL", "kkk_btn_sms_submit");
        // The wrong code must be refused with the 验证码错误 toast before the real one is entered.
        awaitToast("验证码错误");
        type(centre, "TAG_SMS_VERIFICATION_PANEL", "kkk_et_sms_code", code);
        // The caller awaits its own success toast after this submit.
        tap(centre, "TAG_SMS_VERIFICATION_PANEL", "kkk_btn_sms_submit");
    }

    @Test
    public void accountCentreBindsPhoneRecordsRealNameSavesLimitAndChangesPassword() throws Exception {
        // The window is the one the login's floating service added.
        View window = floatingWindow();
        K3CenterActivity centre = Robolectric.buildActivity(K3CenterActivity.class, fromMenu(window, "账号")).setup().get();
        // The current session's user id is what the bind-id label shows and the copy button puts
        // on the clipboard.
        String id = SessionManager.currentSession.getUserId();
        assertEquals("账号：alice01", ((TextView) pageView(centre, "ACCOUNT_CENTER", "kkk_user_account")).getText().toString());
        assertEquals("绑定ID：" + id, ((TextView) pageView(centre, "ACCOUNT_CENTER", "kkk_user_bind_id")).getText().toString());
        tap(centre, "ACCOUNT_CENTER", "kkk_copy_bind_id");
        assertEquals(id, ((ClipboardManager) centre.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        feature(centre, "绑定手机号");
        tap(centre, "BINDING_PHONE", "kkk_btn_bind_next");
        // With the phone field empty, next shows 请输入手机号 at once, with no wait.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(centre, "BINDING_PHONE", "kkk_et_bind_phone", "13900139000");
        tap(centre, "BINDING_PHONE", "kkk_btn_bind_next");
        verify(centre, "13900139000");
        awaitToast("绑定成功");
        assertEquals("13900139000", SessionManager.currentSession.mobile);

        feature(centre, "实名认证");
        type(centre, "REAL_NAME", "kkk_et_real_name", "张三");
        type(centre, "REAL_NAME", "kkk_et_id_number", "1101051949123");
        tap(centre, "REAL_NAME", "kkk_btn_real_name_submit");
        // A 13-character number is refused locally before anything is sent.
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        type(centre, "REAL_NAME", "kkk_et_id_number", "11010519491231002X");
        tap(centre, "REAL_NAME", "kkk_btn_real_name_submit");
        awaitToast("实名登记成功");
        // The session age is over 70, in line with the 1949 birth date inside the accepted id
        // number.
        assertTrue(SessionManager.currentSession.age > 70);

        feature(centre, "充值限额");
        final ViewGroup limits = (ViewGroup) pageView(centre, "CHARGE_LIMIT", "kkk_rg_charge_limit");
        // The limit options arrive asynchronously, so the test waits for three children; picking
        // the second must save a limit of 500.
        await("limits", () -> limits.getChildCount() == 3);
        limits.getChildAt(1).performClick();
        tap(centre, "CHARGE_LIMIT", "kkk_btn_charge_limit_submit");
        awaitToast("提交成功");
        assertEquals(500, SessionManager.currentSession.chargeLimit);

        feature(centre, "修改密码");
        // Changing the password first shows a tips dialog; its confirm is found by TestApp.view,
        // outside the centre's pages, and then an SMS check runs on the bound phone.
        TestApp.view("kkk_btn_tips_confirm").performClick();
        verify(centre, "13900139000");
        type(centre, "MODIFY_PASSWORD", "kkk_et_new_password", "secret2");
        type(centre, "MODIFY_PASSWORD", "kkk_et_confirm_password", "secret2");
        tap(centre, "MODIFY_PASSWORD", "kkk_btn_modify_password");
        awaitToast("密码修改成功");
        // A successful change finishes the centre.
        assertTrue(centre.isFinishing());
    }

    /**
     * Down and up events share one timestamp; idling after each lets handlers posted by the ball
     * run.
     */
    private static void touch(View ball, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The floating ball's window, from the service the login started. */
    private View floatingWindow() throws Exception {
        // The first service the login started must be the floating window service.
        Intent started = shadowOf(game).getNextStartedService();
        assertEquals(K3FloatingWindowService.class.getName(), started.getComponent().getClassName());
        // create and startCommand run the service lifecycle that adds its window.
        K3FloatingWindowService service = Robolectric.buildService(K3FloatingWindowService.class, started).create().startCommand(0, 0).get();
        // The window sits in a private field, so reflection reads it.
        Field field = K3FloatingWindowService.class.getDeclaredField("mK3FloatingWindow");
        field.setAccessible(true);
        View window = (View) field.get(service);
        // Being attached shows the service really added the view to the window manager.
        assertTrue(window.isAttachedToWindow());
        return window;
    }

    /** Taps the ball, then the menu item labelled name; returns the page that item starts. */
    private Intent fromMenu(View window, String name) throws Exception {
        View ball = window.findViewById(TestApp.id(game, "kkk_fw_ball"));
        // The popup menu is also read from a private field of the window.
        Field menuField = window.getClass().getDeclaredField("mMenu");
        menuField.setAccessible(true);
        PopupWindow menu = (PopupWindow) menuField.get(window);
        // A down and an up at the same point with no move in between act as a tap that opens the
        // menu.
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_UP, 5, 5);
        assertTrue(menu.isShowing());
        ViewGroup row = (ViewGroup) menu.getContentView();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Each menu item is a ViewGroup whose second child holds the label; other children are
            // skipped.
            View label = row.getChildAt(i) instanceof ViewGroup ? ((ViewGroup) row.getChildAt(i)).getChildAt(1) : null;
            if (label instanceof TextView && name.equals(((TextView) label).getText().toString())) {
                // Every item with a matching label is clicked; the loop does not stop at the first
                // match.
                row.getChildAt(i).performClick();
            }
        }
        assertTrue(!menu.isShowing());
        // Consumes the intent recorded by the item's click.
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void floatingBallSnapsToAnEdgeAndItsMenuOpensTheCentreAndTheFeaturedPage() throws Exception {
        View window = floatingWindow();
        View ball = window.findViewById(TestApp.id(game, "kkk_fw_ball"));
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        // Drags the ball to (300, 200) and releases it there.
        touch(ball, MotionEvent.ACTION_MOVE, 300, 200);
        touch(ball, MotionEvent.ACTION_UP, 300, 200);
        // After release the window's x equals the screen width from DensityUtils plus 14, so the
        // ball settled at the right edge.
        assertEquals(DensityUtils.getWidthAndHeight(game)[0] + 14, ((WindowManager.LayoutParams) window.getLayoutParams()).x);

        assertEquals(K3CenterActivity.class.getName(), fromMenu(window, "账号").getComponent().getClassName());
        Intent page = fromMenu(window, "精选");
        assertEquals(K3WebWithOutX5Activity.class.getName(), page.getComponent().getClassName());
        // The featured page keeps its query a=1 and gets a guid parameter appended.
        assertTrue(page.getStringExtra("url").startsWith(server.host() + "/h5/featured.html?a=1&guid="));
    }
}
