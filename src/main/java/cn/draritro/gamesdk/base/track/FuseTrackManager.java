/*
 * Builds analytics events for an SDK's init, login/registration, payment, user center, notice, ad,
 * SDK update, hot update, share and privacy flows, and hands each one as a JSON object to
 * FuseTrackSender. Callers go through the singleton's invokeTrackEvent, which picks a builder by
 * event kind. It then records that kind's point name and the opt type in static fields, so the
 * next login/registration or payment event can report what came before it. Init and hot update
 * events raised while Utils.isLoaded3kDataSdk is false are stored in a FuseTrackCache instead, and
 * are replayed at the start of each login/registration event. Every send goes through
 * sendTrackData, which attaches common parameters from the registered TrackListener and drops the
 * event when there are none, so setTrackListener has to be called before anything can be sent.
 */
package cn.draritro.gamesdk.base.track;

import android.content.Context;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FuseTrackManager {

    /**
     * Lazily created by getInstance on its first call; nothing in this class resets it.
     */
    private static FuseTrackManager instance;

    /**
     * Point name of the event previously dispatched by invokeTrackEvent. It starts empty, so the
     * first login/registration or payment event reports an empty last_pn.
     */
    private static String lastPn = "";
    /**
     * Opt type of the previously dispatched call, held as a string. It is updated even when
     * invokeType matches no case.
     */
    private static String lastOptType = "";
    /**
     * Login home page origin remembered between login/registration events. It starts at "0" and is
     * reused when a caller passes "-1" or a null params array.
     */
    private static String lastHomePageOrigin = "0";
    /**
     * Holds init and hot update events raised before the data SDK is loaded. It is filled by
     * logInitEvent and logHotFixEvent and read back by handleInitCache and handleHotFixCache.
     */
    private FuseTrackCache cache = null;
    /**
     * Static source of the common and role parameters. While it is null, getCommonInfo returns
     * null and sendTrackData drops every event.
     */
    public static TrackListener mTrackListener;

    /**
     * Private, so the only instance comes from getInstance; it creates the cache when that single
     * instance is built.
     */
    private FuseTrackManager() {
        if (null == cache) {
            cache = new FuseTrackCache();
        }
    }

    /**
     * Returns the one manager, building it on the first call; later calls return the same object.
     */
    public static FuseTrackManager getInstance() {
        if (null == instance) {
            instance = new FuseTrackManager();
        }
        return instance;
    }

    /**
     * Replaces the static listener that every later event reads its common and role parameters
     * from.
     */
    public void setTrackListener(TrackListener listener) {
        mTrackListener = listener;
    }

    /**
     * Supplies role parameters to the payment, ext-opt, notice and ad events. When this returns
     * null, JSONObject.put removes the role_info key, so those events go out without it.
     */
    private JSONObject getRoleInfo() {
        if (null != mTrackListener) {
            return mTrackListener.getRoleParam();
        }
        return null;
    }

    /**
     * Supplies the common parameters that sendTrackData attaches under "common". It returns null
     * when no listener is set, which makes sendTrackData abort.
     */
    public JSONObject getCommonInfo() {
        if (null != mTrackListener) {
            return mTrackListener.getCommonParam();
        }
        return null;
    }

    /**
     * Dispatches one event by invokeType and then records it as the previous event. The order
     * matters: each builder runs before lastPn and lastOptType change. For example, a payment sent
     * right after a login/registration call with opt type 3 reports last_pn log_point_login_reg
     * and last_opt_type "3", not its own values. lastPn is set even when the builder rejected its
     * params and sent nothing.
     */
    public void invokeTrackEvent(Context context, int invokeType, int optType, String... params) {
        // Each case runs exactly one builder. An invokeType that matches no case sends nothing.
        switch (invokeType) {
            case FuseTrackEventTag.TRACK_EVENT_INIT:
                logInitEvent(context, optType, params);
                lastPn = "log_point_init";
                break;
            case FuseTrackEventTag.TRACK_EVENT_LOGIN_REG:
                logLoginRegEvent(context, optType, params);
                lastPn = "log_point_login_reg";
                break;
            case FuseTrackEventTag.TRACK_EVENT_PAY:
                logPayEvent(context, optType, params);
                lastPn = "log_point_pay";
                break;
            case FuseTrackEventTag.TRACK_EVENT_USER_CENTER:
                logUserCenterEvent(context, optType, params);
                lastPn = "log_point_user_center";
                break;
            case FuseTrackEventTag.TRACK_EVENT_EXT_OPT:
                logExtOptEvent(context, optType, params);
                lastPn = "log_point_opt";
                break;
            case FuseTrackEventTag.TRACK_EVENT_NOTICE:
                logNoticeEvent(context, optType, params);
                lastPn = "log_point_notice";
                break;
            case FuseTrackEventTag.TRACK_EVENT_AD:
                logAdEvent(context, optType, params);
                lastPn = "log_point_ad";
                break;
            // The SDK update point name uses an rh_ prefix, unlike the log_point_ or log_ names of
            // the other kinds.
            case FuseTrackEventTag.TRACK_EVENT_SDK_UPDATE:
                logSdkUpdateEvent(context, optType, params);
                lastPn = "rh_log_sdk_update";
                break;
            case FuseTrackEventTag.TRACK_EVENT_HOT_FIX:
                logHotFixEvent(context, optType, params);
                lastPn = "log_point_hot_update";
                break;
            case FuseTrackEventTag.TRACK_EVENT_SHARE:
                logShareEvent(context, optType, params);
                lastPn = "log_share";
                break;
            case FuseTrackEventTag.TRACK_EVENT_YINSI:
                logPrivacyAgreementEvent(context, optType, params);
                lastPn = "log_privacy_agreement";
                break;
        }
        // Runs for every invokeType, including ones that match no case. In that case lastPn keeps
        // its old value while lastOptType changes.
        lastOptType = String.valueOf(optType);
    }

    /**
     * Sends an init event, or caches it while the data SDK is not loaded. The optional first param
     * is the error message.
     */
    private void logInitEvent(Context context, int optType, String... params) {
        String initErrorMsg = "";
        // Null and empty params both leave the message empty; params beyond the first are ignored.
        if (null != params && params.length != 0) {
            initErrorMsg = params[0];
        }
        // Before the data SDK is loaded, the event and its message are stored in the cache.
        // handleInitCache replays them at the next login/registration event.
        if (!Utils.isLoaded3kDataSdk) {
            if (null != cache) {
                Logger.d(" ----> 缓存 pn : log_point_init,  opt_type : " + optType + " , init_error_msg : " + initErrorMsg);
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("init_error_msg", initErrorMsg);
                cache.insertCache("log_point_init", optType, paramsMap);
            }

        } else {
            Logger.d(" ----> logEventAppAttach pn : log_point_init,  opt_type : " + optType + " , init_error_msg : " + initErrorMsg);
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("pn", "log_point_init");
                // opt_type is turned into a string here and in every builder, so receivers see
                // text such as "1" rather than a number.
                jsonData.put("opt_type", String.valueOf(optType));
                jsonData.put("init_error_msg", initErrorMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendTrackData(context, jsonData);
        }
    }

    /**
     * Builds the login/registration event. It first replays any cached init and hot update events,
     * so those reach the sender ahead of this one.
     */
    private void logLoginRegEvent(Context context, int optType, String... params) {
        Logger.d(" logEventLoginReg isLoaded3kDataSdk : " + Utils.isLoaded3kDataSdk);
        handleInitCache(context);
        handleHotFixCache(context);
        // One param sets only the home page origin and two set both origins. Any other count
        // leaves the defaults "0" and "".
        String loginHomepageOrigin = "0";
        String phoneCodePageOrigin = "";
        // An explicit null array skips the "-1" check and reuses the remembered origin. An empty
        // array, which a call without extra params yields, keeps "0" and stores it. Example: {"2"}
        // sends and stores "2"; then {"-1","5"} sends "2" with phone origin "5"; then {} sends and
        // stores "0".
        if (null != params) {
            if (params.length == 1) {
                loginHomepageOrigin = params[0];
            } else if (params.length == 2) {
                loginHomepageOrigin = params[0];
                phoneCodePageOrigin = params[1];
            }
            // "-1" means reuse the last known origin
            if (loginHomepageOrigin.equals("-1")) {
                loginHomepageOrigin = lastHomePageOrigin;
            } else {
                lastHomePageOrigin = loginHomepageOrigin;
            }
        } else {
            // Only an explicitly null array reaches this branch.
            loginHomepageOrigin = lastHomePageOrigin;
        }
        Logger.d(" ----> logEventLoginReg pn : log_point_login_reg , opt_type : " + optType
                + " , " + "user_id : " + CommonBackLoginInfo.getInstance().userId
                + " , " + "last_pn : " + lastPn
                + " , " + "last_opt_type : " + lastOptType
                + " , " + "login_home_page_origin : " + loginHomepageOrigin
                + " , " + "login_phone_code_page_origin" + phoneCodePageOrigin);
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("pn", "log_point_login_reg");
            jsonData.put("opt_type", String.valueOf(optType));
            // user_id is read from the CommonBackLoginInfo singleton each time an event is built,
            // so it reflects the login state at that moment.
            jsonData.put("user_id", CommonBackLoginInfo.getInstance().userId);
            // last_pn and last_opt_type still describe the event before this one, because
            // invokeTrackEvent updates them only after this method returns.
            jsonData.put("last_pn", lastPn);
            jsonData.put("last_opt_type", lastOptType);
            jsonData.put("login_home_page_origin", loginHomepageOrigin);
            jsonData.put("login_phone_code_page_origin", phoneCodePageOrigin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendTrackData(context, jsonData);
    }

    /**
     * Needs exactly four params in this order: amount, order id, pay channel order id, income
     * type. Null or any other count only writes a log line and sends nothing.
     */
    private void logPayEvent(Context context, int optType, String... params) {
        if (null != params && params.length == 4) {
            JSONObject jsonData = new JSONObject();
            String amount = params[0];
            String rhOrderId = params[1];
            String paychannelOrderId = params[2];
            String incomeType = params[3];

            Logger.d(" ----> logEventPay pn : log_point_pay , opt_type : " + optType
                    + " , " + "user_id : " + CommonBackLoginInfo.getInstance().userId
                    + " , " + "last_pn : " + lastPn
                    + " , " + "last_opt_type : " + lastOptType
                    + " , " + "amount : " + amount
                    + " , " + "rh_order_id : " + rhOrderId
                    + " , " + "paychannel_order_id : " + paychannelOrderId
                    + " , " + "income_type : " + incomeType);
            try {
                jsonData.put("pn", "log_point_pay");
                jsonData.put("opt_type", String.valueOf(optType));
                jsonData.put("user_id", CommonBackLoginInfo.getInstance().userId);
                jsonData.put("last_pn", lastPn);
                jsonData.put("last_opt_type", lastOptType);
                jsonData.put("amount", amount);
                jsonData.put("rh_order_id", rhOrderId);
                jsonData.put("paychannel_order_id", paychannelOrderId);
                jsonData.put("income_type", incomeType);
                // Payment is one of the four events that carry role_info; a null role result drops
                // the key.
                jsonData.put("role_info", getRoleInfo());
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendTrackData(context, jsonData);
        } else {
            Logger.d(" ----> logEventPay fail , params[] is null or it's length is not suitable");
        }
    }

    /**
     * Both params are optional. The first is red_dot and the second is pos, each defaulting to
     * "0", and params beyond two are ignored. For example, {"1"} sends red_dot "1" and pos "0".
     */
    private void logUserCenterEvent(Context context, int optType, String... params) {
        String redDot = "0";
        String pos = "0";
        if (null != params && params.length != 0) {
            redDot = params[0];
            if (params.length > 1) {
                pos = params[1];
            }
        }
        JSONObject jsonData = new JSONObject();
        Logger.d(" ----> logEventUserCenter pn : log_point_user_center , opt_type : " + optType
                + " , " + "user_id : " + CommonBackLoginInfo.getInstance().userId
                + " , " + "red_dot : " + redDot
                + " , " + "pos : " + pos);
        try {
            jsonData.put("pn", "log_point_user_center");
            jsonData.put("opt_type", String.valueOf(optType));
            jsonData.put("user_id", CommonBackLoginInfo.getInstance().userId);
            jsonData.put("red_dot", redDot);
            jsonData.put("pos", pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendTrackData(context, jsonData);
    }

    /**
     * Requires exactly four page origins in this order: verify code, bind phone, real name,
     * relogin. Otherwise nothing is sent.
     */
    private void logExtOptEvent(Context context, int optType, String... params) {
        if (null != params && params.length == 4) {
            JSONObject jsonData = new JSONObject();
            String verifyCodePageOrigin = params[0];
            String bindPhonePageOrigin = params[1];
            String realNamePageOrigin = params[2];
            String reloginPageOrigin = params[3];
            Logger.d(" ----> logEventExtOpt pn : log_point_opt , opt_type : " + optType
                    + " , " + "user_id : " + CommonBackLoginInfo.getInstance().userId
                    + " , " + "verify_code_page_origin : " + verifyCodePageOrigin
                    + " , " + "bind_phone_page_origin : " + bindPhonePageOrigin
                    + " , " + "real_name_page_origin : " + realNamePageOrigin
                    + " , " + "relogin_page_origin" + reloginPageOrigin);
            try {
                jsonData.put("pn", "log_point_opt");
                jsonData.put("opt_type", String.valueOf(optType));
                jsonData.put("user_id", CommonBackLoginInfo.getInstance().userId);
                jsonData.put("verify_code_page_origin", verifyCodePageOrigin);
                jsonData.put("bind_phone_page_origin", bindPhonePageOrigin);
                jsonData.put("real_name_page_origin", realNamePageOrigin);
                jsonData.put("relogin_page_origin", reloginPageOrigin);
                jsonData.put("role_info", getRoleInfo());
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendTrackData(context, jsonData);
        } else {
            Logger.d(" ----> logEventExtOpt fail , params[] is null or it's length is not suitable");
        }
    }

    /**
     * Requires exactly three params: notice id, notice type and the intercept-login flag.
     * Otherwise only a log line is written.
     */
    private void logNoticeEvent(Context context, int optType, String... params) {
        if (null != params && params.length == 3) {
            JSONObject jsonData = new JSONObject();
            String noticeId = params[0];
            String noticeType = params[1];
            String isInterceptLogin = params[2];
            Logger.d(" ----> logEventNotice pn : log_point_notice , opt_type : " + optType
                    + " , " + "user_id : " + CommonBackLoginInfo.getInstance().userId
                    + " , " + "notice_id : " + noticeId
                    + " , " + "notice_type : " + noticeType
                    + " , " + "is_intercept_login : " + isInterceptLogin);
            try {
                jsonData.put("pn", "log_point_notice");
                jsonData.put("opt_type", String.valueOf(optType));
                jsonData.put("user_id", CommonBackLoginInfo.getInstance().userId);
                jsonData.put("notice_id", noticeId);
                jsonData.put("notice_type", noticeType);
                jsonData.put("is_intercept_login", isInterceptLogin);
                jsonData.put("role_info", getRoleInfo());
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendTrackData(context, jsonData);
        } else {
            Logger.d(" ----> logEventNotice fail , params[] is null or it's length is not suitable");
        }
    }

    /**
     * Requires exactly two params, ad id then ad type. The event also carries user_id and
     * role_info.
     */
    private void logAdEvent(Context context, int optType, String... params) {
        if (null != params && params.length == 2) {
            JSONObject jsonData = new JSONObject();
            String advId = params[0];
            String advType = params[1];
            Logger.d(" ----> logEventAD pn : log_point_ad , opt_type : " + optType
                    + " , " + "user_id : " + CommonBackLoginInfo.getInstance().userId
                    + " , " + "adv_id : " + advId
                    + " , " + "adv_type : " + advType);
            try {
                jsonData.put("pn", "log_point_ad");
                jsonData.put("opt_type", String.valueOf(optType));
                jsonData.put("user_id", CommonBackLoginInfo.getInstance().userId);
                jsonData.put("adv_id", advId);
                jsonData.put("adv_type", advType);
                jsonData.put("role_info", getRoleInfo());
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendTrackData(context, jsonData);
        } else {
            Logger.d(" ----> logEventAD fail , params[] is null or it's length is not suitable");
        }
    }

    /**
     * Requires exactly four params. This event carries neither user_id nor role_info, and it is
     * always sent directly, never cached.
     */
    private void logSdkUpdateEvent(Context context, int optType, String... params) {
        if (null != params && params.length == 4) {
            JSONObject jsonData = new JSONObject();
            String taskId = params[0];
            String isAutoCfg = params[1];
            String updateUrl = params[2];
            String updateType = params[3];
            Logger.d(" ----> logEventSdkUpdate pn : rh_log_sdk_update , opt_type : " + optType
                    + " , " + "task_id : " + taskId
                    + " , " + "is_auto_cfg : " + isAutoCfg
                    + " , " + "update_url : " + updateUrl
                    + " , " + "update_type : " + updateType);
            try {
                jsonData.put("pn", "rh_log_sdk_update");
                jsonData.put("opt_type", String.valueOf(optType));
                jsonData.put("task_id", taskId);
                jsonData.put("is_auto_cfg", isAutoCfg);
                jsonData.put("update_url", updateUrl);
                jsonData.put("update_type", updateType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendTrackData(context, jsonData);
        } else {
            Logger.d(" ----> logEventSdkUpdate fail , params[] is null or it's length is not suitable");
        }
    }

    /**
     * Requires exactly three params: task id, update URL and plugin type. Like logInitEvent, it
     * caches the event while the data SDK is not loaded and sends it directly afterwards. Like the
     * SDK update event, it omits user_id.
     */
    private void logHotFixEvent(Context context, int optType, String... params) {
        if (null != params && params.length == 3) {
            if (!Utils.isLoaded3kDataSdk) {
                Logger.d(" ----> 缓存 pn : log_point_hot_update,  opt_type : " + optType +
                        " , task_id : " + params[0] + " , update_url : " + params[1] + " , plugin_type : " + params[2]);
                HashMap<String, Object> paramsMap = new HashMap<>();
                // The map keys task_id, update_url and plugin_type are the names handleHotFixCache
                // reads back when it replays the entry.
                paramsMap.put("task_id", params[0]);
                paramsMap.put("update_url", params[1]);
                paramsMap.put("plugin_type", params[2]);
                cache.insertCache("log_point_hot_update", optType, paramsMap);
            } else {
                JSONObject jsonData = new JSONObject();
                String taskId = params[0];
                String updateUrl = params[1];
                String pluginType = params[2];
                Logger.d(" ----> logEventHotFix pn : log_point_hot_update , opt_type : " + optType
                        + " , " + "task_id : " + taskId
                        + " , " + "update_url : " + updateUrl
                        + " , " + "plugin_type : " + pluginType);
                try {
                    jsonData.put("pn", "log_point_hot_update");
                    jsonData.put("opt_type", String.valueOf(optType));
                    jsonData.put("task_id", taskId);
                    jsonData.put("update_url", updateUrl);
                    jsonData.put("plugin_type", pluginType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendTrackData(context, jsonData);
            }
        } else {
            Logger.d(" ----> logEventHotFix fail , params[] is null or it's length is not suitable");
        }
    }

    /**
     * Requires exactly five params in this order: share id, option id, share type, target, result.
     * The event carries user_id but no role_info.
     */
    private void logShareEvent(Context context, int optType, String... params) {
        if (null != params && params.length == 5) {
            JSONObject jsonData = new JSONObject();
            String shareId = params[0];
            String optionId = params[1];
            String shareType = params[2];
            String shareTarget = params[3];
            String shareResult = params[4];
            Logger.d(" ----> logShare pn : log_share , opt_type : " + optType
                    + " , " + "share_id : " + shareId
                    + " , " + "option_id : " + optionId
                    + " , " + "share_type : " + shareType
                    + " , " + "share_target : " + shareTarget
                    + " , " + "share_result : " + shareResult);
            try {
                jsonData.put("pn", "log_share");
                jsonData.put("opt_type", String.valueOf(optType));
                jsonData.put("user_id", CommonBackLoginInfo.getInstance().userId);
                jsonData.put("share_id", shareId);
                jsonData.put("option_id", optionId);
                jsonData.put("share_type", shareType);
                jsonData.put("share_target", shareTarget);
                jsonData.put("share_result", shareResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendTrackData(context, jsonData);
        } else {
            Logger.d(" ----> logShare fail , params[] is null or it's length is not suitable");
        }
    }

    /**
     * Requires exactly three params: type, intercept-login flag and the user privacy version.
     * Other counts send nothing.
     */
    private void logPrivacyAgreementEvent(Context context, int optType, String... params) {
        if (null != params && params.length == 3) {
            JSONObject jsonData = new JSONObject();
            String type = params[0];
            String isInterceptLogin = params[1];
            String userPrivacyVersion = params[2];
            Logger.d(" ----> logYinSi pn : log_privacy_agreement , opt_type : " + optType
                    + " , " + "type : " + type
                    + " , " + "is_intercept_login : " + isInterceptLogin
                    + " , " + "user_privacy_version : " + userPrivacyVersion);
            try {
                jsonData.put("pn", "log_privacy_agreement");
                jsonData.put("opt_type", String.valueOf(optType));
                jsonData.put("user_id", CommonBackLoginInfo.getInstance().userId);
                jsonData.put("type", type);
                jsonData.put("is_intercept_login", isInterceptLogin);
                jsonData.put("user_privacy_version", userPrivacyVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendTrackData(context, jsonData);
        } else {
            Logger.d(" ----> logYinSi fail , params[] is null or it's length is not suitable");
        }
    }

    // Sends init events that were cached before the data SDK was loaded
    private void handleInitCache(Context context) {
        // Replays the cache entries returned for codes 10001, 10002 and 10003, each as its own
        // event and in that order. Code 10001 is always sent with an empty init_error_msg, while
        // the other two carry the message stored by logInitEvent. Any exception stops the
        // remaining replays and is only printed.
        try {
            if (null != cache && cache.hasCache()) {
                if (null != cache.getCache(10001)) {
                    Logger.d(" ----> handleInitCache pn : " + cache.getCache(10001).getPn() + " , opt_type : " + cache.getCache(10001).getOptType()
                            + " , init_error_msg : ");
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("pn", cache.getCache(10001).getPn());
                    // The cached opt type becomes a string by concatenation, matching the
                    // String.valueOf form used for live events.
                    jsonData.put("opt_type", "" + cache.getCache(10001).getOptType());
                    jsonData.put("init_error_msg", "");
                    sendTrackData(context, jsonData);
                }
                // For this code and 10003, a missing init_error_msg key yields null, and
                // JSONObject.put then leaves the field out.
                if (null != cache.getCache(10002)) {
                    Logger.d(" ----> handleInitCache pn : " + cache.getCache(10002).getPn() + " , opt_type : " + cache.getCache(10002).getOptType()
                            + " , init_error_msg : " + cache.getCache(10002).getParamsMap().get("init_error_msg"));
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("pn", cache.getCache(10002).getPn());
                    jsonData.put("opt_type", "" + cache.getCache(10002).getOptType());
                    jsonData.put("init_error_msg",
                            cache.getCache(10002).getParamsMap().get("init_error_msg"));
                    sendTrackData(context, jsonData);
                }
                if (null != cache.getCache(10003)) {
                    Logger.d(" ----> handleInitCache pn : " + cache.getCache(10003).getPn() + " , opt_type : " + cache.getCache(10003).getOptType()
                            + " , init_error_msg : " + cache.getCache(10003).getParamsMap().get("init_error_msg"));
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("pn", cache.getCache(10003).getPn());
                    jsonData.put("opt_type", "" + cache.getCache(10003).getOptType());
                    jsonData.put("init_error_msg",
                            cache.getCache(10003).getParamsMap().get("init_error_msg"));
                    sendTrackData(context, jsonData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sends hot update events that were cached before the data SDK was loaded
    private void handleHotFixCache(Context context) {
        try {
            // Replays the entries for codes 90001 and 90003 through 90009 in ascending order; no
            // other code is looked up. Each replayed event carries the task_id, update_url and
            // plugin_type values stored by logHotFixEvent. An exception in one entry skips all
            // later ones.
            if (cache.hasCache()) {
                if (null != cache.getCache(90001)) {
                    Logger.d(" ----> handleHotFixCache pn : " + cache.getCache(90001).getPn() + " , opt_type : " + cache.getCache(90001).getOptType()
                            + " , task_id : " + cache.getCache(90001).getParamsMap().get("task_id")
                            + " , update_url : " + cache.getCache(90001).getParamsMap().get("task_id")
                            + " , plugin_type : " + cache.getCache(90001).getParamsMap().get("task_id"));
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("pn", cache.getCache(90001).getPn());
                    jsonData.put("opt_type", "" + cache.getCache(90001).getOptType());
                    jsonData.put("task_id",
                            cache.getCache(90001).getParamsMap().get("task_id"));
                    jsonData.put("update_url",
                            cache.getCache(90001).getParamsMap().get("update_url"));
                    jsonData.put("plugin_type",
                            cache.getCache(90001).getParamsMap().get("plugin_type"));
                    sendTrackData(context, jsonData);
                }
                if (null != cache.getCache(90003)) {
                    Logger.d(" ----> handleHotFixCache pn : " + cache.getCache(90003).getPn() + " , opt_type : " + cache.getCache(90003).getOptType()
                            + " , task_id : " + cache.getCache(90003).getParamsMap().get("task_id")
                            + " , update_url : " + cache.getCache(90003).getParamsMap().get("task_id")
                            + " , plugin_type : " + cache.getCache(90003).getParamsMap().get("task_id"));
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("pn", cache.getCache(90003).getPn());
                    jsonData.put("opt_type", "" + cache.getCache(90003).getOptType());
                    jsonData.put("task_id",
                            cache.getCache(90003).getParamsMap().get("task_id"));
                    jsonData.put("update_url",
                            cache.getCache(90003).getParamsMap().get("update_url"));
                    jsonData.put("plugin_type",
                            cache.getCache(90003).getParamsMap().get("plugin_type"));
                    sendTrackData(context, jsonData);
                }
                if (null != cache.getCache(90004)) {
                    Logger.d(" ----> handleHotFixCache pn : " + cache.getCache(90004).getPn() + " , opt_type : " + cache.getCache(90004).getOptType()
                            + " , task_id : " + cache.getCache(90004).getParamsMap().get("task_id")
                            + " , update_url : " + cache.getCache(90004).getParamsMap().get("task_id")
                            + " , plugin_type : " + cache.getCache(90004).getParamsMap().get("task_id"));
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("pn", cache.getCache(90004).getPn());
                    jsonData.put("opt_type", "" + cache.getCache(90004).getOptType());
                    jsonData.put("task_id",
                            cache.getCache(90004).getParamsMap().get("task_id"));
                    jsonData.put("update_url",
                            cache.getCache(90004).getParamsMap().get("update_url"));
                    jsonData.put("plugin_type",
                            cache.getCache(90004).getParamsMap().get("plugin_type"));
                    sendTrackData(context, jsonData);
                }
                if (null != cache.getCache(90005)) {
                    Logger.d(" ----> handleHotFixCache pn : " + cache.getCache(90005).getPn() + " , opt_type : " + cache.getCache(90005).getOptType()
                            + " , task_id : " + cache.getCache(90005).getParamsMap().get("task_id")
                            + " , update_url : " + cache.getCache(90005).getParamsMap().get("task_id")
                            + " , plugin_type : " + cache.getCache(90005).getParamsMap().get("task_id"));
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("pn", cache.getCache(90005).getPn());
                    jsonData.put("opt_type", "" + cache.getCache(90005).getOptType());
                    jsonData.put("task_id",
                            cache.getCache(90005).getParamsMap().get("task_id"));
                    jsonData.put("update_url",
                            cache.getCache(90005).getParamsMap().get("update_url"));
                    jsonData.put("plugin_type",
                            cache.getCache(90005).getParamsMap().get("plugin_type"));
                    sendTrackData(context, jsonData);
                }
                if (null != cache.getCache(90006)) {
                    Logger.d(" ----> handleHotFixCache pn : " + cache.getCache(90006).getPn() + " , opt_type : " + cache.getCache(90006).getOptType()
                            + " , task_id : " + cache.getCache(90006).getParamsMap().get("task_id")
                            + " , update_url : " + cache.getCache(90006).getParamsMap().get("task_id")
                            + " , plugin_type : " + cache.getCache(90006).getParamsMap().get("task_id"));
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("pn", cache.getCache(90006).getPn());
                    jsonData.put("opt_type", "" + cache.getCache(90006).getOptType());
                    jsonData.put("task_id",
                            cache.getCache(90006).getParamsMap().get("task_id"));
                    jsonData.put("update_url",
                            cache.getCache(90006).getParamsMap().get("update_url"));
                    jsonData.put("plugin_type",
                            cache.getCache(90006).getParamsMap().get("plugin_type"));
                    sendTrackData(context, jsonData);
                }
                if (null != cache.getCache(90007)) {
                    Logger.d(" ----> handleHotFixCache pn : " + cache.getCache(90007).getPn() + " , opt_type : " + cache.getCache(90007).getOptType()
                            + " , task_id : " + cache.getCache(90007).getParamsMap().get("task_id")
                            + " , update_url : " + cache.getCache(90007).getParamsMap().get("task_id")
                            + " , plugin_type : " + cache.getCache(90007).getParamsMap().get("task_id"));
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("pn", cache.getCache(90007).getPn());
                    jsonData.put("opt_type", "" + cache.getCache(90007).getOptType());
                    jsonData.put("task_id",
                            cache.getCache(90007).getParamsMap().get("task_id"));
                    jsonData.put("update_url",
                            cache.getCache(90007).getParamsMap().get("update_url"));
                    jsonData.put("plugin_type",
                            cache.getCache(90007).getParamsMap().get("plugin_type"));
                    sendTrackData(context, jsonData);
                }
                if (null != cache.getCache(90008)) {
                    Logger.d(" ----> handleHotFixCache pn : " + cache.getCache(90008).getPn() + " , opt_type : " + cache.getCache(90008).getOptType()
                            + " , task_id : " + cache.getCache(90008).getParamsMap().get("task_id")
                            + " , update_url : " + cache.getCache(90008).getParamsMap().get("task_id")
                            + " , plugin_type : " + cache.getCache(90008).getParamsMap().get("task_id"));
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("pn", cache.getCache(90008).getPn());
                    jsonData.put("opt_type", "" + cache.getCache(90008).getOptType());
                    jsonData.put("task_id",
                            cache.getCache(90008).getParamsMap().get("task_id"));
                    jsonData.put("update_url",
                            cache.getCache(90008).getParamsMap().get("update_url"));
                    jsonData.put("plugin_type",
                            cache.getCache(90008).getParamsMap().get("plugin_type"));
                    sendTrackData(context, jsonData);
                }
                if (null != cache.getCache(90009)) {
                    Logger.d(" ----> handleHotFixCache pn : " + cache.getCache(90009).getPn() + " , opt_type : " + cache.getCache(90009).getOptType()
                            + " , task_id : " + cache.getCache(90009).getParamsMap().get("task_id")
                            + " , update_url : " + cache.getCache(90009).getParamsMap().get("task_id")
                            + " , plugin_type : " + cache.getCache(90009).getParamsMap().get("task_id"));
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("pn", cache.getCache(90009).getPn());
                    jsonData.put("opt_type", "" + cache.getCache(90009).getOptType());
                    jsonData.put("task_id",
                            cache.getCache(90009).getParamsMap().get("task_id"));
                    jsonData.put("update_url",
                            cache.getCache(90009).getParamsMap().get("update_url"));
                    jsonData.put("plugin_type",
                            cache.getCache(90009).getParamsMap().get("plugin_type"));
                    sendTrackData(context, jsonData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the listener's common parameters under "common" and forwards the event to the
     * FuseTrackSender singleton. It changes the caller's object in place. It returns without
     * sending when the context, the data or the common parameters are null.
     */
    public void sendTrackData(Context context, JSONObject jsonData) {
        if (null == context || null == jsonData) {
            Logger.e("FuseTrackManager.sendTrackData return: context == null || jsonObject == null");
            return;
        }
        try {
            JSONObject jsonCommon = getCommonInfo();
            if (null == jsonCommon) {
                Logger.e("FuseTrackManager.sendTrackData return: jsonCommon = null");
                return;
            }
            // Replaces any "common" key already present in jsonData.
            jsonData.put("common", jsonCommon);
            FuseTrackSender.getInstance().sendTrackData(context, jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies parameters the manager cannot build itself: getCommonParam feeds every sent event,
     * and getRoleParam feeds the role_info of payment, ext-opt, notice and ad events. Both are
     * called each time an event is built, so each event carries the values current at that moment.
     */
    public interface TrackListener {
        JSONObject getCommonParam();

        JSONObject getRoleParam();
    }
}
