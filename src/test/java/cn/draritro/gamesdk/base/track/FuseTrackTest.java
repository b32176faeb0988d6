package cn.draritro.gamesdk.base.track;

import android.app.Application;
import android.content.Context;

import cn.draritro.apm.datasdk.InsideDataManager;
import cn.draritro.apm.vision.Avenger;
import cn.draritro.apm.wakanda.Wakanda;
import cn.draritro.gamesdk.base.util.Utils;

import com.draritro.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.junit.Assert.assertTrue;

/**
 * Init events tracked before the data SDK is loaded are cached, then replayed with the first login event
 * and uploaded with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FuseTrackTest {

    private final StandInServer server = new StandInServer();

    @Before
    @After
    public void tearDown() {
        Avenger.getInstance().onDestory();
        Wakanda.getInstance().onDestory();
        Utils.isLoaded3kDataSdk = false;
        server.stop();
    }

    /**
     * Joins every upload body into one string, so a JSON fragment can be searched for without
     * parsing each request.
     */
    private String uploads() {
        StringBuilder sb = new StringBuilder();
        for (StandInServer.Received r : server.received("upload")) {
            sb.append(r.body);
        }
        return sb.toString();
    }

    @Test
    public void cachedInitEventIsReplayedWithLogin() throws Exception {
        server.start(0);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("host", 0).edit().putInt("host", 1).commit();
        FuseTrackManager.getInstance().setTrackListener(new FuseTrackManager.TrackListener() {
            @Override
            public JSONObject getCommonParam() {
                return new JSONObject();
            }

            @Override
            public JSONObject getRoleParam() {
                return null;
            }
        });

        Utils.isLoaded3kDataSdk = false;
        // Tracked while the flag is false, so this init event with opt_type 10001 must be held
        // back rather than uploaded.
        FuseTrackManager.getInstance().invokeTrackEvent(context, 1, 10001);
        Avenger.getInstance().initSystem(context);
        Field url = InsideDataManager.class.getDeclaredField("uploadUrl");
        url.setAccessible(true);
        // Field.set with a null target writes the static field. The URL must contain ":" +
        // DEMO_PORT + "/" for the replace to change it.
        url.set(null, ((String) url.get(null)).replace(":" + StandInServer.DEMO_PORT + "/", ":" + server.port() + "/"));
        Utils.isLoaded3kDataSdk = true;
        // Waits 300 ms after marking the SDK loaded, to show that loading alone does not flush the
        // cache.
        Thread.sleep(300);
        String init = "\"pn\":\"log_point_init\",\"opt_type\":\"10001\"";
        assertTrue("cached event sent early", !uploads().contains(init));

        FuseTrackManager.getInstance().invokeTrackEvent(context, 2, 20001);
        // Polls for up to 250 × 20 ms, about 5 s, until both the replayed init event and the login
        // event appear in the bodies.
        for (int i = 0; i < 250 && !(uploads().contains(init) && uploads().contains("\"pn\":\"log_point_login_reg\"")); i++) {
            Thread.sleep(20);
        }
        // Passing uploads() as the message prints all bodies when the assertion fails.
        assertTrue(uploads(), uploads().contains(init));
        assertTrue(uploads(), uploads().contains("\"pn\":\"log_point_login_reg\""));
    }
}
