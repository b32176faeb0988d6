package cn.draritro.gamesdk.sdk.http;

import android.app.Application;
import android.content.Context;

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

/**
 * The 3k account client (HttpHelper.postEncrypted) against the stand-in server in the demo environment: an SMS
 * code goes out, only that code logs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountNetworkTest {

    private static final String PHONE = "13800138000";
    private final StandInServer server = new StandInServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        server.start(0);
        context = RuntimeEnvironment.getApplication();
        ApiConfig.setEnvironment(1);
        ApiConfig.loadDemoConfig(context);
        ApiConfig.baseUrl = server.host();
        ApiConfig.initEndpoints();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HttpResponse await(final HttpResponse[] box) throws Exception {
        for (int i = 0; i < 500 && box[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull("no answer", box[0]);
        return box[0];
    }

    private HttpResponse loginWithCode(JSONObject sent, String code) throws Exception {
        final HttpResponse[] box = new HttpResponse[1];
        JSONObject phoneCode = new JSONObject().put("phone", PHONE).put("code", code)
                .put("code_sign", sent.getString("code_sign")).put("code_timeout", sent.getString("timeout"));
        GameApi.login(context, new JSONObject().put("mode", 3).put("phone_code", phoneCode), new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                box[0] = response;
            }
        });
        return await(box);
    }

    @Test
    public void smsCodeLoginRoundTrip() throws Exception {
        final HttpResponse[] box = new HttpResponse[1];
        GameApi.sendSmsCode(context, 4, PHONE, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                box[0] = response;
            }
        });
        HttpResponse sent = await(box);
        assertEquals(0, sent.code);
        JSONObject data = new JSONObject(sent.data);

        HttpResponse wrong = loginWithCode(data, "000000".equals(server.smsCode(PHONE)) ? "111111" : "000000");
        assertEquals(1, wrong.code);
        assertEquals("验证码错误", wrong.msg);

        HttpResponse ok = loginWithCode(data, server.smsCode(PHONE));
        assertEquals(0, ok.code);
        assertEquals(PHONE, new JSONObject(ok.data).getJSONObject("user_info").getString("phone"));
    }
}
