package cn.draritro.gamesdk.fuse.http;

import android.app.Application;
import android.content.Context;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;

import com.draritro.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The fuse client's p/ts scheme against the stand-in server, with the demo key of fuse_cfg.properties.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FuseNetworkTest {

    private final StandInServer server = new StandInServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        server.start(0);
        context = RuntimeEnvironment.getApplication();
        HostFuse.setHostModel(1);
        HostFuse.loadDemoConfig(context);
        HostFuse.FUSE_HOST = server.host();
        HostFuse.buildHostUrls();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ResultInfo call(String url, JSONObject params) throws Exception {
        final ResultInfo[] result = new ResultInfo[1];
        FuseHttpClient.request(context, url, params, new IRequestCallback() {
            @Override
            public void onResponse(ResultInfo r) {
                result[0] = r;
            }
        });
        for (int i = 0; i < 500 && result[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull("no answer", result[0]);
        return result[0];
    }

    @Test
    public void requestAndAnswerRoundTrip() throws Exception {
        ResultInfo r = call(HostFuse.BASIC_URL_CHECK_IMEI, new JSONObject().put("common", new JSONObject().put("utma", "u-42")));
        assertEquals(0, r.code);
        assertEquals(1, new JSONObject(r.data).getInt("status"));
        String body = server.received("checkImei").get(0).body;
        assertEquals("u-42", new JSONObject(body).getJSONObject("common").getString("utma"));
    }

    @Test
    public void errorAnswerKeepsCodeAndMessage() throws Exception {
        ResultInfo r = call(HostFuse.BASIC_URL_REAL_NAME, new JSONObject().put("user_id", "nobody"));
        assertEquals(1, r.code);
        assertEquals("用户未登录", r.msg);
        assertEquals("[]", r.data);
    }

    @Test
    public void emptyDataIsPassedAsEmptyArray() throws Exception {
        ResultInfo r = call(HostFuse.FUSE_HOST + "/?ct=index&ac=clientSdkReport", new JSONObject().put("action_type", "active"));
        assertEquals(0, r.code);
        assertEquals("[]", r.data);
        assertTrue(server.received("clientSdkReport").get(0).body.contains("active"));
    }
}
