/*
 * Builds and sends the SDK's account, configuration and payment requests. refreshBaseUrl resolves
 * the server base address from a remote domain list, falls back to the built-in addresses, and
 * then rebuilds every endpoint. The request methods read those endpoint fields, so they give
 * useful addresses only after that callback has run. Most calls wrap a JSON body with a "common"
 * block from FuseTrackManager and, where a user is involved, the session's user_id, then pass it
 * to HttpHelper.postEncrypted. buildH5PayUrl encrypts payment fields the same way but returns a
 * page URL instead of sending anything.
 */
package cn.draritro.gamesdk.sdk.http;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.draritro.gamesdk.base.track.FuseTrackManager;
import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.crypto.CipherHelper;
import cn.draritro.gamesdk.k3.crypto.RsaHelper;
import cn.draritro.gamesdk.k3.util.LogKKK;
import cn.draritro.gamesdk.k3.util.Utils;
import cn.draritro.tools.AppUtils;
import cn.draritro.tools.encryption.Md5Utils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameApi extends ApiConfig {

    /**
     * Runs asynchronously: baseUrl and the endpoints change only when the callback fires, whether
     * the lookup succeeded or failed.
     */
    public static void refreshBaseUrl(Context context) {
        // In the demo environment, domainConfigUrl is replaced from the properties file before the
        // request reads it.
        if (ApiConfig.environment == 1) {
            ApiConfig.loadDemoConfig(context);
        }
        HttpHelper.getRequest(context.getApplicationContext(), ApiConfig.domainConfigUrl, null, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse result) {
                // An empty body, or a failed request whose result HttpHelper builds without data,
                // falls back to the built-in address for the current environment.
                if (!TextUtils.isEmpty(result.data)) {
                    try {
                        JSONArray array = new JSONArray(result.data);
                        // An empty array "[]" also falls back rather than leaving baseUrl unset.
                        if (array.length() == 0) {
                            //当配置文件中域名为空的时候要使用默认域名
                            ApiConfig.applyBaseUrl();
                        } else {
                            if (ApiConfig.environment == 1 || ApiConfig.environment == 2) {
                                ApiConfig.baseUrl = "http://" + array.getString(0);
                            } else {
                                ApiConfig.baseUrl = "https://" + array.getString(0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A body that is not a JSON array, or whose first element cannot be read
                        // as a string, lands here and takes the built-in address.
                        ApiConfig.applyBaseUrl();
                    }
                } else {
                    ApiConfig.applyBaseUrl();
                }
                // 重新初始化endpoint
                ApiConfig.initEndpoints();
            }
        });
    }

    /**
     * The demo properties are reloaded so that updateConfigUrl comes from the file. The callback
     * receives the raw response body in data, neither parsed nor decrypted.
     */
    public static void fetchUpdateConfig(Context context, ResponseCallback callback) {
        if (ApiConfig.environment == 1) {
            ApiConfig.loadDemoConfig(context);
        }
        HttpHelper.getRequest(context.getApplicationContext(), updateConfigUrl, null, callback);
    }

    public static void login(Context context, JSONObject body, ResponseCallback callback) {
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("common", getCommonInfo());
            // The caller's body goes under "data", next to "common", rather than being merged into
            // the top level.
            params.put("data", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper.postEncrypted(context, loginUrl, params, callback);
    }

    public static void fetchUserInfo(Context context, ResponseCallback callback) {
        // The body carries only user_id and common.
        HttpHelper.postEncrypted(context, userInfoUrl, withUserParams(new JSONObject()), callback);
    }

    public static void updateUserInfo(Context context, ResponseCallback callback) {
        // Profile values come from the current session, so the caller must store the new values
        // there before calling.
        JSONObject params = withUserParams(new JSONObject());
        try {
            params.put("province", SessionManager.currentSession.province);
            params.put("city", SessionManager.currentSession.city);
            params.put("birthday", SessionManager.currentSession.birthday);
            params.put("sex", SessionManager.currentSession.sex);
            params.put("occupation", SessionManager.currentSession.occupation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpHelper.postEncrypted(context.getApplicationContext(), updateInfoUrl, params, callback);
    }

    /**
     * Like fetchOccupationConfig and fetchChargeLimitConfig below, this sends only user_id and
     * common to its own endpoint.
     */
    public static void fetchZoneConfig(Context context, ResponseCallback callback) {
        HttpHelper.postEncrypted(context.getApplicationContext(), cfgZoneUrl, withUserParams(new JSONObject()), callback);
    }

    public static void fetchOccupationConfig(Context context, ResponseCallback callback) {
        HttpHelper.postEncrypted(context.getApplicationContext(), cfgOccupationUrl, withUserParams(new JSONObject()), callback);
    }

    public static void fetchChargeLimitConfig(Context context, ResponseCallback callback) {
        HttpHelper.postEncrypted(context.getApplicationContext(), cfgChargeLimitUrl, withUserParams(new JSONObject()), callback);
    }

    public static void submitChargeLimit(Context context, String chargeLimit, ResponseCallback callback) {
        JSONObject params = withUserParams(new JSONObject());
        try {
            // The limit is sent as the string the caller gave, under the key "count".
            params.put("count", chargeLimit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpHelper.postEncrypted(context.getApplicationContext(), chargeLimitUrl, params, callback);
    }

    public static void verifyImage(Context context, JSONObject data, ResponseCallback callback) {
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("common", getCommonInfo());
            // The body has no user_id, only common and a fixed verify_type of "0".
            params.put("verify_type", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper.postEncrypted(context, imgVerifyUrl, params, callback);
    }

    public static void register(Context context, JSONObject params, ResponseCallback callback) {
        try {
            // Adds common into the caller's own object, so that object is changed in place.
            params.put("common", getCommonInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper.postEncrypted(context, registerUrl, params, callback);
    }

    public static void sendSmsCode(Context context, int pos, String phone, ResponseCallback callback) {
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("common", getCommonInfo());
            // The int is sent as a string, for example pos 2 becomes "2"; verifyRealName does the
            // same.
            params.put("pos", "" + pos);
            params.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper.postEncrypted(context, sendCodeUrl, params, callback);
    }

    public static void verifyRealName(Context context, String name, String id, int pos, ResponseCallback callback) {
        JSONObject params = withUserParams(new JSONObject());
        try {
            params.put("real_name", name);
            params.put("id_number", id);
            params.put("pos", "" + pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpHelper.postEncrypted(context.getApplicationContext(), realNameUrl, params, callback);
    }

    public static void bindPhone(Context context, JSONObject params, ResponseCallback callback) {
        // withUserParams writes user_id and common into the caller's object in place;
        // changePassword does the same.
        HttpHelper.postEncrypted(context, bindPhoneUrl, withUserParams(params), callback);
    }

    public static void changePassword(Context context, JSONObject params, ResponseCallback callback) {
        HttpHelper.postEncrypted(context.getApplicationContext(), changePasswordUrl, withUserParams(params), callback);
    }

    public static void loginDevice(Context context, ResponseCallback callback) {
        HttpHelper.postEncrypted(context.getApplicationContext(), loginDeviceUrl, withUserParams(new JSONObject()), callback);
    }

    /**
     * 在参数串后追加guid、时间戳和token
     */
    public static String appendCommonParams(String body) {
        StringBuffer buffer = new StringBuffer(body);

        // Whole seconds since the epoch, zero-padded to ten digits; for example 123456789 becomes
        // "0123456789".
        long t = System.currentTimeMillis() / 1000;
        String time = String.format("%010d", t);
        // The token is the MD5 of the guid, the padded time and a fixed salt, so the same guid
        // within the same second always gives the same token.
        String token = Md5Utils.encodeByMD5(SessionManager.currentSession.getGuid() + time + "TOKEN_SALT_PLACEHOLDER");

        //对token进行排序
        token = Utils.SortByASCII(token);
        // Each pair starts with "&", so body should already be a query string; for example "a=1"
        // becomes "a=1&guid=<guid>&_t=<time>&token=<token>".
        buffer.append("&guid=" + SessionManager.currentSession.getGuid()).append("&_t=" + time).append("&token=" + token);
        return buffer.toString();
    }

    /**
     * Returns the same object it was given, after adding the current session's sessionId and
     * common. An exception is only printed, so the object may come back without these keys.
     */
    private static JSONObject withUserParams(JSONObject params) {
        try {
            params.put("user_id", SessionManager.currentSession.sessionId);
            params.put("common", getCommonInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 获取common参数
     */
    private static JSONObject getCommonInfo() {
        return FuseTrackManager.getInstance().getCommonInfo();
    }

    /**
     * Bundle.getString returns null for a missing key, and JSONObject.put with a null value drops
     * the key, so absent order fields are simply left out of the payload.
     */
    public static String buildH5PayUrl(Activity activity, Bundle params) {
        String url = "";
        try {
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("out_order_id", params.getString("out_order_id"));
            paramsJson.put("pay_channel_id", params.getString("pay_channel_id"));
            // Payment uses the session's oldId as uid, whereas the other calls send sessionId as
            // user_id.
            paramsJson.put("uid", SessionManager.currentSession.oldId);
            paramsJson.put("fee", params.getString("fee"));
            paramsJson.put("server_id", params.getString("server_id"));
            paramsJson.put("server_name", params.getString("server_name"));

            paramsJson.put("role_id", params.getString("role_id"));
            paramsJson.put("callback_info", params.getString("callback_info"));
            paramsJson.put("notify_url", params.getString("notify_url"));
            paramsJson.put("timestamp", params.getString("timestamp"));

            paramsJson.put("app_package", activity.getPackageName());
            paramsJson.put("app_name", AppUtils.getAppName(activity));

            paramsJson.put("common", getCommonInfo());
            LogKKK.d("h5 pay params: " + paramsJson.toString());

            // 生成随机key
            String randomKey = HttpHelper.randomString(16);

            // 使用随机密钥加密参数
            String p = CipherHelper.encrypt(randomKey, paramsJson.toString());
            p = URLEncoder.encode(p);

            // 使用RSA加密随机密钥
            String ts = RsaHelper.encryptRsa(randomKey);
            ts = URLEncoder.encode(ts);

            String queryString = "";
            queryString += ("&p=" + p);
            queryString += ("&ts=" + ts);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("p", p);
            map.put("ts", ts);
            // The result is wapPayUrl followed by "&p=...&ts=..."; because wapPayUrl already
            // contains "?", the pairs join its query.
            queryString = buildQueryString(map);
            url += queryString;

        } catch (Exception e) {
            // url is assigned only after every step succeeds, so any failure returns "".
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Always starts from wapPayUrl and appends "&key=value" for each entry, in HashMap iteration
     * order, which is unspecified. A null map returns wapPayUrl alone.
     */
    protected static String buildQueryString(HashMap<String, String> map) {
        String url = wapPayUrl;
        if (map != null) {
            StringBuffer b = new StringBuffer();
            Iterator<String> it = map.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                String value = map.get(key);
                if (TextUtils.isEmpty(value)) {
                    // A null or empty value still yields its key, for example "&p=".
                    value = "";
                }
                b.append("&").append(key)
                        .append("=").append(value);
            }
            url += b.toString();
        }
        return url;
    }
}
