package com.draritro.h5game;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.draritro.gamesdk.KKKGameSdk;
import cn.draritro.gamesdk.TestApp;
import cn.draritro.gamesdk.api.KKKCallback;
import cn.draritro.gamesdk.api.PermissionCallBack;
import cn.draritro.gamesdk.base.util.Utils;
import cn.draritro.gamesdk.entry.CommonEvent;

import com.draritro.standin.StandInServer;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of a run: starts the launcher activity, then reads standard input. A line of
 * JSON is what the game page sends to BRIDGE.H5CallClient; "tap NAME", "type NAME TEXT", "back"
 * and "progress N" act on the window on top; "quit" ends the run. After each line the main looper
 * runs until things settle, and the page messages, toasts and window texts are printed and a screenshot is saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherSession {

    /**
     * The game's launcher activity; null when its start failed, and then page commands say the
     * page is not loaded.
     */
    private Activity activity;
    private final StandInServer server = new StandInServer();
    /**
     * Activities the app opened, oldest first; the last one still open is on top.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();
    /**
     * Keyed by class name, so a second start reaches the running service.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
    /**
     * Callback answers, printed and cleared at the next report.
     */
    private final List<String> sentToPage = new ArrayList<String>();
    /**
     * Toasts printed so far; only later ones print.
     */
    private int toastCount;
    /**
     * Numbers the screenshots, one per report.
     */
    private int step;
    private LauncherWeChat wechat;
    /**
     * The pending system permission request and the activity that gets its answer; cleared once
     * answered.
     */
    private Intent permissionRequest;
    private Activity permissionAsker;

    @Test
    public void run() throws Exception {
        System.out.println("starting channel " + System.getProperty("launcher.channel", "33"));
        server.start(StandInServer.DEMO_PORT);
        wechat = new LauncherWeChat(RuntimeEnvironment.getApplication());
        // "notice=true,realNameMode=2": split at commas, then each at its first '=', so a value
        // may hold '='; entries without '=' are ignored.
        for (String setting : System.getProperty("launcher.server", "").split(",")) {
            if (setting.contains("=")) {
                setServer(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
            }
        }
        // A failed start still reaches the input loop, so the host sees what was printed.
        try {
            activity = Robolectric.buildActivity(H5GameWebActivity.class).setup().get();
        } catch (Throwable t) {
            System.out.println("start failed: " + t);
        }
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        // Reads until end of input or "quit"; blank lines are skipped.
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            System.out.println("> " + line);
            // A failing command is printed and the loop goes on; every command is still followed
            // by a report.
            try {
                handle(line);
            } catch (Throwable t) {
                System.out.println("error: " + t);
            }
            report();
        }
        System.out.println("end of input");
        server.stop();
    }

    /** A switch of the stand-in server's answers, e.g. notice=true or realNameMode=2. */
    private void setServer(String name, String value) throws Exception {
        // Only public fields, by exact name; an unknown name throws and is printed by the loop.
        Field field = StandInServer.class.getField(name);
        if (field.getType() == boolean.class) {
            field.setBoolean(server, Boolean.parseBoolean(value));
        } else if (field.getType() == int.class) {
            field.setInt(server, Integer.parseInt(value));
        } else {
            // Any other field type gets the string as it is.
            field.set(server, value);
        }
        System.out.println("server " + name + " = " + field.get(server));
    }

    private void handle(String line) throws Exception {
        if (line.startsWith("{")) {
            android.webkit.WebView webView = findWebView();
            if (webView == null) {
                System.out.println("the game page is not loaded yet");
                return;
            }
            // The page's bridge is whatever the web view registered as "BRIDGE"; the line goes to
            // it as the page would send it.
            Object bridge = Shadows.shadowOf(webView).getJavascriptInterface("BRIDGE");
            bridge.getClass().getMethod("H5CallClient", String.class).invoke(bridge, line);
        } else if (line.startsWith("wechat ")) {
            // the WeChat app's part: install it, or answer the last request it got
            Intent answer = wechat.command(line.substring(7));
            if (answer != null) {
                RuntimeEnvironment.getApplication().startActivity(answer);
            }
        } else if (line.startsWith("sim ")) {
            // the device's SIM card: the carrier's one-click login reads its number
            PhoneNumberAuthHelper.sim = line.substring(4).trim();
            System.out.println("sim " + PhoneNumberAuthHelper.sim + " in the device");
        } else if (line.startsWith("extend ")) {
            // the game calls KKKGameSdk.extendFunctionExecute(activity, KEY, ARGS, callback)
            final String[] parts = line.substring(7).trim().split("\\s+", 2);
            // Always on the game's activity, not the one on top.
            Object value = KKKGameSdk.getInstance().extendFunctionExecute(activity, parts[0], parts.length > 1 ? parts[1] : null, new KKKCallback() {
                public void onSuccess(String msg) {
                    sentToPage.add("extend " + parts[0] + " onSuccess " + msg);
                }

                public void onFailure(String error, int code) {
                    sentToPage.add("extend " + parts[0] + " onFailure " + error + " " + code);
                }
            });
            System.out.println("extend " + parts[0] + " returned " + value);
        } else if (line.startsWith("sdk ")) {
            // Split on every space, so a JSON argument must have none.
            sdk(line.substring(4).trim().split("\\s+"));
        } else if (line.startsWith("permission ")) {
            // the system's permission dialog: answers the app's last request for all it asked
            if (permissionRequest == null) {
                System.out.println("no permission request");
                return;
            }
            // Every permission asked gets the same answer.
            String[] names = permissionRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[names.length];
            boolean allow = line.substring(11).trim().equals("allow");
            if (allow) {
                // Granted in the application before the result arrives, so checks the app makes on
                // the result see them.
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            }
            Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            Shadows.shadowOf(permissionAsker).receiveResult(permissionRequest, Activity.RESULT_OK, answer);
            permissionRequest = null;
        } else if (line.startsWith("server ")) {
            String[] parts = line.substring(7).trim().split("\\s+", 2);
            setServer(parts[0], parts.length > 1 ? parts[1] : "");
        } else if (line.equals("back")) {
            // The top window that takes keys: windows flagged not focusable are passed over.
            View root = topWindow(true);
            // Down then up, as one press of the back key.
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (line.startsWith("progress ")) {
            android.webkit.WebView webView = findWebView();
            if (webView == null) {
                System.out.println("the game page is not loaded yet");
                return;
            }
            Shadows.shadowOf(webView).getWebChromeClient().onProgressChanged(webView, Integer.parseInt(line.substring(9).trim()));
        } else if (line.startsWith("tap ")) {
            // Matches by id name or by visible text, the last-drawn match first.
            View view = find(topWindow(), line.substring(4).trim(), false);
            // a touch reaches the nearest view that takes clicks
            while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view == null) {
                System.out.println("no view " + line.substring(4).trim());
            } else if (!view.isClickable()) {
                // Nothing on the way takes clicks: the named view itself gets a real finger down
                // and up.
                touch(find(topWindow(), line.substring(4).trim(), false));
            } else {
                view.performClick();
            }
        } else if (line.startsWith("type ")) {
            // Split at the first space only, so the text may contain spaces.
            String[] parts = line.substring(5).trim().split(" ", 2);
            View view = find(topWindow(), parts[0], true);
            if (view == null) {
                // a view that holds one text field
                List<View> fields = new ArrayList<View>();
                textFields(find(topWindow(), parts[0], false), fields);
                // Only a view holding exactly one text field; with none or several nothing is
                // typed.
                view = fields.size() == 1 ? fields.get(0) : null;
            }
            if (view == null) {
                System.out.println("no text field " + parts[0]);
            } else {
                ((TextView) view).setText(parts.length > 1 ? parts[1] : "");
            }
        } else {
            System.out.println("unknown command: " + line);
        }
    }

    /** The text fields in a view. */
    private void textFields(View view, List<View> out) {
        if (view instanceof EditText) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textFields(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * A KKKGameSdk call that a game makes directly, on the activity on top; what it returns and the
     * answers its callback or handler gets print as "sdk NAME ...".
     */
    private void sdk(final String[] args) throws Exception {
        // An empty "sdk" line still gives one empty name, which ends as an unknown call.
        final String name = args[0];
        KKKGameSdk sdk = KKKGameSdk.getInstance();
        Activity top = topActivity();
        Object value = null;
        if (name.equals("openRealNamePage")) {
            // State 1 when none is given.
            int state = args.length > 1 ? Integer.parseInt(args[1]) : 1;
            if (args.length > 2 && args[2].equals("nocallback")) {
                sdk.openRealNamePage(top, state);
            } else {
                sdk.openRealNamePage(top, state, new KKKCallback() {
                    public void onSuccess(String msg) {
                        sentToPage.add("sdk " + name + " onSuccess " + msg);
                    }

                    public void onFailure(String error, int code) {
                        sentToPage.add("sdk " + name + " onFailure " + error + " " + code);
                    }
                });
            }
        } else if (name.equals("checkPermission")) {
            // All further arguments are permission names.
            sdk.checkPermission(top, Arrays.copyOfRange(args, 1, args.length), new PermissionCallBack() {
                public void checkPermissionResult(String[] granted, String[] denied) {
                    sentToPage.add("sdk " + name + " granted " + Arrays.toString(granted) + " denied " + Arrays.toString(denied));
                }
            });
        } else if (name.equals("shouldShowRequestPermissionRationaleCompat")) {
            // Needs the permission name; without it the index error is printed by the loop.
            value = sdk.shouldShowRequestPermissionRationaleCompat(top, args[1]);
        } else if (name.equals("goToSettingPage")) {
            sdk.goToSettingPage(top);
        } else if (name.startsWith("changeHost")) {
            // Any method named changeHost... that takes an Activity; the host model is read back
            // after it.
            KKKGameSdk.class.getMethod(name, Activity.class).invoke(sdk, top);
            value = "host model " + Utils.getChangeHost(top);
        } else if (name.equals("logHandler")) {
            // Posted to the main looper, so settle delivers the messages.
            sdk.logHandler(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    sentToPage.add("sdk log " + msg.obj);
                }
            });
        } else if (name.equals("onEvent")) {
            // sdk onEvent EVENT {"key":"value"}
            Map<String, String> params = new HashMap<String, String>();
            // Only one argument after the event: JSON with spaces is split apart. Values are read
            // as strings.
            JSONObject json = new JSONObject(args.length > 2 ? args[2] : "{}");
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.getString(key));
            }
            // An unknown event name throws from valueOf.
            sdk.onEvent(top, CommonEvent.valueOf(args[1]), params);
        } else if (name.equals("onConfigurationChanged")) {
            // sdk onConfigurationChanged portrait|landscape: the device turned
            Configuration config = new Configuration(top.getResources().getConfiguration());
            config.orientation = args.length > 1 && args[1].equals("portrait") ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
            sdk.onConfigurationChanged(config);
        } else {
            System.out.println("unknown sdk call: " + name);
            return;
        }
        System.out.println("sdk " + name + " returned " + value);
    }

    /** A finger down and up on a view that takes touches rather than clicks (e.g. the floating ball). */
    private void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's centre in window coordinates, which is what the root view expects.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up 50 ms after down, so it reads as a tap, not a long press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the main looper, its due delayed tasks and what background threads post, until quiet. */
    private void settle() {
        // Stops after 600 ms of wall time with nothing run, or after 30 s in all, so a looping app
        // cannot hang the session.
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        long quietSince = System.currentTimeMillis();
        long start = quietSince;
        while (System.currentTimeMillis() - quietSince < 600 && System.currentTimeMillis() - start < 30000) {
            boolean ran = false;
            while (!looper.isIdle() && System.currentTimeMillis() - start < 30000) {
                try {
                    // A task that throws is printed and the rest still run.
                    looper.runOneTask();
                } catch (Throwable t) {
                    System.out.println("error: " + t);
                }
                // After each task, so output is out before the app can end its process.
                collectPageMessages();
                ran = true;
            }
            if (startActivities()) {
                ran = true;
            }
            // Delayed tasks due within 2.5 s of looper time run by moving the clock; longer
            // delays, e.g. a 60 s countdown, wait for later commands.
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (next > 0 && next - SystemClock.uptimeMillis() <= 2500) {
                // At least 1 ms so the clock always moves.
                looper.idleFor(java.time.Duration.ofMillis(Math.max(1, next - SystemClock.uptimeMillis())));
                ran = true;
                collectPageMessages();
            }
            if (ran) {
                quietSince = System.currentTimeMillis();
            } else {
                try {
                    // Idle in real time so background threads can post.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Page messages and toasts print as they come: the app may end its process before the report. */
    private void collectPageMessages() {
        List<Toast> toasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (int i = toastCount; i < toasts.size(); i++) {
            System.out.println("toast: " + toastText(toasts.get(i)));
        }
        toastCount = toasts.size();
        android.webkit.WebView webView = findWebView();
        String url = webView == null ? null : Shadows.shadowOf(webView).getLastLoadedUrl();
        if (url != null) {
            String answer = TestApp.answerOf(url);
            System.out.println(answer != null ? "clientCallH5 " + answer : "page loaded " + url);
            try {
                TestApp.forgetLoaded(webView);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
    }

    private void report() {
        // Settles first, so the report shows the state after the command.
        settle();
        for (String message : sentToPage) {
            System.out.println(message);
        }
        // Cleared so each answer prints once.
        sentToPage.clear();
        for (String message : wechat.takeMessages()) {
            System.out.println(message);
        }
        collectPageMessages();
        View top = topWindow();
        if (top != null) {
            StringBuilder texts = new StringBuilder();
            texts(top, texts);
            System.out.println("window: " + describe(top) + texts);
            screenshot(top);
        }
        System.out.flush();
    }

    private String toastText(Toast toast) {
        try {
            // Reads each toast's own text from the shadow's private field; if that fails, the
            // latest toast's text is used for all.
            Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            return String.valueOf(text.get(Shadow.extract(toast))).replace("\n", " ");
        } catch (Exception e) {
            return ShadowToast.getTextOfLatestToast();
        }
    }

    /** The host's part when the app starts an activity or a service: its own are opened, others are named. */
    private boolean startActivities() {
        boolean started = false;
        Intent intent;
        // Drains every intent started since the last call.
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started = true;
            ComponentName component = intent.getComponent();
            if (component != null && component.getPackageName().equals(LauncherWeChat.PACKAGE)) {
                continue; // WeChat's part, reported by LauncherWeChat
            }
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                // the system asks the user: answered by "permission allow|deny"
                permissionRequest = intent;
                // The top activity at the time of asking gets the answer, even if another opens
                // later.
                permissionAsker = topActivity();
                System.out.println("the system asks for " + Arrays.toString(intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
                continue;
            }
            // The app's own activities are built and set up; other apps' are only named.
            if (component != null && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                try {
                    opened.add(Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup());
                    System.out.println("opened " + component.getShortClassName() + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
                } catch (Throwable t) {
                    System.out.println("error: " + t);
                }
            } else {
                System.out.println("opened outside the app: " + intent + (intent.getData() != null ? " " + intent.getData() : ""));
            }
        }
        // the host creates and starts the services the app starts (a running one gets the new start)
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            started = true;
            try {
                String name = intent.getComponent().getClassName();
                if (services.containsKey(name)) {
                    // A running service gets a fresh start with the new intent, startId 0 each
                    // time.
                    services.get(name).withIntent(intent).startCommand(0, 0);
                } else {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().startCommand(0, 0));
                }
                System.out.println("started " + intent.getComponent().getShortClassName());
            } catch (Throwable t) {
                System.out.println("error: " + t);
            }
        }
        // Backwards, so remove(i) shifts no entry not yet visited; finished activities are paused,
        // stopped and destroyed.
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (opened.get(i).get().isFinishing()) {
                System.out.println("closed " + opened.get(i).get().getClass().getSimpleName());
                opened.remove(i).pause().stop().destroy();
                started = true;
            }
        }
        return started;
    }

    private String describe(View root) {
        Object owner = root.getContext();
        return "[" + root.getClass().getSimpleName() + " of " + owner.getClass().getSimpleName() + "]";
    }

    private void texts(View view, StringBuilder out) {
        // An invisible view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            String name = idName(view);
            // Empty text fields are still listed, so they can be named in "type".
            if (text.length() > 0 || view instanceof EditText) {
                out.append(" | ").append(name == null ? "" : name + "=").append(text.toString().replace("\n", " "));
            } else if (name != null && view.isClickable()) {
                out.append(" | ").append(name);
            }
        } else if (view.isClickable() && idName(view) != null && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0)) {
            out.append(" | ").append(idName(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    private String idName(View view) {
        // Views without an id, or whose id has no resource name, have no name.
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private View find(View view, String name, boolean editable) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        boolean named = name.equals(idName(view));
        // Text is compared trimmed.
        boolean labelled = view instanceof TextView && name.equals(((TextView) view).getText().toString().trim());
        if ((named || labelled) && (!editable || view instanceof EditText)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Last child first: the one drawn on top wins.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), name, editable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity on top: the last one the app opened that is still open, else the game's. */
    private Activity topActivity() {
        // Finished activities leave the list only in startActivities, so one finished since the
        // last settle can still be returned.
        return opened.isEmpty() ? activity : opened.get(opened.size() - 1).get();
    }

    private android.webkit.WebView findWebView() {
        return activity == null ? null : TestApp.webView(activity.getWindow().getDecorView());
    }

    private View topWindow() {
        return topWindow(false);
    }

    /** The root view of the last window added that is still shown (that takes keys, for a key). */
    @SuppressWarnings("unchecked")
    private View topWindow(boolean forKeys) {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            // The framework's list of window roots, copied so windows added or removed meanwhile
            // do not disturb the loop.
            List<View> roots = new ArrayList<View>((List<View>) views.get(instance));
            for (int i = roots.size() - 1; i >= 0; i--) {
                View root = roots.get(i);
                // Windows flagged not focusable get no keys.
                boolean noKeys = root.getLayoutParams() instanceof WindowManager.LayoutParams
                        && (((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0;
                if (root.getVisibility() == View.VISIBLE && root.isAttachedToWindow() && !(forKeys && noKeys)) {
                    return root;
                }
            }
        } catch (Exception e) {
            System.out.println("error: " + e);
        }
        // With no window found, the game's decor view; null when the game activity failed to
        // start.
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    private void screenshot(View root) {
        try {
            // An unmeasured root is drawn at 800 × 480.
            int width = root.getWidth() > 0 ? root.getWidth() : 800;
            int height = root.getHeight() > 0 ? root.getHeight() : 480;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/launcher");
            dir.mkdirs();
            // Files go to target/launcher under the working directory as step-0.png, step-1.png,
            // and so on; a new run writes over the last one's files.
            File file = new File(dir, "step-" + (step++) + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("screenshot: " + file.getPath());
        } catch (Exception e) {
            System.out.println("screenshot failed: " + e);
        }
    }
}
