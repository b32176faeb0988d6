/*
 * Sits between the channel SDK and the game: each ImplCallback method either forwards its
 * arguments straight to the game callback or hands them to FuseLoginFlow, FuseApiRequests or
 * PayOrderHelper. The activity, manager, game callback, config, channel id and media tracking
 * handler are fixed at construction and reused by every delegated call. On login success the
 * switch flag is set and the login info saved before the login flow starts.
 */
package cn.draritro.gamesdk.fuse;

import android.app.Activity;
import android.os.Handler;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.inter.ICallback;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.inter.ImplCallback;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.base.util.Config;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.fuse.bean.RealNameResult;
import cn.draritro.gamesdk.fuse.http.FuseApiRequests;
import cn.draritro.gamesdk.fuse.media.MediaTrackHandler;
import cn.draritro.gamesdk.fuse.util.FuseLoginFlow;
import cn.draritro.gamesdk.fuse.util.PayOrderHelper;

import org.json.JSONObject;

/**
 * 渠道结果回到融合：登录交给 FuseLoginFlow 做服务端校验，支付通知交给 PayOrderHelper，其余转给游戏回调
 */
public class FuseCallback implements ImplCallback {

    /**
     * Supplies its application context to the network calls and is passed as is to the login and
     * order helpers.
     */
    private final Activity activity;
    private final CommonSdkMangerImpl sdkManager;
    private final KKKGameCallBack gameCallBack;
    private final Config config;
    private final int platformChannelId;
    private final MediaTrackHandler mediaTrackHandler;

    public FuseCallback(Activity activity, CommonSdkMangerImpl sdkManager, KKKGameCallBack gameCallBack, Config config,
                        int platformChannelId, MediaTrackHandler mediaTrackHandler) {
        this.activity = activity;
        this.sdkManager = sdkManager;
        this.gameCallBack = gameCallBack;
        this.config = config;
        this.platformChannelId = platformChannelId;
        this.mediaTrackHandler = mediaTrackHandler;
    }

    /**
     * 渠道初始化失败时记录状态并通知游戏；成功时由融合初始化结果通知游戏（H5 游戏需要融合返回的地址）
     */
    @Override
    public void initOnFinish(int code, String msg) {
        Logger.d("渠道初始化回调 code=" + code + " msg=" + msg);
        // Code 0 returns without touching channelInitState. Any other value, negative included, is
        // stored on the manager and sent to the game with the channel's message.
        if (code != 0) {
            sdkManager.channelInitState = code;
            sdkManager.notifyInitResult(gameCallBack, msg, code);
        }
    }

    @Override
    public void onLoginSuccess(String userId, String userName, JSONObject data, String isSwitch, Handler handler) {
        Logger.d("渠道登录成功 userId=" + userId + " isSwitch=" + isSwitch);
        // isSwitch must be exactly the string "1" to mark an account switch. Null or any other
        // value leaves isChangeUser as it was.
        if ("1".equals(isSwitch)) {
            CommonBackLoginInfo.getInstance().isChangeUser = true;
        }
        // The fourth argument is always empty here. The channel id given to the constructor is
        // passed along with the user data.
        FuseLoginFlow.saveLoginInfo(activity, userId, userName, "", data, platformChannelId);
        FuseLoginFlow.doLogin(activity, data, handler, gameCallBack, config, sdkManager, mediaTrackHandler);
    }

    @Override
    public void onLoginFail(int code) {
        FuseLoginFlow.loginFailed(activity, gameCallBack, code);
    }

    @Override
    public void loginOnFinish(int code, String msg) {
        gameCallBack.loginOnFinish(code, msg);
    }

    @Override
    public void reloginOnFinish(int code, String msg) {
        gameCallBack.reloginOnFinish(code, msg);
    }

    @Override
    public void onPayFinish(int code) {
        // The channel's pay result code goes through the login flow helper rather than directly to
        // the game callback.
        FuseLoginFlow.reportChargeResult(gameCallBack, code);
    }

    @Override
    public void exitViewOnFinish(int code, String msg) {
        gameCallBack.exitViewOnFinish(code, msg);
    }

    @Override
    public void getOrderId(JSONObject data, KKKGameChargeInfo chargeInfo, IRequestCallback callback) {
        // Order submission gets the application context, not the activity. The server's answer
        // reaches the channel through the callback it passed in.
        FuseApiRequests.submitOrder(activity.getApplicationContext(), chargeInfo, data, callback);
    }

    @Override
    public void refreshToken(JSONObject data) {
        FuseApiRequests.refreshToken(activity.getApplicationContext(), data);
    }

    @Override
    public void noticeOrder(String url, JSONObject data) {
        // The channel name from the config constants is recorded together with the notify url and
        // the order data.
        PayOrderHelper.recordOrder(activity, config.constants.channelName, url, data);
    }

    @Override
    public JSONObject getPaySign(JSONObject data) {
        // The caller's own JSONObject is returned after putYSDKPaySign has received it; no new
        // object is built here.
        FuseApiRequests.putYSDKPaySign(data);
        return data;
    }

    /**
     * 渠道通知融合的事件，目前只有实名完成
     */
    @Override
    public void callRequest(String function, Object data, ICallback callback) {
        Logger.d("渠道事件：" + function);
        // Any other function name is ignored, and the ICallback argument is not called on any
        // path. Age comes from the shared login info: 17 gives {"age":17,"is_legal_age":false},
        // and 18 or more gives true.
        if ("onRealNameFinish".equals(function)) {
            int age = CommonBackLoginInfo.getInstance().age;
            gameCallBack.extendFunctionOnFinish("realName", RealNameResult.build(age, age >= 18));
        }
    }
}
