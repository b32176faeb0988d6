/*
 * Bridges a game page in a WebView and the native game SDK in both directions. The page calls
 * H5CallClient with a JSON string holding an integer type and a data object. That string is posted
 * to a main-looper handler, parsed into an H5Message and routed by h5CallClient to the handler for
 * that type. Replies, whether built at once or passed in later through the public callback
 * methods, are wrapped by getRespH5Result and sent by clientCallH5. clientCallH5 serialises them
 * and posts them to a second handler, which runs window.BRIDGE.clientCallH5 in the page. The
 * isRelogin flag decides whether a login result is reported as a plain login or a re-login.
 */
package com.draritro.h5game;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.draritro.gamesdk.KKKGameSdk;
import cn.draritro.gamesdk.api.KKKCallback;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.RoleFriend;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.base.util.ToastUtil;
import cn.draritro.tools.AppUtils;
import cn.draritro.tools.encryption.Md5Utils;

import com.draritro.h5game.bridge.H5ClientConfig;
import com.draritro.h5game.bridge.H5Message;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5JavaScript {

    /**
     * Both handlers are created only when the constructor gets an activity that is not finishing;
     * while they are null, calls in either direction are dropped without any message. Both use the
     * activity's main looper, so parsing, SDK calls and WebView loads that go through them run on
     * the main thread.
     */
    private Handler callClientHandler;
    private Handler callH5Handler;

    private WebView h5WebView;

    /**
     * Set when the page sends type 18 and cleared by the next loginCallback, which reads it to
     * choose the reply type.
     */
    private boolean isRelogin = false; // 用来标示是否是重新登录
    private boolean isFloatWindowRelogin = false; //用来标示是否是浮点切换账号操作



    //外部接口定义类型 START...
    private static final int TYPE_INIT = 1;//初始化
    /**
     * The page uses these codes for requests, and each reply reuses the request's code, e.g. a
     * type 8 request is answered by a type 8 message carrying uid.
     */
    private static final int TYPE_LOGIN = 2;//登陆
    private static final int TYPE_RELOGIN = 3;//重登陆
    private static final int TYPE_CHARGE = 4;//充值
    private static final int TYPE_ROLE_CREATE = 5;//角色创建
    private static final int TYPE_ROLE_LOGIN = 6;//角色上线
    private static final int TYPE_ROLE_LEVEL_UPDATE = 7;//角色升级
    private static final int TYPE_GET_UID = 8;//获取id
    private static final int TYPE_GET_CHANNEL = 9;//获取渠道号
    private static final int TYPE_GET_FROMID = 10; //获取packageId
    private static final int TYPE_JUMP_GM_PAGE = 11; //进入GM页面
    private static final int TYPE_CHECK_REALNAME = 12; //获取实名认证的年龄
    private static final int TYPE_CHECK_BINDPHONE = 13;//获取是否绑定手机
    private static final int TYPE_JUMP_BINDPHONE_PAGE = 14; //跳转到绑定手机页面
    private static final int TYPE_JUMP_ACCOUNT_CENTER = 15; //跳转到用户中心
    private static final int TYPE_FLOAT_SWITCH_ACCOUNT = 16; //切换账号

    private static final int TYPE_GET_GAMEID = 17; //获取游戏编码

    private static final int TYPE_RELOGIN_WITH_PARAMS = 18; //注销登陆

    //外部接口定义类型 END.....

    H5JavaScript(final Activity activity, WebView h5WebView, H5ClientConfig h5ClientConfig) {
        this.h5WebView = h5WebView;
        if (activity != null && !activity.isFinishing()) {
            // Runs once for each string the page passed to H5CallClient. Messages without a type
            // key, or with type 0 or below, are dropped. A message with a type but no data object
            // makes getJSONObject throw, and that error is only printed, so every request must
            // carry a data object even if it is empty.
            callClientHandler = new Handler(activity.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    String h5jsStr = (String) msg.obj;
                    Logger.d("H5CallClient=" + h5jsStr);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(h5jsStr);
                        if (jsonObject.has("type")) {
                            int type = jsonObject.getInt("type");
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (type > 0) {
                                H5Message h5Message = new H5Message();
                                h5Message.setType(type);
                                h5Message.setData(data);
                                h5CallClient(activity, h5Message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            callH5Handler = new Handler(activity.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    String jsonStr = (String) msg.obj;
                    // 转义后放入JS单引号字符串
                    String escapedJsonStr = jsonStr.replace("\\", "\\\\").replace("'", "\\'");
                    // The escaping above doubles backslashes before it escapes single quotes. In
                    // the opposite order, the backslash added before each quote would itself be
                    // doubled and end the JavaScript string early. For example, it's becomes it\'s
                    // inside the quotes.
                    String h5jsStr = "javascript:window.BRIDGE.clientCallH5('" + escapedJsonStr + "')";
                    // With no WebView the reply is discarded without a log line.
                    if (h5WebView != null) {
                        Logger.d("ClientCallH5=" + jsonStr);
                        h5WebView.loadUrl(h5jsStr);
                    }
                }
            };
        }
    }

    /**
     * Only hands the raw string to callClientHandler, so parsing and all SDK work happen on the
     * main looper rather than on the thread the JavaScript call arrives on. If the handler was
     * never created, the call does nothing.
     */
    @JavascriptInterface
    public void H5CallClient(String h5jsStr) {
        if (callClientHandler != null) {
            Message message = new Message();
            message.what = 1;
            message.obj = h5jsStr;
            callClientHandler.sendMessage(message);
        }
    }


    /**
     * Serialises to an object with type and data keys. With org.json, putting a null value removes
     * the key, so a null data object (for example from a failed getCommonObj) reaches the page
     * with no data key.
     */
    public void clientCallH5(H5Message h5Message) {
        if (h5Message != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", h5Message.getType());
                jsonObject.put("data", h5Message.getData());
                if (callH5Handler != null) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = jsonObject.toString();
                    callH5Handler.sendMessage(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Getter types and init answer at once through clientCallH5. Login, charge, role and
     * page-opening types only forward to the SDK, and loginCallback and chargeCallback report
     * those results when they are called. A JSONException from charge or the role parser, such as
     * a missing key, aborts the request with only a stack trace, and the page gets no reply.
     * Unknown types fall through to default and are ignored.
     */
    public void h5CallClient(final Activity activity, final H5Message h5Message) {
        try {

            // Type 1 is the only type accepted while the SDK singleton is null. init itself only
            // reports app version info and does not create or touch the SDK.
            if (h5Message.getType() != TYPE_INIT && KKKGameSdk.getInstance() == null) {
                ToastUtil.toastInfo(activity, "需要先进行初始化操作");
                return;
            }

            switch (h5Message.getType()) {
                case TYPE_CHARGE: //充值
                    charge(activity, h5Message);
                    break;
                case TYPE_INIT: //初始化
                    init(activity);
                    break;
                case TYPE_LOGIN: //登陆
                    login(activity);
                    break;
                case TYPE_RELOGIN: //切换账号
                    reLogin(activity);
                    break;
                case TYPE_CHECK_BINDPHONE: //检测手机号是否绑定
                    checkBindPhone();
                    break;
                case TYPE_ROLE_CREATE: //角色创建
                    // The role data is parsed before the call. Null request data yields null, and
                    // roleCreate, roleLogin and roleLevelUpdate then do nothing.
                    roleCreate(activity, getCommonSdkExtendData(h5Message));
                    break;
                case TYPE_ROLE_LOGIN: //角色登陆
                    roleLogin(activity, getCommonSdkExtendData(h5Message));
                    break;
                case TYPE_ROLE_LEVEL_UPDATE: //角色升级
                    roleLevelUpdate(activity, getCommonSdkExtendData(h5Message));
                    break;
                case TYPE_GET_CHANNEL: //获取渠道ID
                    getChannelId(activity);
                    break;
                case TYPE_GET_UID: // 获取用户ID
                    getUid(activity);
                    break;
                case TYPE_GET_FROMID://获取fromId
                    getFromId(activity);
                    break;
                case TYPE_GET_GAMEID: //获取gameId
                    getGameId(activity);
                    break;
                case TYPE_JUMP_ACCOUNT_CENTER: //跳转到个人中心
                    showPersonView(activity);
                    break;
                case TYPE_CHECK_REALNAME: //获取实名认证的用户年龄
                    getUserAge(activity);
                    break;
                case TYPE_FLOAT_SWITCH_ACCOUNT: //悬浮球切换账号
                    break;
                case TYPE_JUMP_BINDPHONE_PAGE: //跳转到绑定手机页面
                    showBindPhoneView(activity);
                    break;
                case TYPE_JUMP_GM_PAGE:  //跳转到GM页面
                    jumpGmPage(activity, h5Message);
                    break;
                case TYPE_RELOGIN_WITH_PARAMS: //注销登陆
                    // The flag is set before the SDK re-login so that the next loginCallback
                    // answers with type 18 instead of type 2.
                    isRelogin = true;
                    reLoginWithParams(activity);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies with statusCode 0 plus the version code and name. If reading them throws, the error
     * is printed and the reply is still sent, possibly without one or both version keys.
     */
    private void init(Activity activity) {
        JSONObject object = getCommonObj(0, "初始化成功");
        try {
            object.put("app_version_code", AppUtils.getVersionCode(activity));
            object.put("app_version_name", AppUtils.getVersionName(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }

        H5Message h5Message = getRespH5Result(TYPE_INIT, object);
        clientCallH5(h5Message);
    }

    /**
     * A bound phone gives statusCode 1 with status "true"; otherwise the reply is statusCode 0
     * with "false".
     */
    private void checkBindPhone() {
        boolean isBindPhone = KKKGameSdk.getInstance().checkBindPhoneState();
        Logger.d("isBindPhone : " + isBindPhone);
        if (isBindPhone) {
            H5Message h5Message = getRespH5Result(TYPE_CHECK_BINDPHONE, getCommonObj(1, "true"));
            clientCallH5(h5Message);
        } else {
            H5Message h5Message = getRespH5Result(TYPE_CHECK_BINDPHONE, getCommonObj(0, "false"));
            clientCallH5(h5Message);
        }
    }

    private void login(Activity activity) {
        KKKGameSdk.getInstance().login(activity);
    }

    /**
     * data must be a JSON object string. The SDK deploy id is added to it as platformChanleId, and
     * the whole object is nested under loginParams next to statusCode. If data does not parse, the
     * exception skips both the reply and the reset of isRelogin.
     */
    public void loginCallback(Activity activity, String data, int statusCode) {
        try {
            JSONObject object = new JSONObject();
            object.put("statusCode", statusCode);
            JSONObject params = new JSONObject(data);
            params.put("platformChanleId",KKKGameSdk.getInstance().getDeployId(activity));
            object.put("loginParams", params);
            if (isRelogin) {
                H5Message h5Message = getRespH5Result(TYPE_RELOGIN_WITH_PARAMS, object);
                clientCallH5(h5Message);
            } else {
                H5Message h5Message = getRespH5Result(TYPE_LOGIN, object);
                clientCallH5(h5Message);
            }
            // Resetting after each reported login ensures only the login that follows a type 18
            // request is tagged as a re-login.
            isRelogin = false;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same type 12 shape that getUserAge builds synchronously.
     */
    public void realNameCallback(int age) {
        try {
            JSONObject object = new JSONObject();
            object.put("age", age);
            H5Message h5Message = getRespH5Result(TYPE_CHECK_REALNAME, object);
            clientCallH5(h5Message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void switchAccountCallback(String msg, int code) {
        Logger.d("aaaaaaaaa : code " + code + " msg : " + msg);
        // Pushes type 16 with the given code as statusCode and msg as status.
        H5Message h5Message = getRespH5Result(TYPE_FLOAT_SWITCH_ACCOUNT, getCommonObj(code, msg));
        clientCallH5(h5Message);
        isFloatWindowRelogin = true;
    }

    /**
     * Copies the page's charge fields into a KKKGameChargeInfo and starts the SDK charge. Every
     * key read with getInt or getString is required, and a missing one throws before the SDK is
     * called. amount, chargeMount and rate must be convertible to int. Only cpRoleChannelId and
     * cpSign are optional; each is set only when present and non-empty. If data is null, nothing
     * is charged and no reply is sent.
     */
    private void charge(Activity activity, H5Message h5Message) throws JSONException {
        try {
            JSONObject object = h5Message.getData();
            if (object != null) {
                int amount = object.getInt("amount");
                String productIdCp = object.getString("newCpProductId");
                KKKGameChargeInfo chargeInfo = new KKKGameChargeInfo();
                chargeInfo.setAmount(amount);
                chargeInfo.setProductIdCp(productIdCp);
                Logger.d("productId is " + chargeInfo.getProductId());
                String productName = object.getString("productName");
                chargeInfo.setProductName(productName);
                String callbackurl = object.getString("callbackURL");
                chargeInfo.setCallbackURL(callbackurl);
                String callbackinfo = object.getString("callbackInfo");
                chargeInfo.setCallBackInfo(callbackinfo);

                String chargeDesc = object.getString("chargeDesc");
                chargeInfo.setDes(chargeDesc);

                int chargeMount = object.getInt("chargeMount");
                chargeInfo.setChargeMount(chargeMount);

                String serverId = object.getString("serverId");
                chargeInfo.setServerId(serverId);

                String serverName = object.getString("serverName");
                chargeInfo.setServerName(serverName);

                String roleName = object.getString("roleName");
                chargeInfo.setRoleName(roleName);

                String roleId = object.getString("roleId");
                chargeInfo.setRoleId(roleId);

                int rate = object.getInt("rate");
                chargeInfo.setRate(rate);

                String roleLevel = object.getString("roleLevel");
                chargeInfo.setRoleLevel(roleLevel);

                String sociaty = object.getString("sociaty");
                chargeInfo.setSociaty(sociaty);

                Logger.d("lastMoney : "+object.getString("lastMoney"));
                chargeInfo.setLastMoney(object.getString("lastMoney"));

                String vipLevel = object.getString("vipLevel");
                chargeInfo.setVipLevel(vipLevel);

                if (object.has("cpRoleChannelId")) {
                    String cpRoleChannelId = object.getString("cpRoleChannelId");
                    if (!TextUtils.isEmpty(cpRoleChannelId))
                        chargeInfo.setCpRoleChannelId(cpRoleChannelId);
                }

                if (object.has("cpSign")) {
                    String cpSign = object.getString("cpSign");
                    if(!TextUtils.isEmpty(cpSign))
                        chargeInfo.setCpSign(cpSign);
                }

                // 双重MD5签名，仅输出到日志
                String raw = amount+chargeInfo.getProductIdCp()+chargeInfo.getCallBackInfo()+chargeInfo.getServerId()+chargeInfo.getRoleId()+chargeInfo.getCpRoleChannelId()+chargeInfo.getCpRoleChannelId()+KKKGameSdk.getInstance().getCurrentUserId(activity)+"YOUR_SIGN_KEY";
                // The double MD5 digest is only written to the log; chargeInfo goes to the SDK
                // without it, so this digest does not change what is charged.
                String enc = Md5Utils.encodeByMD5(Md5Utils.encodeByMD5(raw));
                Logger.d("enc : "+enc);
                KKKGameSdk.getInstance().charge(activity, chargeInfo);
            }
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * Reports the charge outcome as type 4, with code as statusCode and msg as status.
     */
    public void chargeCallback(String msg, int code) {
        H5Message h5Message = getRespH5Result(TYPE_CHARGE, getCommonObj(code, msg));
        clientCallH5(h5Message);
    }

    /**
     * Builds the role data shared by the create, login and level-update requests. Every key read
     * here is required. The party keys are all lower case, and friendList must be an array,
     * possibly empty, of objects each holding integer roleid, intimacy and nexusId and a string
     * nexusName. Any missing key throws up to h5CallClient, so no role event reaches the SDK.
     */
    private KKKGameRoleData getCommonSdkExtendData(H5Message h5Message) throws JSONException {
        try {
            JSONObject jsonObject = h5Message.getData();
            if (jsonObject == null) {
                return null;
            }
            KKKGameRoleData roleData = new KKKGameRoleData();
            String roleId = jsonObject.getString("roleId");
            roleData.setRoleId(roleId);

            String roleName = jsonObject.getString("roleName");
            roleData.setRoleName(roleName);

            String roleLevel = jsonObject.getString("roleLevel");
            roleData.setRoleLevel(roleLevel);

            String serverId = jsonObject.getString("serverId");
            roleData.setServerId(serverId);

            String serverName = jsonObject.getString("serverName");
            roleData.setServerName(serverName);

            String vipLevel = jsonObject.getString("vipLevel");
            roleData.setVipLevel(vipLevel);

            String userMoney = jsonObject.getString("userMoney");
            roleData.setUserMoney(userMoney);

            String roleCTime = jsonObject.getString("roleCTime");
            roleData.setRoleCTime(roleCTime);

            String gender = jsonObject.getString("gender");
            roleData.setGender(gender);

            String professionId = jsonObject.getString("professionId");
            roleData.setProfessionId(professionId);

            String profession = jsonObject.getString("profession");
            roleData.setProfession(profession);

            String power = jsonObject.getString("power");
            roleData.setPower(power);

            String partyId = jsonObject.getString("partyid");
            roleData.setPartyId(partyId);

            String partyName = jsonObject.getString("partyname");
            roleData.setPartyName(partyName);

            String partyRoleId = jsonObject.getString("partyroleid");
            roleData.setPartyRoleId(partyRoleId);

            String partyRoleName = jsonObject.getString("partyrolename");
            roleData.setPartyRoleName(partyRoleName);

            List<RoleFriend> friendList = new ArrayList<>();
            JSONArray friendArray = jsonObject.getJSONArray("friendList");
            for (int i = 0; i < friendArray.length(); i++) {
                JSONObject friendObj = friendArray.getJSONObject(i);
                if (friendObj != null) {
                    friendList.add(new RoleFriend(friendObj.getInt("roleid"), friendObj.getInt("intimacy"), friendObj.getInt("nexusId"), friendObj.getString("nexusName")));
                }
            }
            roleData.setFriendList(friendList);

            return roleData;
        } catch (Throwable throwable) {
            throw throwable;
        }
    }


    private void roleCreate(Activity activity, KKKGameRoleData infoData) {
        if (infoData != null) {
            KKKGameSdk.getInstance().roleCreate(activity, infoData);
        }
    }

    private void roleLogin(Activity activity, KKKGameRoleData infoData) {
        if (infoData != null) {
            KKKGameSdk.getInstance().roleLogin(activity, infoData);
        }
    }

    private void roleLevelUpdate(Activity activity, KKKGameRoleData infoData) {
        if (infoData != null) {
            KKKGameSdk.getInstance().roleLevelUpdate(activity, infoData);
        }
    }


    /**
     * Answers type 3 with statusCode 0 and does not call the SDK, unlike reLoginWithParams.
     */
    private void reLogin(Activity activity) {
        H5Message h5Message = getRespH5Result(TYPE_RELOGIN, getCommonObj(0, "切换账号登录"));
        clientCallH5(h5Message);
    }

    /**
     * If the SDK reports this login through loginCallback, it is tagged type 18, because
     * h5CallClient set isRelogin first.
     */
    private void reLoginWithParams(Activity activity) {
        KKKGameSdk.getInstance().reLogin(activity);
    }

    private void showPersonView(Activity activity) {
        KKKGameSdk.getInstance().showPersonView(activity);
    }

    /**
     * This getter and the next three each read one value and answer under the request's own type:
     * uid (8), fromId taken from the package id (10), gameId from app metadata (17) and channelId
     * from the deploy id (9).
     */
    private void getUid(Activity activity) {
        String uid = KKKGameSdk.getInstance().getCurrentUserId(activity);
        try {
            JSONObject object = new JSONObject();
            object.put("uid", uid);
            H5Message h5Message = getRespH5Result(TYPE_GET_UID, object);
            clientCallH5(h5Message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getFromId(Activity activity) {
        String packageId = KKKGameSdk.getInstance().getPackageId(activity);
        try {
            JSONObject object = new JSONObject();
            object.put("fromId", packageId);
            H5Message h5Message = getRespH5Result(TYPE_GET_FROMID, object);
            clientCallH5(h5Message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getGameId(Context context) {
        String gameId = MetaDataUtil.getGameId(context);
        try {
            JSONObject object = new JSONObject();
            object.put("gameId", gameId);
            H5Message h5Message = getRespH5Result(TYPE_GET_GAMEID, object);
            clientCallH5(h5Message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getChannelId(Context context) {
        int channel = KKKGameSdk.getInstance().getDeployId(context);
        try {
            JSONObject object = new JSONObject();
            object.put("channelId", channel);
            H5Message h5Message = getRespH5Result(TYPE_GET_CHANNEL, object);
            clientCallH5(h5Message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getUserAge(Activity activity) {
        // The SDK extension function named getUserAge supplies the age, cast to int. The reply
        // uses type 12, like realNameCallback.
        int age = (int) KKKGameSdk.getInstance().extendFunctionExecute(activity, "getUserAge", null);
        try {
            JSONObject object = new JSONObject();
            object.put("age", age);
            H5Message h5Message = getRespH5Result(TYPE_CHECK_REALNAME, object);
            clientCallH5(h5Message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showBindPhoneView(Activity activity) {
        // Both callbacks are empty, so the page receives no reply for a type 14 request.
        KKKGameSdk.getInstance().openBindPhonePage(activity, new KKKCallback() {
            @Override
            public void onSuccess(String msg) {

            }

            @Override
            public void onFailure(String error, int code) {

            }
        });
    }


    /**
     * A non-empty url in data is passed as the function name to extendFunctionExecute; without
     * one, the SDK's default GM page opens. Null data is only logged and opens nothing.
     */
    private void jumpGmPage(Activity activity, H5Message h5Message) {
        try {
            JSONObject data = h5Message.getData();
            if (data == null) {
                Logger.d("jumpGmPage : null");
            } else {
                Logger.d("data : " + data.toString());
                if (data.has("url") && !TextUtils.isEmpty(data.getString("url"))) {
                    KKKGameSdk.getInstance().extendFunctionExecute(activity, data.getString("url"), null);
                } else {
                    KKKGameSdk.getInstance().openGmPage(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the standard reply body with statusCode and status. It returns null only if a put
     * fails.
     */
    private JSONObject getCommonObj(int statusCode, String state) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("statusCode", statusCode);
            object.put("status", state);
        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }

    private H5Message getRespH5Result(int type, JSONObject data) {
        H5Message h5Message = new H5Message();
        h5Message.setType(type);
        h5Message.setData(data);
        return h5Message;
    }

}
