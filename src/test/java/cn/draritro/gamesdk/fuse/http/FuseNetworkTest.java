/*
 * Points the fuse HTTP client at a test server on a free port and checks that an error answer
 * reaches the IRequestCallback with its code, message and data as sent.
 */
package cn.draritro.gamesdk.fuse.http;

import android.app.Application;
import android.content.Context;

import cn.draritro.gamesdk.TestApp;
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

import static org.junit.Assert.assertEquals;

/**
 * The fuse client (p/ts scheme, demo key of fuse_cfg.properties): an error answer of the server reaches
 * the caller with its code and message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FuseNetworkTest {

    private final StandInServer server = new StandInServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server choose a free port, and host() reports it.
        server.start(0);
        context = RuntimeEnvironment.getApplication();
        HostFuse.setHostModel(1);
        HostFuse.loadDemoConfig(context);
        HostFuse.FUSE_HOST = server.host();
        // The host URLs are rebuilt after FUSE_HOST is replaced, so BASIC_URL_REAL_NAME points at
        // this server.
        HostFuse.buildHostUrls();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void errorAnswerKeepsCodeAndMessage() throws Exception {
        // A one-element array lets the anonymous callback store the result, since captured locals
        // must be effectively final.
        final ResultInfo[] r = new ResultInfo[1];
        FuseHttpClient.request(context, HostFuse.BASIC_URL_REAL_NAME, new JSONObject().put("user_id", "nobody"), new IRequestCallback() {
            @Override
            public void onResponse(ResultInfo result) {
                r[0] = result;
            }
        });
        TestApp.await("answer", () -> r[0] != null);
        assertEquals(1, r[0].code);
        assertEquals("用户未登录", r[0].msg);
        // The data field keeps the empty JSON array of the answer as its text.
        assertEquals("[]", r[0].data);
    }
}
