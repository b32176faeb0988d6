/*
 * Connects CommonInterface calls to JoloSDK. init checks the app id from metadata and registers
 * two listeners, and those listeners carry every login and payment result back to the saved
 * ImplCallback. login and reLogin only call JoloSDK.logoff. The only place a login is reported is
 * accountListener, which also stores the JoloUserInfo that charge later reads. charge builds a
 * JoloPayOrder from the charge info and that stored user, signs its JSON with the app key and
 * starts payment, and the outcome is handled in payListener.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.SdkLoginInfo;
import cn.draritro.gamesdk.base.inter.CommonInterface;
import cn.draritro.gamesdk.base.inter.ImplCallback;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.base.util.PhoneInfoUtil;
import cn.draritro.gamesdk.base.util.RsaSign;
import cn.draritro.gamesdk.channel.entry.JoloPayOrder;
import cn.draritro.gamesdk.channel.entry.JoloUserInfo;
import cn.draritro.tools.MathUtils;

import com.jolo.account.Jolo;
import com.jolo.jolopay.JoloPay;
import com.jolo.sdk.JoloSDK;

import org.json.JSONObject;

public class JoloChannel implements CommonInterface {

    /**
     * Saved by init; both listeners report through it, so init must run before any login or
     * payment result can be handled.
     */
    ImplCallback callback;
    private Activity activity;
    /**
     * Current account, set only inside accountListener and cleared by reLogin; charge needs it to
     * be non-null.
     */
    private JoloUserInfo userInfo;
    /**
     * Time of the last accepted login result, used to drop a repeat within 1500 ms.
     */
    private long lastLoginTime;

    @Override
    public void init(Activity mActivity, KKKGameInitInfo gameInitInfo, ImplCallback callback) {
        activity = mActivity;
        this.callback = callback;
        Logger.d(" 111111 id : " + MetaDataUtil.getAppIdSting(activity));
        // An empty app id reports -1 and skips SDK setup, so the listeners are never registered.
        if (TextUtils.isEmpty(MetaDataUtil.getAppIdSting(activity))) {
            callback.initOnFinish(-1, "初始化失败");
        } else {
            // 初始化
            JoloSDK.initJoloSDK(activity, MetaDataUtil.getAppIdSting(activity));
            // Registers the two listener fields declared below; as instance fields they are
            // already built before init can run.
            JoloSDK.initCallBack(accountListener, payListener);
            callback.initOnFinish(0, "初始化成功");
        }
    }


    @Override
    public String getUserId() {
        return CommonBackLoginInfo.getInstance().userId;
    }

    @Override
    public String getChannelVersion() {
        return "6.20.0008";
    }


    // 登录成功之后的回调
    private Jolo.onAccountResult accountListener = new Jolo.onAccountResult() {
        // 登录结果
        @Override
        public void onAccount(int resultCode, Intent intent) {
            // A result that is not RESULT_OK, or that has no Intent, is reported as failure -1.
            if (resultCode == Activity.RESULT_OK && intent != null) {
                // A success arriving within 1500 ms of the last accepted one is dropped with no
                // callback; lastLoginTime starts at 0, so the first one always passes.
                if (System.currentTimeMillis() - lastLoginTime < 1500) {
                    Log.e("commonsdk", "调用登录间隔太快");
                    return;
                }
                lastLoginTime = System.currentTimeMillis();
                Logger.d(" code : " + resultCode);
                // 成功
                String user_name = intent.getStringExtra("user_name");
                String user_id = intent.getStringExtra("user_id");
                String user_session = intent.getStringExtra("user_session");
                String game_signature = intent.getStringExtra("game_signature");
                String signature_string = intent.getStringExtra("signature_string");
                // The account is stored in userInfo before the user_id check, so charge can use it
                // even when no success is reported.
                JoloUserInfo info = new JoloUserInfo();
                info.setUserName(user_name);
                info.setSession(user_session);
                info.setUserId(user_id);
                info.setGameSignature(game_signature);
                info.setSignatureString(signature_string);
                // 当前帐号
                userInfo = info;
                Logger.d("onAccount account = " + signature_string);
                Logger.d("onAccount account_sign = " + game_signature);
                // An empty user_id still stores the account but reports neither success nor
                // failure.
                if (!TextUtils.isEmpty(user_id)) {
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("sessionid", user_session);
                        // The extra JSON carries only the session id; user_name is passed as the
                        // display name.
                        callback.onLoginSuccess("" + user_id, user_name, jo, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // 登录失败
                callback.onLoginFail(-1);
            }
        }
    };

    @Override
    public void login(Activity mActivity, SdkLoginInfo loginInfo) {
        // No login call is made here, only logoff; login results are handled in accountListener.
        activity = mActivity;
        //登陆
        JoloSDK.logoff(activity);
    }

    @Override
    public void reLogin(Activity mActivity, SdkLoginInfo loginInfo) {
        activity = mActivity;
        // Cleared so charge cannot use the previous account until accountListener stores a new
        // one.
        userInfo = null;
        JoloSDK.logoff(activity);
    }


    // 支付sdk接口
    private JoloPay.onPayResult payListener = new JoloPay.onPayResult() {
        // 支付回调
        @Override
        public void onPay(int resultCode, Intent intent) {
            // Success needs RESULT_OK, an Intent and a non-empty pay_resp_order; every other case
            // is reported as -2.
            if (resultCode == Activity.RESULT_OK && intent != null) {
                // 支付成功
                String resp = intent.getStringExtra("pay_resp_order");
                intent.getStringExtra("pay_resp_sign");
                if (!TextUtils.isEmpty(resp)) {
                    callback.onPayFinish(0);
                } else {
                    callback.onPayFinish(-2);
                }
            } else {
                callback.onPayFinish(-2);
            }
        }
    };

    @Override
    public void charge(Activity mActivity, KKKGameChargeInfo chargeInfo) {
        activity = mActivity;
        // Scaled from the amount and the charge rate with MathUtils, then truncated by the int
        // cast; it is used only in the fallback description.
        int goodsMoney = (int) MathUtils.mul(MathUtils.div(chargeInfo.getAmount(), 100.0), chargeInfo.getRate());
        String goodsName = goodsMoney + chargeInfo.getProductName();

        //支付
        JoloPayOrder joloOrder = new JoloPayOrder();
        // 以下是探金的商户号和应用key
        joloOrder.setMerchantId(MetaDataUtil.getAppIdSting(activity));    // 商户编号 = 探金商户编号
        joloOrder.setAppName(PhoneInfoUtil.getAppName(activity));        // 应用程序名称 = 探金应用程序名称
        joloOrder.setOrderId(chargeInfo.getOrderId());
        joloOrder.setNotifyUrl(chargeInfo.getChannelNotifyUrl());//回调地址
        // The raw amount is sent unchanged as a string, unlike goodsMoney.
        joloOrder.setAmount("" + chargeInfo.getAmount());//价格
        // An empty description falls back to goodsMoney followed by the product name.
        if (TextUtils.isEmpty(chargeInfo.getDes())) {
            joloOrder.setDescription(goodsName);//商品描述
        } else {
            joloOrder.setDescription(chargeInfo.getDes());
        }
        joloOrder.setProductName(chargeInfo.getProductName());       // 商品名称
        // Built from the amount read as a float, e.g. amount 600 gives product id No600.0.
        joloOrder.setProductId("No" + Float.valueOf("" + chargeInfo.getAmount()));         // 商品编号
        // Throws a NullPointerException if no account was stored by accountListener, or after
        // reLogin cleared it.
        joloOrder.setUserId(userInfo.getUserId());        // 用户标识
        joloOrder.setAccount(userInfo.getUserName());          // 用户使用探金登陆的账号

        String jsonOrder = joloOrder.toJsonString();

        Logger.d("order..****" + jsonOrder);
        // The signature is computed over exactly the JSON string that is sent, so the order must
        // not change after toJsonString.
        JoloSDK.startPay(activity, jsonOrder, RsaSign.sign(jsonOrder, MetaDataUtil.getAppkey(activity)));

    }

    @Override
    public boolean showExitView(Activity mActivity) {
        activity = mActivity;
        return false;
    }

    @Override
    public boolean hasExitView() {
        return false;
    }

    @Override
    public boolean getAdult(Activity mActivity) {
        activity = mActivity;
        return false;
    }

    @Override
    public void setDebug(boolean isDebug) {

    }

    @Override
    public boolean showPersonView(Activity mActivity) {
        activity = mActivity;
        return false;
    }

    @Override
    public void controlFlow(Activity mActivity, boolean isShow) {
        activity = mActivity;
    }

    @Override
    public void onDestroy(Activity mActivity) {
        activity = mActivity;
        // Releases the SDK that init set up.
        JoloSDK.releaseJoloSDK();
    }

    @Override
    public void roleLogin(Activity mActivity, KKKGameRoleData gameRoleData) {
        activity = mActivity;
    }

    @Override
    public void roleCreate(Activity mActivity, KKKGameRoleData gameRoleData) {
        activity = mActivity;
    }

    @Override
    public void roleLevelUpdate(Activity mActivity, KKKGameRoleData gameRoleData) {
        activity = mActivity;
    }

    @Override
    public String getChannelName() {
        return "jolo";
    }

}
