/*
 * Wraps the channel SDK exposed as QuickSDK, Sdk, User, Payment and Extend behind CommonInterface,
 * and forwards the host Activity's lifecycle through IActivityCycle. init reads the game code and
 * key, creates the SDK and starts it. The login, logout, account-switch, pay and exit notifiers
 * are registered, and channelCode is read, only once init succeeds. A login or account switch
 * first goes through an optional extension query for age and realName before onLoginSuccess is
 * reported. Role calls store the latest role data, and charge needs it before it builds an order;
 * without it, charge only shows a toast.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.content.Intent;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.SdkLoginInfo;
import cn.draritro.gamesdk.base.inter.CommonInterface;
import cn.draritro.gamesdk.base.inter.IActivityCycle;
import cn.draritro.gamesdk.base.inter.ImplCallback;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.base.util.ToastUtil;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONObject;

public class QuickSdkChannel implements CommonInterface, IActivityCycle {
    /**
     * Latest role from submitRoleInfo; charge refuses to pay while it is null.
     */
    private KKKGameRoleData roleInfo = null;
    /**
     * Static, so it is shared by all instances; it stays -1 until init succeeds and is sent as
     * channel_code on login.
     */
    private static int channelCode = -1;
    private String gameCode;
    private String gameKey;
    private SdkLoginInfo loginInfo = null;
    /**
     * Saved by init; every notifier reports through it.
     */
    private ImplCallback callback;
    private Activity activity;
    boolean loggedIn = false;

    /**
     * Called only from the init success notifier, so before init succeeds no login, logout, pay or
     * exit result is handled.
     */
    private void registerNotifiers() {
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Logger.d("LoginNotifier onSuccess");
                // Success is not reported directly; it waits for the extension query in
                // requestRealNameInfo.
                requestRealNameInfo(userInfo);
            }

            @Override
            public void onCancel() {
                Logger.d("LoginNotifier onCancel");
                // Cancel and failure both become login failure -1.
                callback.onLoginFail(-1);
            }

            @Override
            public void onFailed(String msg, String trace) {
                Logger.d("LoginNotifier onFailed msg : " + msg + " , trace : " + trace);
                callback.onLoginFail(-1);
            }
        });

        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Logger.d("LogoutNotifier onSuccess");
                // A logout is reported as relogin code 0; a failed logout is only logged.
                callback.reloginOnFinish(0, "切换账号");
            }

            @Override
            public void onFailed(String msg, String trace) {
                Logger.d("LogoutNotifier onFailed , msg : " + msg + " , trace : " + trace);
            }
        });

        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Logger.d("SwitchAccountNotifier onSuccess");
                // reloginOnFinish(4) is sent as soon as requestRealNameInfo returns, whether or
                // not its query has reported yet, so the relogin and the new login success arrive
                // as separate callbacks.
                requestRealNameInfo(userInfo);
                callback.reloginOnFinish(4, "浮标切换账号");
            }

            @Override
            public void onCancel() {
                // Cancel and failure of a switch are only logged; the caller is not told.
                Logger.d("SwitchAccountNotifier onCancel");
            }

            @Override
            public void onFailed(String msg, String trace) {
                Logger.d("SwitchAccountNotifier onFailed , msg : " + msg + " , trace : " + trace);
            }
        });

        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {
                Logger.d("PayNotifier onSuccess");
                // Success maps to 0; cancel and failure both map to -2.
                callback.onPayFinish(0);
            }

            @Override
            public void onCancel(String cpOrderId) {
                Logger.d("PayNotifier onCancel");
                callback.onPayFinish(-2);
            }

            @Override
            public void onFailed(String cpOrderId, String msg, String trace) {
                Logger.d("PayNotifier onFailed , msg : " + msg + " , trace : " + trace);
                callback.onPayFinish(-2);
            }
        });

        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Logger.d("ExitNotifier onSuccess");
                // Exit success reports 0; failure reports 2 with the continue-game message.
                callback.exitViewOnFinish(0, "退出游戏");
            }

            @Override
            public void onFailed(String msg, String trace) {
                Logger.d("ExitNotifier onFailed , msg : " + msg + " , trace : " + trace);
                callback.exitViewOnFinish(2, "继续游戏");
            }
        });


    }

    /**
     * Every path ends in notifyLoginSuccess, except a query that succeeds with no result or with
     * an unreadable age or realName.
     */
    private void requestRealNameInfo(final UserInfo userInfo) {
        Extend extend = Extend.getInstance();
        // Function 105 is called only when Extend reports it supported; otherwise age 0 and
        // realName false are sent at once.
        if (extend.isFunctionSupported(105)) {
            Extend.getInstance().callFunctionWithParamsCallBack(activity, 105, new BaseCallBack() {

                @Override
                public void onSuccess(Object... obj) {
                    // An empty result, or a JSON without an int age and a boolean realName, ends
                    // here and no login result is reported.
                    if (obj!=null&&obj.length>0) {
                        // The first result element must be a JSONObject; any other type throws
                        // ClassCastException, which the try below does not cover.
                        JSONObject jsonObject=(JSONObject)obj[0];
                        Logger.d("json", "=========="+jsonObject.toString());
                        try {
                            int age=jsonObject.getInt("age");
                            boolean realName=jsonObject.getBoolean("realName");
                            notifyLoginSuccess(userInfo,age,realName);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailed(Object... results) {
                    Logger.d("invokeRealName onFailed");
                    //失败：实名信息未知，按不支持实名查询时一样通知登录成功
                    notifyLoginSuccess(userInfo,0,false);
                }
            });
        }else{
            notifyLoginSuccess(userInfo,0,false);
        }
    }

    /**
     * Builds the extra JSON with uid, token, channel_code, age and realName; a failed put is
     * printed and the partly filled object is still sent.
     */
    private void notifyLoginSuccess(UserInfo userInfo,int age,boolean realName){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", userInfo.getUID());
            jsonObject.put("token", userInfo.getToken());
            jsonObject.put("channel_code", channelCode);
            jsonObject.put("age",age);
            jsonObject.put("realName",realName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The UID is used as the user id and getUserName as the display name.
        callback.onLoginSuccess(userInfo.getUID(), userInfo.getUserName(), jsonObject, null, null);
    }

    @Override
    public void init(Activity mActivity, KKKGameInitInfo initInfo, final ImplCallback callback) {
        activity = mActivity;
        this.callback = callback;

        // 初始化渠道时，请首先获取下列信息

        String[] params = MetaDataUtil.getELParams(activity);
        // getELParams must return at least two entries, game code first and game key second.
        gameCode = params[0];
        gameKey = params[1];
        Logger.d("code : " + gameCode + " , key : " + gameKey);

        // The order is onCreate, then setting the init notifier, then init, so the notifier is in
        // place before init can report.
        Sdk.getInstance().onCreate(activity);

        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Logger.d("InitNotifier onSuccess");
                callback.initOnFinish(0, "初始化成功");
                // initOnFinish(0) is sent before the notifiers are registered.
                registerNotifiers();

                // channelCode is read only after initOnFinish returns, so anything that reads it
                // inside initOnFinish still sees -1.
                channelCode = Extend.getInstance().getChannelType();
            }

            @Override
            public void onFailed(String msg, String trace) {
                Logger.d("InitNotifier onFailed msg : " + msg + " , trace : " + trace);
                callback.initOnFinish(-1, "初始化失败");
            }
        });

        Sdk.getInstance().init(activity, gameCode, gameKey);

    }


    @Override
    public String getUserId() {
        return CommonBackLoginInfo.getInstance().userId;
    }

    @Override
    public String getChannelVersion() {
        return "2.7.1";
    }

    @Override
    public String getChannelName() {
        return "el";
    }

    @Override
    public void login(Activity mActivity, SdkLoginInfo loginInfo) {
        this.loginInfo = loginInfo;
        // The result arrives through the LoginNotifier set in registerNotifiers.
        activity = mActivity;
        //登陆
        User.getInstance().login(activity);

    }

    @Override
    public void reLogin(Activity mActivity, SdkLoginInfo loginInfo) {
        this.loginInfo = loginInfo;
        activity = mActivity;
        login(activity, null);
    }


    @Override
    public void charge(Activity mActivity, final KKKGameChargeInfo chargeInfo) {
        activity = mActivity;
        // Without a role from roleLogin, roleCreate or roleLevelUpdate, only a toast is shown and
        // no pay result is reported.
        if (roleInfo == null) {
            ToastUtil.toastInfo(activity, "请先角色登录");
        } else {
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(roleInfo.getServerId());
            gameRoleInfo.setServerName(roleInfo.getServerName());
            gameRoleInfo.setGameRoleName(roleInfo.getRoleName());
            gameRoleInfo.setGameRoleID(roleInfo.getRoleId());
            gameRoleInfo.setGameUserLevel(roleInfo.getRoleLevel());
            gameRoleInfo.setVipLevel(roleInfo.getVipLevel());
            gameRoleInfo.setGameBalance(roleInfo.getUserMoney());
            gameRoleInfo.setPartyName(roleInfo.getPartyName());//工会名称
            gameRoleInfo.setRoleCreateTime(roleInfo.getRoleCTime());
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setCpOrderID(chargeInfo.getOrderId());
            orderInfo.setGoodsName(chargeInfo.getProductName());
            // Count, amount and price are all derived from getAmount, e.g. 600 gives count 60,
            // amount 6.0 and price 6.0.
            orderInfo.setCount(chargeInfo.getAmount() / 10);
            orderInfo.setAmount(chargeInfo.getAmount() / 100.0);
            orderInfo.setGoodsID(chargeInfo.getProductIdCp());
            orderInfo.setPrice(chargeInfo.getAmount() / 100.0);
            orderInfo.setGoodsDesc(chargeInfo.getDes());
            orderInfo.setExtrasParams(chargeInfo.getCallBackInfo());
            // The outcome arrives through the PayNotifier, as 0 or -2.
            Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);
        }
    }


    @Override
    public boolean showExitView(Activity mActivity) {
        activity = mActivity;
        // Always returns true; the actual exit choice comes back through the ExitNotifier as
        // exitViewOnFinish.
        Sdk.getInstance().exit(activity);
        return true;
    }

    @Override
    public boolean hasExitView() {
        // The SDK decides whether the channel shows its own exit dialog.
        return QuickSDK.getInstance().isShowExitDialog();
    }

    @Override
    public boolean getAdult(Activity mActivity) {
        return false;
    }

    @Override
    public void setDebug(boolean isDebug) {

    }

    @Override
    public boolean showPersonView(Activity mActivity) {
        return false;
    }

    @Override
    public void controlFlow(Activity mActivity, boolean isShow) {
        activity = mActivity;
    }

    @Override
    public void onDestroy(Activity mActivity) {
        activity = mActivity;
        Sdk.getInstance().onDestroy(activity);
    }

    /**
     * Each lifecycle method records the Activity and forwards the call to Sdk unchanged.
     */
    @Override
    public void onStart(Activity mActivity) {
        activity = mActivity;
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity mActivity) {
        activity = mActivity;
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity mActivity) {
        activity = mActivity;
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity mActivity) {
        activity = mActivity;
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity mActivity) {
        activity = mActivity;
        Sdk.getInstance().onStop(activity);
    }

    @Override
    public void onActivityResult(Activity mActivity, int requestCode, int resultCode,
                                 Intent intent) {
        activity = mActivity;
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, intent);
    }

    @Override
    public void onNewIntent(Activity mActivity, Intent intent) {
        activity = mActivity;
        // Only the Intent is forwarded; the Activity is just recorded.
        Sdk.getInstance().onNewIntent(intent);
    }

    /**
     * Stores the role for charge, then sends it to User; createRole is true only when called from
     * roleCreate.
     */
    private void submitRoleInfo(Activity mActivity, KKKGameRoleData gameRoleData, boolean createRole) {
        this.roleInfo = gameRoleData;
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(gameRoleData.getServerId());
        gameRoleInfo.setServerName(gameRoleData.getServerName()); //游戏区服名称
        gameRoleInfo.setGameRoleName(gameRoleData.getRoleName());
        gameRoleInfo.setGameRoleID(gameRoleData.getRoleId());
        gameRoleInfo.setGameBalance(gameRoleData.getUserMoney()); //设置用户余额
        gameRoleInfo.setVipLevel(gameRoleData.getVipLevel()); //设置vip等级
        gameRoleInfo.setGameUserLevel(gameRoleData.getRoleLevel()); //游戏角色等级
        gameRoleInfo.setPartyName(gameRoleData.getPartyName()); //设置帮派
        gameRoleInfo.setRoleCreateTime(gameRoleData.getRoleCTime());
        gameRoleInfo.setPartyId(gameRoleData.getPartyId()); //设置帮派id
        gameRoleInfo.setGameRoleGender(gameRoleData.getGender());
        gameRoleInfo.setGameRolePower(gameRoleData.getPower());
        // Party role id and name reuse the role's own id and name.
        gameRoleInfo.setPartyRoleId(gameRoleData.getRoleId());
        gameRoleInfo.setPartyRoleName(gameRoleData.getRoleName());
        // The profession id is sent as a string.
        gameRoleInfo.setProfessionId(String.valueOf(gameRoleData.getProfessionId()));
        gameRoleInfo.setProfession(gameRoleData.getProfession());
        // The friend list is always the fixed text 无.
        gameRoleInfo.setFriendlist("无");  //设置好友关系列表
        User.getInstance().setGameRoleInfo(mActivity, gameRoleInfo, createRole);
    }

    @Override
    public void roleLogin(Activity mActivity, KKKGameRoleData gameRoleData) {
        activity = mActivity;
        submitRoleInfo(activity, gameRoleData, false);
    }

    @Override
    public void roleCreate(Activity mActivity, KKKGameRoleData gameRoleData) {
        activity = mActivity;
        submitRoleInfo(activity, gameRoleData, true);
    }

    @Override
    public void roleLevelUpdate(Activity mActivity, KKKGameRoleData gameRoleData) {
        activity = mActivity;
        submitRoleInfo(activity, gameRoleData, false);
    }

}
