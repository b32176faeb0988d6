/*
 * Bridges CommonInterface calls to DWNetPlatform and reports results back through the ImplCallback
 * saved by init. init must run first: it stores the callback, reads appId from metadata and
 * creates the floating button, and login, charge and onDestroy all use these later. A successful
 * login builds an extra JSON from the platform's status string and shows the floating button once.
 * charge converts the amount and maps the pay state to 0 or -2. Most other methods only record the
 * latest Activity or return fixed values.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.SdkLoginInfo;
import cn.draritro.gamesdk.base.inter.CommonInterface;
import cn.draritro.gamesdk.base.inter.ImplCallback;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.MetaDataUtil;

import com.duwan.sdk.DWNetPlatform;
import com.duwan.sdk.Order;
import com.duwan.sdk.callback.DWCallback;
import com.duwan.sdk.floatmanage.FloatViewMangaer;

import org.json.JSONException;
import org.json.JSONObject;

public class DwChannel implements CommonInterface {

    /**
     * Overwritten by nearly every call with the latest Activity; init uses it for metadata and the
     * floating button, and login and charge pass it to the platform.
     */
    private Activity activity;
    /**
     * Set in init and read inside every platform callback below, so init must run before login or
     * charge.
     */
    ImplCallback callback;
    /**
     * Taken from account_id in the status JSON of the last successful login.
     */
    private String accountId;
    /**
     * Read from manifest metadata in init and copied into the login extra as app_id.
     */
    private String appId;


    /**
     * Makes the floating button show only on the first successful login, not again on each
     * relogin.
     */
    private boolean floatShown;
    private FloatViewMangaer floatManager = null;

    @Override
    public void init(Activity mActivity, KKKGameInitInfo gameInitInfo, final ImplCallback callback) {
        activity = mActivity;
        this.callback = callback;

        appId = MetaDataUtil.getRealAppid(activity);
        Logger.d("appId = " + appId);
        // The platform reports 1 for a finished init; any other state is passed on as -1 with the
        // parameter-fetch failure message.
        DWNetPlatform.getInstance().init(mActivity, new DWCallback() {
            public void onResult(int state, String status) {

                if (state == 1) {
                    callback.initOnFinish(0, "初始化成功");
                } else {
                    callback.initOnFinish(-1, "初始化失败,获取参数失败");
                }
            }
        });

        DWNetPlatform.getInstance().setDebug(false);

        // The button is created here but stays hidden until a login succeeds; onDestroy removes
        // it.
        floatManager = new FloatViewMangaer(activity);


        floatManager.createFloatButton();

    }


    @Override
    public String getUserId() {
        return CommonBackLoginInfo.getInstance().userId;
    }

    @Override
    public String getChannelVersion() {
        return "3.6.0";
    }

    @Override
    public String getChannelName() {
        return "dw";
    }

    @Override
    public void login(Activity mActivity, SdkLoginInfo loginInfo) {
        activity = mActivity;

        Logger.d("登陆开始--");

        DWNetPlatform.getInstance().login(activity, new DWCallback() {

            public void onResult(int state, String status) {

                // State 5 is treated as login success; status must then be a JSON string holding
                // account_id and token.
                if (state == 5) {
                    try {
                        JSONObject json = new JSONObject(status);
                        accountId = json.getString("account_id");

                        JSONObject ext = new JSONObject();
                        ext.put("account_id", accountId);
                        ext.put("app_id", appId);
                        ext.put("token", json.getString("token"));
                        callback.onLoginSuccess(accountId, accountId, ext, null, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (!floatShown) {
                        floatShown = true;
                        floatManager.showFloatButton(0, 50);

                    }


                } else {
                    // Every state other than 5 is reported as a failed login with code -1.
                    callback.onLoginFail(-1);
                }
            }
        });

    }

    @Override
    public void reLogin(Activity mActivity, SdkLoginInfo loginInfo) {
        activity = mActivity;
        // reLogin only repeats login with the new Activity; no logout is done first.
        login(activity, loginInfo);
    }

    @Override
    public void charge(Activity mActivity, KKKGameChargeInfo chargeInfo) {
        activity = mActivity;

        Order order = new Order();
        order.setTitle(chargeInfo.getProductName());
        order.setCpOrderId(chargeInfo.getOrderId());
        // The amount is divided by 100 before it goes to the platform, e.g. 600 becomes 6.
        order.setMoney(chargeInfo.getAmount() / 100);
        order.setCpInfo(chargeInfo.getCallBackInfo());
        Logger.d("充值");
        DWNetPlatform.getInstance().pay(activity, order, new DWCallback() {

            public void onResult(int state, String status) {
                // Only STATE_PAY_SUCCESS maps to 0; every other state, cancel included, is
                // reported as -2.
                callback.onPayFinish(state == DWNetPlatform.STATE_PAY_SUCCESS ? 0 : -2);
            }
        });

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
        // Relies on init having created floatManager.
        floatManager.removeFloatButton();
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


}
