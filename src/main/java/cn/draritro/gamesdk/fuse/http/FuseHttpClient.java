/*
 * Wraps Volley for the fusion layer. Every request goes through add(), which sets one retry policy
 * and queues the request on the shared RequestQueueHolder queue. Encrypted calls (request and the
 * two methods built on it) return {code, msg, data} results parsed by parseResult. Raw calls hand
 * back the body as data with code 0, and downloads hand back a local file path. Volley failures
 * and encryption failures both arrive as a ResultInfo with code -1 through the same
 * IRequestCallback, so one callback handles success and failure.
 */
package cn.draritro.gamesdk.fuse.http;

import android.content.Context;
import android.text.TextUtils;

import cn.draritro.gamesdk.base.cipher.AesTools;
import cn.draritro.gamesdk.base.cipher.RsaTools;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.sdk.http.RequestQueueHolder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 融合接口请求。加密请求：参数 JSON 用随机 16 位 key 做 AES 得到 p，key 用服务器公钥 RSA 得到 ts，以表单 POST；
 * 返回 {code, msg, data}，data 为 {d, ts} 时用公钥解开 ts 得到 key，再解密 d。回调在主线程
 */
public class FuseHttpClient {

    /**
     * 使用进程内共用的请求队列
     */
    public static void init(Context context) {
        // Only obtains the holder with the application context. Request methods obtain it again in
        // add(), so they do not depend on this call.
        RequestQueueHolder.getInstance(context.getApplicationContext());
    }

