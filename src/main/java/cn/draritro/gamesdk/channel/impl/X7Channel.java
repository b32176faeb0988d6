/*
 * Connects the game's common channel interface to the SMPlatformManager SDK. Its job is to turn
 * SDK listener events into ImplCallback reports. init must run first, because the callback field
 * is assigned only there and the login, charge and exit listeners report through it. A purchase
 * needs two calls in order. getOrderId fetches an order from the server via the callback; it
 * stores the user id and the returned game_sign in fields. charge then copies both fields into the
 * PayInfo it sends. The role, flow and debug hooks do nothing here.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.text.TextUtils;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.entity.SdkLoginInfo;
import cn.draritro.gamesdk.base.inter.CommonInterface;
import cn.draritro.gamesdk.base.inter.IOrder;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.inter.ImplCallback;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.MetaDataUtil;

import com.smwl.smsdk.abstrat.SMInitListener;
import com.smwl.smsdk.abstrat.SMLoginListener;
import com.smwl.smsdk.abstrat.SMLoginOutListener;
import com.smwl.smsdk.abstrat.SMPayListener;
import com.smwl.smsdk.app.SMPlatformManager;
import com.smwl.smsdk.bean.PayInfo;
import com.smwl.smsdk.bean.SMUserInfo;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class X7Channel implements CommonInterface, IOrder {

    private Activity activity;
    private ImplCallback callback;
    private String appKey;
    /**
     * Signature taken from the ext_channel_resp of the last getOrderId response and sent with the
     * next charge; it is emptied when that response has no data.
     */
    private String gameSign;
    private String tokenKey;
    /**
     * Set only in getOrderId from the logged-in user id, so charge sends null as game_guid if no
     * order was requested first.
     */
    private String userGuid;

    @Override
    public void init(Activity activity, KKKGameInitInfo kkkGameInitInfo, final ImplCallback callback) {
        this.activity = activity;
        this.callback = callback;
        appKey = MetaDataUtil.getAppkey(activity);
        Logger.d(appKey);
        Logger.d("x7 初始化开始");
        // The SDK answers asynchronously: success reports code 0 and failure reports -1, and the
        // failure reason goes only to the log.
        SMPlatformManager.getInstance().init(activity, appKey, new SMInitListener() {
            @Override
            public void onSuccess() {
                Logger.d("x7 初始化回调 onSuccess");
                callback.initOnFinish(0, "初始化成功");
            }

            @Override
            public void onFail(String error) {
                Logger.d("x7 初始化回调 onFail" + error);
                callback.initOnFinish(-1, "初始化失败");
                Logger.d("初始化失败原因: " + error);
            }
        });
    }

    @Override
    public void login(Activity activity, SdkLoginInfo kkkGameLoginInfo) {
        this.activity = activity;
        SMPlatformManager.getInstance().Login(activity, new SMLoginListener() {
            @Override
            public void onLoginSuccess(SMUserInfo smUserInfo) {
                // The token is kept in a field and is also the only entry of the JSON handed to
                // the callback. The user id and name arguments are empty strings and no handler is
                // passed.
                tokenKey = smUserInfo.getTokenkey();
                Logger.d("onLoginSuccess token received");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("tokenkey",tokenKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callback.onLoginSuccess("", "", jsonObject, null, null);
            }

            @Override
            public void onLoginFailed(String reason) {
                // Failure and cancellation both report -1, so the callback cannot tell them apart.
                callback.onLoginFail(-1);
                Logger.d("onLoginFailed" + reason);
            }

            @Override
            public void onLoginCancell(String reason) {
                callback.onLoginFail(-1);
                Logger.d("onLoginCancell" + reason);
            }

            @Override
            public void onLogoutSuccess() {
                Logger.d("onLogoutSuccess");
                // The SDK signals logout through the login listener, and it is reported as a
                // relogin with code 0.
                callback.reloginOnFinish(0,"注销账号成功,返回登陆界面");
            }
        });
    }

    @Override
    public void charge(Activity activity, KKKGameChargeInfo charge) {
        Logger.d("charge game_sign: " + gameSign);
        this.activity = activity;
        final PayInfo payInfo = new PayInfo();
        payInfo.extends_info_data = charge.getCallBackInfo();
        payInfo.game_level = charge.getRoleLevel();
        payInfo.game_role_id = charge.getRoleId();
        payInfo.game_role_name = charge.getRoleName();
        payInfo.game_area = charge.getServerName();
        payInfo.game_orderid = charge.getOrderId();
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Amount is in hundredths: 1234 becomes 12.34 and prints as "12.34", and 5 prints as
        // "0.05". The float division means very large amounts can lose their last digits.
        String price = decimalFormat.format(charge.getAmount() / (float) 100);
        Logger.d(" price : " + price);
        payInfo.game_price = price;
        payInfo.notify_id = "-1";
        payInfo.subject = charge.getProductName();
        // Both values come from the preceding getOrderId; without it they are null or from an
        // older order.
        payInfo.game_sign = gameSign;
        payInfo.game_guid = userGuid;

        // Payment is started on the UI thread; the result is logged and reported to the fuse.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                SMPlatformManager.getInstance().Pay(activity, payInfo, new SMPayListener() {
                    @Override
                    public void onPaySuccess(Object result) {
                        Logger.d("回调了成功：" + (String) result);
                        callback.onPayFinish(0);
                    }

                    @Override
                    public void onPayFailed(Object result) {
                        Logger.d("回调了失败:" + (String) result);
                        // Failure and cancellation both report -2, and only success reports 0.
                        callback.onPayFinish(-2);
                    }

                    @Override
                    public void onPayCancell(Object result) {
                        Logger.d("回调了取消：" + (String) result);
                        callback.onPayFinish(-2);
                    }
                });
            }
        });
    }

    @Override
    public void reLogin(Activity activity, SdkLoginInfo kkkGameLoginInfo) {
        this.activity = activity;
        Logger.d("reLogin");
        // Runs the full login again with a new listener; there is no separate logout call first.
        login(activity, kkkGameLoginInfo);
    }

    @Override
    public boolean showExitView(Activity activity) {
        // The SDK's exit dialog drives the result: confirming reports 0, while both failure and
        // cancelling report -1.
        SMPlatformManager.getInstance().exitApp(new SMLoginOutListener() {
            @Override
            public void loginOutSuccess() {
                Logger.d("loginOutSuccess");
                callback.exitViewOnFinish(0,"退出游戏");
            }

            @Override
            public void loginOutFail(String reason) {
                Logger.d("loginOutFail : " + reason);
                callback.exitViewOnFinish(-1,"退出游戏失败");
            }

            @Override
            public void loginOutCancel() {
                Logger.d("loginOutCancel");
                callback.exitViewOnFinish(-1,"继续游戏");
            }
        });
        // True is returned right away, before the asynchronous exit answer arrives.
        return true;
    }

    @Override
    public boolean getAdult(Activity activity) {
        return false;
    }

    @Override
    public void setDebug(boolean debug) {
    }

    @Override
    public boolean showPersonView(Activity activity) {
        return false;
    }

    @Override
    public void controlFlow(Activity activity, boolean isShow) {
    }

    @Override
    public void roleLogin(Activity activity, KKKGameRoleData kkkGameRoleData) {
    }

    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData roleData) {
    }

    @Override
    public void roleCreate(Activity activity, KKKGameRoleData kkkGameRoleData) {
    }

    @Override
    public void getOrderId(Activity activity, final KKKGameChargeInfo kkkGameChargeInfo, final IRequestCallback iRequestCallback) {
        JSONObject params = new JSONObject();
        // With no logged-in user id nothing is sent and iRequestCallback is answered with a failure.
        if (null != getUserId()) {
            try {
                // Stored for the later charge call, which sends it as game_guid.
                userGuid = getUserId();
                params.put("game_area", kkkGameChargeInfo.getServerName());
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // Same hundredths-to-price formatting as charge, so both calls send the same
                // string, e.g. 250 → "2.50".
                String price = decimalFormat.format(kkkGameChargeInfo.getAmount() / (float) 100);
                Logger.d("getOderId price : " + price);
                params.put("game_price", price);
                params.put("game_guid", userGuid);
                params.put("subject", kkkGameChargeInfo.getProductName());
                // Version marker for the server; the login flow in the other channel sends 2
                // instead.
                params.put("platform_api_version",3);


                // The outer callback posts the parameters and answers through this wrapper. The
                // wrapper records the sign and state and then forwards the same ResultInfo.
                callback.getOrderId(params, kkkGameChargeInfo, new IRequestCallback() {
                    @Override
                    public void onResponse(ResultInfo resultInfo) {
                        if (resultInfo != null && !TextUtils.isEmpty(resultInfo.data)) {
                            try {
                                JSONObject resultObject = new JSONObject(resultInfo.data);

                                // The state is true only when the server added the
                                // ext_channel_resp object; data without it marks the order false.
                                if (resultObject.has("ext_channel_resp")) {
                                    kkkGameChargeInfo.setState(true);
                                    JSONObject signObject = resultObject.getJSONObject("ext_channel_resp");
                                    Logger.d("signObject: " + signObject.toString());
                                    // Without a game_sign key, gameSign keeps the value from an
                                    // earlier order.
                                    if (signObject.has("game_sign")) {
                                        gameSign = signObject.getString("game_sign");
                                        Logger.d("game_sign: " + gameSign);
                                    }
                                } else {
                                    kkkGameChargeInfo.setState(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            gameSign = "";
                            kkkGameChargeInfo.setState(false);
                            Logger.d("resultInfo = null");
                        }

                        // Runs for every response, including a null one, so the caller always gets
                        // an answer.
                        iRequestCallback.onResponse(resultInfo);
                    }
                });
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        } else {
            iRequestCallback.onResponse(new ResultInfo());
        }
    }

    @Override
    public String getUserId() {
        // Read from the shared login holder, so it is null until the common login has stored a
        // user id.
        return CommonBackLoginInfo.getInstance().userId;
    }

    @Override
    public String getChannelVersion() {
        return "6.6.0";
    }

    @Override
    public String getChannelName() {
        return "x7";
    }

    @Override
    public boolean hasExitView() {
        return false;
    }

    @Override
    public void onDestroy(Activity activity) {

    }
}
