package cn.draritro.gamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.inter.K3Callback;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.Utils;
import cn.draritro.gamesdk.channel.impl.k3.K3SdkManager;
import cn.draritro.gamesdk.fuse.ChannelExtensionInvoker;
import cn.draritro.gamesdk.fuse.CommonSdkMangerImpl;
import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.login.LoginActivity;
import cn.draritro.gamesdk.k3.storage.SessionStore;

import com.draritro.h5game.H5GameWebActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do as the host and the game page: the game started, page messages sent to
 * BRIDGE.H5CallClient and their clientCallH5 answers taken, the main looper run until something
 * holds, views found by id name, the 3k account part set up as a channel sets it up.
 */
public final class TestApp {

    /**
     * Role line as the page sends it: type 6, every value a string, friendList empty.
     */
    public static final String ROLE = "{\"type\":6,\"data\":{\"roleId\":\"7001\",\"roleName\":\"r1\",\"roleLevel\":\"10\","
            + "\"serverId\":\"1\",\"serverName\":\"s1\",\"vipLevel\":\"1\",\"userMoney\":\"0\",\"roleCTime\":\"1700000000\","
            + "\"gender\":\"m\",\"professionId\":\"1\",\"profession\":\"p\",\"power\":\"100\",\"partyid\":\"1\",\"partyname\":\"g\","
            + "\"partyroleid\":\"1\",\"partyrolename\":\"m\",\"friendList\":[]}}";
    /** A charge of 6 yuan; the product id is a number, as Samsung's pay reads it. */
    public static final String CHARGE = "{\"type\":4,\"data\":{\"amount\":600,\"newCpProductId\":\"6\",\"productName\":\"60元宝\","
            + "\"callbackURL\":\"http://127.0.0.1:18090/cp/notify\",\"callbackInfo\":\"cb1\",\"chargeDesc\":\"60元宝\",\"chargeMount\":60,"
            + "\"serverId\":\"1\",\"serverName\":\"s1\",\"roleName\":\"r1\",\"roleId\":\"7001\",\"rate\":10,\"roleLevel\":\"10\","
            + "\"sociaty\":\"g1\",\"lastMoney\":\"0\",\"vipLevel\":\"1\"}}";
    /**
     * Prefix of every reply URL; answerOf strips it together with the closing "')".
     */
    private static final String ANSWER = "javascript:window.BRIDGE.clientCallH5('";

    /** The page's answers not taken yet. */
    private static final List<JSONObject> answers = new ArrayList<JSONObject>();
    /**
     * Set by start once the page is found, cleared by endProcess; while null, runOne collects no
     * answers.
     */
    private static android.webkit.WebView web;

    private TestApp() {
    }

    /** Opens the game activity, agrees to the privacy notice and waits until the game page is loaded. */
    public static H5GameWebActivity start() throws Exception {
        // Answers left by an earlier test would otherwise satisfy this test's reply.
        answers.clear();
        final H5GameWebActivity activity = Robolectric.buildActivity(H5GameWebActivity.class).setup().get();
        await("privacy notice", () -> view("kkk_fuse_btn_i_know") != null);
        view("kkk_fuse_btn_i_know").performClick();
        // The assignment inside the condition keeps searching until the WebView is in the
        // hierarchy and has loaded a URL.
        await("game page", () -> (web = webView(activity.getWindow().getDecorView())) != null
                && shadowOf(web).getLastLoadedUrl() != null);
        return activity;
    }

    public static android.webkit.WebView web() {
        return web;
    }

    /** The game page sends this line to BRIDGE.H5CallClient. */
    public static void send(String line) throws Exception {
        // The object the app registered as BRIDGE, called by reflection as the page's script would
        // call it.
        Object bridge = shadowOf(web).getJavascriptInterface("BRIDGE");
        bridge.getClass().getMethod("H5CallClient", String.class).invoke(bridge, line);
    }

    /** Sends a login line (page 2 or 18) and logs in by QQ in the default channel's login dialog. */
    public static JSONObject loginByQq(String line, int type) throws Exception {
        send(line);
        // The dialog opens on a later main-looper task, hence the wait before the click.
        await("login dialog", () -> view("kkk_ysdk_login_qq") != null);
        view("kkk_ysdk_login_qq").performClick();
        return reply(type);
    }

    /** Waits for the page's first answer of this type not taken yet and takes its data. */
    public static JSONObject reply(final int type) throws Exception {
        // Takes the oldest matching answer, so answers of one type come back in arrival order.
        await("answer " + type, () -> answer(type) != null);
        JSONObject answer = answer(type);
        // Removed, so the next reply of this type waits for a new answer.
        answers.remove(answer);
        return answer.getJSONObject("data");
    }

    public static JSONObject page(String line, int type) throws Exception {
        send(line);
        return reply(type);
    }

    public static boolean answered(int type) {
        return answer(type) != null;
    }

    private static JSONObject answer(int type) {
        for (JSONObject answer : answers) {
            if (answer.optInt("type") == type) {
                return answer;
            }
        }
        return null;
    }