    /**
     * Draws each character uniformly from 62 letters and digits using SecureRandom. Length 16
     * yields 16 ASCII characters, that is 16 bytes of key text.
     */
    public static String randomKey(int length) {
        String source = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(source.charAt(random.nextInt(source.length())));
        }
        return sb.toString();
    }

    /**
     * 加密参数后 POST；加密失败时直接回调 code -1
     */
    public static void request(Context context, String url, JSONObject params, final IRequestCallback callback) {
        final HashMap<String, String> form = new HashMap<String, String>();
        try {
            // A new random key is made for every request. Only its RSA form, ts, travels with the
            // ciphertext p.
            String key = randomKey(16);
            // Null params are sent as the empty object "{}".
            form.put("p", AesTools.encrypt(key, params == null ? "{}" : params.toString()));
            form.put("ts", RsaTools.encryptByPublicKey(key));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("请求参数加密失败：" + url);
            if (callback != null) {
                callback.onResponse(buildError("请求参数加密失败"));
            }
            // Returns before anything is queued. The caller gets the -1 error as its only
            // callback, and no network call is made.
            return;
        }
        Logger.d("请求地址：" + url + " , 参数：" + params);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A body that parses to a non-zero code still comes through this success listener;
                // only transport failures use ErrorListener.
                ResultInfo result = parseResult(response);
                Logger.d("请求结果：" + result);
                if (callback != null) {
                    callback.onResponse(result);
                }
            }
        }, new ErrorListener(callback)) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends this captured map as the url-encoded POST body.
                return form;
            }
        };
        add(context, request);
    }

    /**
     * 媒体上报与轮询，与其他融合接口相同的加密方式
     */
    public static void requestMedia(Context context, String url, JSONObject params, IRequestCallback callback) {
        // Takes the same path as request, including encryption and parseResult.
        request(context, url, params, callback);
    }

    /**
     * 客户端打点上报，与其他融合接口相同的加密方式
     */
    public static void requestClientReport(Context context, String url, JSONObject params, IRequestCallback callback) {
        request(context, url, params, callback);
    }

    /**
     * 不加密的表单请求，返回内容原样放在 data
     */
    public static void requestVivo(Context context, String url, JSONObject params, final IRequestCallback callback) {
        final HashMap<String, String> form = new HashMap<String, String>();
        // Null params give an empty form. Every value is turned into a string with optString, so a
        // nested object is sent as its JSON text.
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                form.put(key, params.optString(key));
            }
        }
        StringRequest request = new StringRequest(Request.Method.POST, url, new RawListener(callback), new ErrorListener(callback)) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }
        };
        add(context, request);
    }

    /**
     * GET 请求（域名列表、宕机公告等静态文件），返回内容原样放在 data
     */
    public static void requestWithoutParams(Context context, String url, IRequestCallback callback) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new RawListener(callback), new ErrorListener(callback));
        // With caching off, every call fetches the file from the server instead of reusing a
        // stored copy.
        request.setShouldCache(false);
        add(context, request);
    }

    /**
     * 下载文件（如分享图片）到缓存目录，data 为本地文件路径
     */
    public static void get(Context context, String url, final IRequestCallback callback) {
        // The file name is the URL's hashCode in hex, so downloading the same URL again overwrites
        // the same cache file.
        final File file = new File(context.getCacheDir(), "download_" + Integer.toHexString(url.hashCode()));
        Request<String> request = new Request<String>(Request.Method.GET, url, new ErrorListener(callback)) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's network thread, where the body is written to disk. A write
                // failure becomes a VolleyError and reaches ErrorListener instead of
                // deliverResponse.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(response.data);
                } catch (IOException e) {
                    return Response.error(new VolleyError(e));
                }
                return Response.success(file.getAbsolutePath(), HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(String path) {
                // Runs only after a successful write; the result carries code 0 and the absolute
                // path.
                ResultInfo result = new ResultInfo();
                result.code = 0;
                result.data = path;
                if (callback != null) {
                    callback.onResponse(result);
                }
            }
        };
        add(context, request);
    }

    private static void add(Context context, Request<?> request) {
        // Sets a 10 s timeout and one retry. With backoff multiplier 1, Volley doubles the timeout
        // for the retry, so a request can wait about 10 s plus 20 s before it fails.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        RequestQueueHolder.getInstance(context.getApplicationContext()).addRequest(request);
    }

    /**
     * 解析 {code, msg, data}；data 为 {d, ts} 时解密，其他数据原样保留（无数据时服务器返回 []，调用方按 "[]" 判断），没有 data 时为空字符串
     */
    public static ResultInfo parseResult(String response) {
        ResultInfo result = new ResultInfo();
        try {
            // A null or empty body gives code -1 and leaves data unset.
            if (TextUtils.isEmpty(response)) {
                result.code = -1;
                result.msg = "请求接口出错";
                return result;
            }
            JSONObject ret = new JSONObject(response);
            // getInt makes code mandatory. A body without a code convertible to int throws and
            // ends in the catch with code -1.
            result.code = ret.getInt("code");
            result.msg = ret.optString("msg", "");
            Object data = ret.opt("data");
            // Decrypts only when data is an object holding both d and ts. An object missing either
            // one is returned as plain JSON text.
            if (data instanceof JSONObject && ((JSONObject) data).has("d") && ((JSONObject) data).has("ts")) {
                JSONObject enc = (JSONObject) data;
                // The AES key is ts decrypted with the public key, and that key then opens d. Any
                // failure here also falls to the catch.
                String key = RsaTools.decryptByPublicKey(enc.getString("ts"));
                result.data = AesTools.decrypt(key, enc.getString("d"));
            } else if (data instanceof JSONObject || data instanceof JSONArray || data instanceof String) {
                result.data = data.toString();
            } else {
                result.data = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any parse or decrypt error, the code and msg already read from the body are
            // overwritten, so the caller sees -1 whatever the server sent.
            result.code = -1;
            result.msg = "解析数据出错";
            result.data = "";
        }
        return result;
    }

    /**
     * Sets only code and msg; data keeps whatever default ResultInfo gives it.
     */
    private static ResultInfo buildError(String msg) {
        ResultInfo result = new ResultInfo();
        result.code = -1;
        result.msg = msg;
        return result;
    }

    private static class RawListener implements Response.Listener<String> {
        private final IRequestCallback callback;

        RawListener(IRequestCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(String response) {
            // Raw responses always report code 0, and a null body becomes an empty string. No
            // parsing or decryption is done.
            ResultInfo result = new ResultInfo();
            result.code = 0;
            result.data = response == null ? "" : response;
            if (callback != null) {
                callback.onResponse(result);
            }
        }
    }

    private static class ErrorListener implements Response.ErrorListener {
        private final IRequestCallback callback;

        ErrorListener(IRequestCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            String msg;
            // An HTTP error status shows its number, e.g. 404 gives 网络错误（404）. Timeouts and lost
            // connections have no networkResponse and get the generic message.
            if (error.networkResponse != null) {
                msg = "网络错误（" + error.networkResponse.statusCode + "）";
            } else {
                msg = "网络异常，请稍后重试";
            }
            Logger.e("请求失败：" + msg);
            if (callback != null) {
                callback.onResponse(buildError(msg));
            }
        }
    }
}
