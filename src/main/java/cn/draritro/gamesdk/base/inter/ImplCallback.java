/*
 * Lets the channel layer hand results back to the fuse layer as codes and messages for init,
 * login, relogin, pay and exit. It also carries calls the channel makes the other way: asking for
 * an order id, a pay signature, a token refresh, an order notice or a named request with a
 * callback.
 */
package cn.draritro.gamesdk.base.inter;

import android.os.Handler;

import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;

import org.json.JSONObject;

/**
 * 渠道把结果交给融合的回调
 */
public interface ImplCallback {
    void initOnFinish(int code, String msg);

    /**
     * @param isSwitch "1" 表示切换账号
     * @param handler  渠道接收融合登录校验结果的 handler，可为 null
     */
    void onLoginSuccess(String userId, String userName, JSONObject data, String isSwitch, Handler handler);

    void onLoginFail(int code);

    void loginOnFinish(int code, String msg);

    void reloginOnFinish(int code, String msg);

    void onPayFinish(int code);

    void exitViewOnFinish(int code, String msg);

    void getOrderId(JSONObject data, KKKGameChargeInfo chargeInfo, IRequestCallback callback);

    void refreshToken(JSONObject data);

    void noticeOrder(String url, JSONObject data);

    JSONObject getPaySign(JSONObject data);

    void callRequest(String function, Object data, ICallback callback);
}
