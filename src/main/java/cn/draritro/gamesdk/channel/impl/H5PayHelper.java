/*
 * Builds a web payment address that carries the order in encrypted form, and opens it in an in-app
 * web page. createH5PayUrl gathers order, role, app and tracking fields into one JSON object and
 * encrypts it with a fresh random 16-character key through AesTools. That key is encrypted through
 * RsaTools.encryptByPublicKey, and both results are URL-encoded as the p and ts parameters.
 * buildUrlWithParams appends them to the Kpay path of a host that getFuseHost reads by reflection.
 * startH5Pay ties these together and shows a toast first when the address points at the test host.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.text.TextUtils;

import cn.draritro.gamesdk.base.cipher.AesTools;
import cn.draritro.gamesdk.base.cipher.RsaTools;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.track.FuseTrackManager;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.ToastUtil;
import cn.draritro.gamesdk.channel.util.Web3KActivity;
import cn.draritro.tools.AppUtils;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class H5PayHelper {
    static void startH5Pay(Activity context, KKKGameChargeInfo params, int payType) {
        String url = createH5PayUrl(context, params, payType);
        // This is a plain substring test, so any address containing the test host and port shows
        // the warning; the page still opens.
        if (url.contains("http://h5pay-test.example:82")) {
            ToastUtil.toastInfo(context, "请注意：h5支付是测试地址");
        }
        // Called even when the build failed, in which case the address passed on is the empty
        // string.
        Web3KActivity.start(context, url);
    }

    /**
     * 生成带加密参数的h5支付地址，出错时返回空字符串
     *
     * @param params  需要支付的参数
     */
    public static String createH5PayUrl(Activity context, KKKGameChargeInfo params, int payType) {

        // Stays empty if any step below throws, which is how callers can tell that the build
        // failed.
        String url = "";
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("out_order_id", params.getOrderId()); // 订单号
            jsonObject.put("pay_channel_id", payType); // 渠道id
            jsonObject.put("uid", params.getUid());// 渠道用户ID
            jsonObject.put("fee", params.getAmount());// 支付最小单位
            jsonObject.put("server_id", params.getServerId());// 区服id
            jsonObject.put("server_name", params.getServerName());// 区服名称
            jsonObject.put("role_id", params.getRoleId());// 游戏角色id
            jsonObject.put("callback_info", params.getOrderId());// 透传消息
            jsonObject.put("notify_url", params.getChannelNotifyUrl());
            jsonObject.put("timestamp", "" + System.currentTimeMillis());

            jsonObject.put("app_package", context.getPackageName());
            jsonObject.put("app_name", AppUtils.getAppName(context));
            jsonObject.put("common", FuseTrackManager.getInstance().getCommonInfo());

            Logger.d("h5 pay params: " + jsonObject.toString());

            // A new key is drawn on every call, so two addresses for the same order carry
            // different ciphertexts; the key itself travels only in ts.
            String aesKey = randomString(16);
            // Both values are URL-encoded here because buildUrlWithParams appends values raw.
            String params_p = URLEncoder.encode(AesTools.encrypt(aesKey, jsonObject.toString()));

            String params_ts = URLEncoder.encode(RsaTools.encryptByPublicKey(aesKey));

            HashMap<String, String> data = new HashMap<String, String>();
            data.put("p", params_p);
            data.put("ts", params_ts);
            url = buildUrlWithParams(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;

    }

    protected static String buildUrlWithParams(HashMap<String, String> params) {
        String base_url = getFuseHost() + "/?ac=wap&ct=Kpay";

        if (params != null) {
            Iterator<String> iterator = params.keySet().iterator();
            StringBuffer stringBuffer = new StringBuffer();
            while (iterator.hasNext()) {
                String name = iterator.next();

                String value = params.get(name);
                // Null or empty values are written as "name=" instead of "name=null".
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                stringBuffer.append("&");
                stringBuffer.append(name);
                stringBuffer.append("=");
                stringBuffer.append(value);
            }
            base_url = base_url + stringBuffer.toString();
        }
        return base_url;
    }

    /**
     * Draws each character uniformly from the 62 letters and digits using SecureRandom; a length
     * of zero or less gives "".
     */
    public static String randomString(int length) {
        String source = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            sb.append(source.charAt(random.nextInt(source.length())));
        }
        return sb.toString();
    }

    private static String getFuseHost() {
        String host = "";
        try {
            // Reads the static String field FUSE_HOST, where the argument to get is ignored; a
            // missing class or field, or a non-String value, is caught and leaves the host "".
            Class<?> clazz = Class.forName("cn.draritro.gamesdk.fuse.http.HostFuse");
            host = (String) clazz.getDeclaredField("FUSE_HOST").get(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }
}
