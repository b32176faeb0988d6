/*
 * Sends one media event report to a test server and checks the JSON body the client built from the
 * device, the app and the given event. The event URL is replaced after the demo config loads so
 * the request reaches this server, and the callback result is polled while the main looper is
 * idled.
 */
package cn.draritro.gamesdk.fuse.media;

import android.app.Activity;
import android.os.Build;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.fuse.http.HostFuse;

import com.draritro.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A media event report carries the device and app parameters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaReportTest {

    private final StandInServer server = new StandInServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eventReportCarriesDeviceAndAppParams() throws Exception {
        // Started in the test on a free port; tearDown stops it.
        server.start(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HostFuse.setHostModel(1);
        HostFuse.loadDemoConfig(activity);
        // The static URL is replaced after the config loads and before the request, so the report
        // goes to this server's eventReport action.
        MediaTrackUtils.BASIC_URL_EVENT_REPORT = server.host() + "/?ct=client&ac=eventReport";
        final ResultInfo[] result = new ResultInfo[1];
        MediaReportRequest.reqApiEventReport(activity, "toutiao_android", "register", "dev-1",
                new JSONObject().put("order_id", "o1"), new IRequestCallback() {
                    @Override
                    public void onResponse(ResultInfo r) {
                        result[0] = r;
                    }
                });
        // At most 500 rounds of 20 ms, about 10 seconds; each round idles the main looper so a
        // result posted there is delivered.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(result[0]);
        assertEquals(0, result[0].code);

        JSONObject body = new JSONObject(server.received("eventReport").get(0).body);
        assertEquals("register", body.getString("event"));
        assertEquals("dev-1", body.getString("unique_device"));
        assertEquals("o1", body.getJSONObject("event_ext").getString("order_id"));
        assertEquals(activity.getPackageName(), body.getString("package_name"));
        // 1001 is the game id the demo config loads here.
        assertEquals("1001", body.getString("game_id"));
        assertEquals(Build.VERSION.RELEASE, body.getString("os_version"));
        // os is sent as the string 1, not a number.
        assertEquals("1", body.getString("os"));
        // channel id 33 reports as qq3k
        assertEquals("qq3k", body.getString("channel"));
    }
}
