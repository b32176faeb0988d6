/*
 * Sends the SDK's HTTP traffic through Volley on the queue that RequestQueueHolder shares, and
 * turns each outcome into an HttpResponse for a ResponseCallback. getRequest hands the raw body
 * over unchanged. postEncrypted encrypts the JSON parameters with a random 16-character key
 * through CipherHelper, encrypts that key with RSA, and posts both as form fields p and ts.
 * postForm parses the reply's msg, code and data and, when data is present, decrypts it with the
 * key recovered from its ts. Transport and parsing failures become code -1 with a message.
 */
package cn.draritro.gamesdk.sdk.http;

import android.content.Context;
import android.text.TextUtils;

import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.k3.crypto.CipherHelper;
import cn.draritro.gamesdk.k3.crypto.RsaHelper;
import cn.draritro.gamesdk.k3.util.LogKKK;
import cn.draritro.gamesdk.k3.util.Utils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {

    /**
     * 获取指定位数的随机数字母字符串
     *
     * @param length 随机字符串的长度
     */
    public static String randomString(int length) {
        SecureRandom random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // 62 is the alphabet's length, so each character is drawn uniformly from it; 16
            // characters give about 95 bits of randomness.
            int number = random.nextInt(62);
            sb.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(number));
        }
        return sb.toString();
    }

    public static void getRequest(Context context, String url, final HashMap<String, String> params, final ResponseCallback callback) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                HttpResponse resultInfo = new HttpResponse();
                // Any response that reaches this listener is reported as code 0 with the raw body;
                // nothing here checks its content.
                resultInfo.code = 0;
                resultInfo.msg = "";
                resultInfo.data = response;
                if (callback != null) {
                    callback.onResponse(resultInfo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HttpResponse resultInfo = buildErrorResult(error);
                if (callback != null) {
                    callback.onResponse(resultInfo);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Caching is off so that the domain list and update config are fetched fresh on each call.
        request.setShouldCache(false);
        // Timeout of 10 000 ms, one retry, backoff multiplier 1, so the retry also waits 10 000
        // ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        RequestQueueHolder.getInstance(context.getApplicationContext()).addRequest(request);
    }

    /**
     * If encryption or params.toString() throws, the exception is only printed and no request is
     * sent, so the callback is not called.
     */
    public static void postEncrypted(Context context, String url, JSONObject params, final ResponseCallback callback) {
        try {
            StringBuffer buffer = new StringBuffer();
            // The millisecond prefix ties the log lines of one request together.
            String logPre = System.currentTimeMillis() + "";

            // 生成随机key
            String randomKey = HttpHelper.randomString(16);

            // 使用随机密钥加密参数
            String p = CipherHelper.encrypt(randomKey, params.toString());
            p = URLEncoder.encode(p);

            // 使用RSA加密随机密钥
            String ts = RsaHelper.encryptRsa(randomKey);
            ts = URLEncoder.encode(ts);

            logPre = "logTag " + logPre + "：";
            LogKKK.d("请求参数：" + params.toString());
            // buffer is used only to log the URL; the actual request sends the fields through
            // postForm.
            buffer.append("&p=" + p).append("&ts=" + ts);
            LogKKK.d(logPre + "url=" + url + buffer.toString());

            final HashMap<String, String> encryptedParams = new HashMap<String, String>();
            encryptedParams.put("p", p);
            encryptedParams.put("ts", ts);
            postForm(context, url, encryptedParams, callback);
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    private static HttpResponse buildErrorResult(VolleyError error) {
        HttpResponse result = new HttpResponse();
        // A response with an HTTP status gives a message with that code; no response at all, such
        // as a timeout or no connection, gives the network-error message. Either way code is -1
        // and data is left unset.
        if (error.networkResponse != null) {
            Logger.d("postByApplicationJson onErrorResponse = " + error.networkResponse.statusCode);
            result.msg = "错误（" + error.networkResponse.statusCode + "）";
        } else {
            result.msg = "错误（网络异常）";
        }
        result.code = -1;
        return result;
    }

    /**
     * The reply's data object must hold "d" (the ciphertext) and "ts" (the RSA-encrypted key). A
     * missing key or a decryption failure throws to postForm, which reports it as a parse error.
     */
    private static String decryptResponse(JSONObject response) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        String p = response.getString("d");
        String ts = response.getString("ts");

        // 使用RSA解密随机密钥
        String randomKey = RsaHelper.decryptRsa(ts);
        return CipherHelper.decrypt(randomKey, p);
    }

    private static void postForm(Context context, String url, final HashMap<String, String> params, final ResponseCallback callback) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogKKK.d("postByVolley onResponse = " + response);
                HttpResponse resultInfo = new HttpResponse();
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject ret = new JSONObject(response);
                        // msg and code are required; without either, the JSONException falls to
                        // the catch below. data is optional and stays unset when absent.
                        resultInfo.msg = ret.getString("msg");
                        resultInfo.code = ret.getInt("code");
                        if (Utils.hasJsonKey(ret, "data")) {
                            resultInfo.data = decryptResponse(ret.getJSONObject("data"));
                        }
                    } else {
                        resultInfo.msg = "请求接口出错";
                        resultInfo.code = -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any msg or code already read from the reply is overwritten here, so a
                    // decryption failure hides the server's own code.
                    resultInfo.msg = "解析数据出错";
                    resultInfo.code = -1;
                }
                LogKKK.d("postByVolley resultInfo = " + resultInfo.toString());
                if (callback != null) {
                    callback.onResponse(resultInfo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HttpResponse resultInfo = buildErrorResult(error);
                if (callback != null) {
                    callback.onResponse(resultInfo);
                }
            }
        }) {
            protected HashMap<String, String> getFormParams() {
                return params;
            }

            @Override
            protected Map getParams() {
                return getFormParams();
            }
        };
        // The same 10 000 ms timeout with one retry as getRequest.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        RequestQueueHolder.getInstance(context.getApplicationContext()).addRequest(request);
    }
}
