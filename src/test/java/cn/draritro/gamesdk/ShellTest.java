/*
 * Drives the game SDK facade against a Recorder that takes the place of the fuse manager. It
 * checks call throttling, role field defaults and the page bridge's replies. setUp writes the
 * Recorder into a static field of FuseProxy, clears the KKKGameSdk singleton and writes the
 * Recorder into the new instance's own field. Replies are read from the URL the page view loaded
 * last.
 */
package cn.draritro.gamesdk;

import android.app.Activity;

import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;

import com.draritro.h5game.H5JavaScriptAccess;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /** Stands where the fuse manager is, with the method forms the fuse has. */
    public static class Recorder {
        /**
         * Names of the flow calls in arrival order. roleLogin is kept in role instead.
         */
        public final List<String> calls = new ArrayList<String>();
        public KKKGameRoleData role;

        public void login(Activity activity) { calls.add("login"); }
        public void reLogin(Activity activity) { calls.add("reLogin"); }
        public void charge(Activity activity, KKKGameChargeInfo info) { calls.add("charge"); }
        public void roleLogin(Activity activity, KKKGameRoleData data) { role = data; }
        public String getCurrentFuseVersionName() { return "6.1.0"; }
        public String getCurrentChannelVersion() { return "1"; }
    }

    private Recorder recorder;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        recorder = new Recorder();
        // A null target in Field.set writes the static field, so code reaching the manager through
        // FuseProxy gets the Recorder.
        Field proxy = FuseProxy.class.getDeclaredField("fuseManager");
        proxy.setAccessible(true);
        proxy.set(null, recorder);
        Field sdkInstance = KKKGameSdk.class.getDeclaredField("instance");
        sdkInstance.setAccessible(true);
        // Clearing the singleton makes getInstance below build a new KKKGameSdk, so no state from
        // an earlier test carries over.
        sdkInstance.set(null, null);
        Field sdkManager = KKKGameSdk.class.getDeclaredField("fuseManager");
        sdkManager.setAccessible(true);
        sdkManager.set(KKKGameSdk.getInstance(), recorder);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void repeatedCallsWithinThrottleAreDropped() {
        KKKGameSdk sdk = KKKGameSdk.getInstance();
        sdk.login(activity);
        sdk.login(activity);
        sdk.reLogin(activity);
        KKKGameChargeInfo info = new KKKGameChargeInfo();
        sdk.charge(activity, info);
        sdk.charge(activity, info);
        // The second login, the reLogin right after it and the second charge are all dropped,
        // leaving one login and one charge.
        assertEquals("[login, charge]", recorder.calls.toString());
    }

    @Test
    public void emptyRoleFieldsBecomeZero() {
        KKKGameRoleData data = new KKKGameRoleData();
        data.setPower("");
        data.setPartyId("12");
        KKKGameSdk.getInstance().roleLogin(activity, data);
        // An empty power and unset profession and party role ids reach the manager as "0". The
        // party id that was set passes through unchanged.
        assertEquals("0", recorder.role.getPower());
        assertEquals("0", recorder.role.getProfessionId());
        assertEquals("0", recorder.role.getPartyRoleId());
        assertEquals("12", recorder.role.getPartyId());
    }

    @Test
    public void pageMessagesGetTheirReplies() throws Exception {
        WebView webView = new WebView(activity);
        // create returns the bridge as a plain Object, so the test reaches it only through
        // H5JavaScriptAccess.send.
        Object bridge = H5JavaScriptAccess.create(activity, webView);
        android.webkit.WebView view = (android.webkit.WebView) webView.getView();

        H5JavaScriptAccess.send(bridge, "{\"type\":1,\"data\":{}}");
        // Runs what the bridge posted to the main looper before the reply is read.
        ShadowLooper.idleMainLooper();
        JSONObject init = reply(view);
        assertEquals(1, init.getInt("type"));
        assertEquals(0, init.getJSONObject("data").getInt("statusCode"));
        assertEquals(610, init.getJSONObject("data").getInt("app_version_code"));

        H5JavaScriptAccess.send(bridge, "{\"type\":17,\"data\":{}}");
        ShadowLooper.idleMainLooper();
        JSONObject game = reply(view);
        assertEquals(17, game.getInt("type"));
        assertEquals("1001", game.getJSONObject("data").getString("gameId"));

        // Remembering the last URL lets the test show that text that is not JSON, and a message
        // without data, produce no reply at all.
        String last = Shadows.shadowOf(view).getLastLoadedUrl();
        H5JavaScriptAccess.send(bridge, "not json");
        H5JavaScriptAccess.send(bridge, "{\"type\":1}");
        ShadowLooper.idleMainLooper();
        assertEquals(last, Shadows.shadowOf(view).getLastLoadedUrl());
    }

    private JSONObject reply(android.webkit.WebView view) throws Exception {
        // answerOf extracts the JSON from a clientCallH5 javascript: URL and gives null for any
        // other URL, which the assertion turns into a failure.
        String answer = TestApp.answerOf(Shadows.shadowOf(view).getLastLoadedUrl());
        assertTrue(answer != null);
        return new JSONObject(answer);
    }
}
