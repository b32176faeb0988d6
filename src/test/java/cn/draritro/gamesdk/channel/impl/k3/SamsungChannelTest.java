package cn.draritro.gamesdk.channel.impl.k3;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.inter.ICallback;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.inter.ImplCallback;
import cn.draritro.gamesdk.channel.impl.SamsungChannelImpl;
import cn.draritro.gamesdk.k3.KKKCoreManager;

import com.draritro.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/**
 * Job 14: the Samsung channel turns the 3k login into the fuse login data, pays through iAppPay's
 * stand-in (unpaid), takes the real-name answer's age and confirms quitting with the notice SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SamsungChannelTest {

    private final StandInServer server = new StandInServer();
    private final List<String> calls = new ArrayList<String>();
    private JSONObject loginData;

    @Before
    public void setUp() throws Exception {
        server.start(StandInServer.DEMO_PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginPayRealNameAndQuit() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        KKKGameInitInfo initInfo = new KKKGameInitInfo();
        initInfo.setLandScape(true);
        cn.draritro.gamesdk.base.util.Config config = new cn.draritro.gamesdk.base.util.Config();
        config.ipModel = 1;
        initInfo.setConfig(config);
        SamsungChannelImpl channel = new SamsungChannelImpl();
        channel.init(game, initInfo, new Recorder());
        assertEquals(true, KKKCoreManager.getInstance().isLandScape);

        KKKCoreManager.getInstance().mCallback.onLogin(0, new JSONObject().put("user_id", "1001").put("time", "1700000000")
                .put("sign", "s1").put("reg_type", 0).put("phone", "").put("is_switch_account_login", false).toString());
        assertEquals("onLoginSuccess 1001", calls.get(0));
        assertEquals("1700000000", loginData.getString("time"));
        assertEquals("samsung", loginData.getString("channel"));
        assertEquals(2, loginData.getInt("actionChannelLoginUserInfo"));

        KKKCoreManager.getInstance().mCallback.onRealName(0, "{\"age\":\"20\",\"real_name_status\":\"1\"}");
        assertEquals(20, CommonBackLoginInfo.getInstance().age);
        assertEquals("callRequest onRealNameFinish", calls.get(1));

        KKKGameChargeInfo charge = new KKKGameChargeInfo();
        charge.setAmount(600);
        charge.setOrderId("o-1");
        channel.charge(game, charge);
        ShadowLooper.idleMainLooper();
        assertEquals("onPayFinish -1", calls.get(2));

        channel.showExitView(game);
        ShadowLooper.idleMainLooper();
        assertEquals("exitViewOnFinish 0", calls.get(calls.size() - 1));
    }

    private class Recorder implements ImplCallback {
        public void initOnFinish(int code, String msg) {
        }

        public void onLoginSuccess(String userId, String userName, JSONObject data, String isSwitch, Handler handler) {
            calls.add("onLoginSuccess " + userId);
            loginData = data;
        }

        public void onLoginFail(int code) {
        }

        public void loginOnFinish(int code, String msg) {
        }

        public void reloginOnFinish(int code, String msg) {
        }

        public void onPayFinish(int code) {
            calls.add("onPayFinish " + code);
        }

        public void exitViewOnFinish(int code, String msg) {
            calls.add("exitViewOnFinish " + code);
        }

        public void getOrderId(JSONObject data, KKKGameChargeInfo chargeInfo, IRequestCallback callback) {
        }

        public void refreshToken(JSONObject data) {
        }

        public void noticeOrder(String url, JSONObject data) {
        }

        public JSONObject getPaySign(JSONObject data) {
            return null;
        }

        public void callRequest(String function, Object data, ICallback callback) {
            calls.add("callRequest " + function);
        }
    }
}