    /** Runs the main looper's due tasks one at a time, taking each answer the page gets. */
    public static void runDue() throws Exception {
        // Runs until idle, which includes tasks posted by the tasks it runs.
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            runOne();
        }
    }

    private static void runOne() throws Exception {
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Checked after every single task: a later task may load another URL, and this answer
        // would be lost.
        String answer = web == null ? null : answerOf(shadowOf(web).getLastLoadedUrl());
        if (answer != null) {
            answers.add(new JSONObject(answer));
            // Without this, the same URL would be added again after the next task.
            forgetLoaded(web);
        }
    }

    /** The JSON of a clientCallH5 answer in the URL the page loaded, or null for another URL. */
    public static String answerOf(String url) {
        return url == null || !url.startsWith(ANSWER) ? null
                : url.substring(ANSWER.length(), url.length() - 2).replace("\\'", "'").replace("\\\\", "\\");
    }

    /** Forgets the URL the page loaded last, so that the same answer twice in a row counts twice. */
    public static void forgetLoaded(android.webkit.WebView page) throws Exception {
        // Depends on the shadow's private field name, lastUrl.
        Field last = ShadowWebView.class.getDeclaredField("lastUrl");
        last.setAccessible(true);
        last.set(shadowOf(page), null);
    }

    /**
     * Runs the main looper until the condition holds, for 15 s at most; checks it before each task.
     * While it waits, the looper's clock goes on with the real one.
     */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is 15 s of wall-clock time, not of the looper clock.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            } else if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                runOne();
            } else {
                Thread.sleep(10);
                // Idle: the looper clock moves on by the 10 ms slept, so delayed posts come due.
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            }
        }
    }

    /**
     * Runs these steps with the process's exit held back: the status the app ended its process
     * with, or -1 when it did not.
     */
    public static int exitStatus(Callable<?> steps) throws Exception {
        // Kept so finally can put it back, even when the steps throw.
        SecurityManager host = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every other check, including restoring the previous manager in finally.
            public void checkPermission(java.security.Permission permission) {
            }

            public void checkExit(int status) {
                // System.exit now throws instead of ending the JVM; the status travels in the
                // message.
                throw new SecurityException(String.valueOf(status));
            }
        });
        try {
            steps.call();
            return -1;
        } catch (SecurityException e) {
            return Integer.parseInt(e.getMessage());
        } finally {
            System.setSecurityManager(host);
        }
    }

    public static void awaitToast(final String text) throws Exception {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static int id(Context context, String idName) {
        // Id lookup by name in the app package; 0 for an unknown name.
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }

    /** The view with this id name in the dialog on top, or null while no dialog shows it. */
    public static View view(String idName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is searched; views in dialogs underneath are not found.
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id(dialog.getContext(), idName));
    }

    public static String text(String idName) {
        // Throws when no showing dialog has the view; use view() to test for it first.
        return ((TextView) view(idName)).getText().toString();
    }

    public static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        // Depth-first, returning the first WebView found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view with this id name on the page (fragment) with this tag, once that page shows. */
    public static View pageView(final FragmentActivity activity, final String page, String idName) throws Exception {
        await(page, () -> {
            // The fragment may be added or shown on a later task, so this waits until it is
            // visible.
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(page);
            return fragment != null && fragment.isVisible();
        });
        return activity.getSupportFragmentManager().findFragmentByTag(page).getView().findViewById(id(activity, idName));
    }

    public static void tap(FragmentActivity activity, String page, String idName) throws Exception {
        pageView(activity, page, idName).performClick();
        // Runs what the click posted before returning.
        runDue();
    }

    public static void type(FragmentActivity activity, String page, String idName, String text) throws Exception {
        ((TextView) pageView(activity, page, idName)).setText(text);
    }

    /**
     * Ends the app's process: the SDK's singletons and the 3k sessions go, so the next test's app
     * attaches a new SDK.
     */
    public static void endProcess() throws Exception {
        // Every static that would carry this process's SDK into the next test is cleared here; a
        // new static holding state belongs in this list.
        setStatic(SessionStore.class, "instance", null);
        SessionManager.currentSession = null;
        SessionManager.sessionMap = null;
        setStatic(KKKGameSdk.class, "instance", null);
        setStatic(FuseProxy.class, "fuseManager", null);
        setStatic(ChannelExtensionInvoker.class, "channelManager", null);
        setStatic(CommonBackLoginInfo.class, "instance", null);
        CommonSdkMangerImpl.mInitBean = null;
        Utils.isAppRunningSendData = false;
        Logger.handler = null;
        // runOne takes no answers until the next start finds the page.
        web = null;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * The 3k account part as a channel sets it up on the game activity: the demo hosts, landscape,
     * this init info. The logins it reports to the channel are added to the list.
     */
    public static List<JSONObject> k3Init(Activity game, JSONObject initInfo) throws Exception {
        // Set to mounted before init, so init sees external storage as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final List<JSONObject> logins = new ArrayList<JSONObject>();
        K3SdkManager.getInstance().init(game, new K3Callback() {
            public void onInit(int code, String msg) {
            }

            public void onLogin(int code, String msg) {
                try {
                    logins.add(new JSONObject(msg));
                } catch (Exception e) {
                    // An unparseable login message fails on the thread that reported it.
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
        K3SdkManager.getInstance().setInitInfo(initInfo);
        return logins;
    }

    /** 3k init info with this login part (login types, WeChat app id). */
    public static JSONObject k3InitInfo(JSONObject login) throws Exception {
        return new JSONObject().put("rh_game_group_id", "1").put("gm_url", "")
                .put("init_login_register", new JSONObject().put("help_url", "").put("type_cfg", new JSONArray())
                        .put("login", login).put("register", new JSONObject()));
    }

    /** Logs in with this account on the 3k login page that the activity started. */
    public static void k3Login(Activity from, String user, String password) throws Exception {
        // Robolectric only records the intent the activity started; this builds LoginActivity from
        // it and logs in directly.
        Robolectric.buildActivity(LoginActivity.class, shadowOf(from).getNextStartedActivity()).setup().get()
                .startLogin(1, new JSONObject().put("username", user).put("password", password));
    }
}
