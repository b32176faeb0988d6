/*
 * Keeps one Volley RequestQueue for the process. It is created on the first getInstance call with
 * a disk cache under the app cache directory and is started right away, so callers only add
 * requests. Its network layer is a private Network built on HttpURLConnection. Each request opens
 * one connection, sends its headers and an optional body, and reads the whole response into
 * memory. It then copies the response headers and maps status codes and I/O exceptions onto Volley
 * error types.
 */
package cn.draritro.gamesdk.sdk.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 进程内共用的 Volley 请求队列（3k 接口、融合接口和图片共用）
 */
public class RequestQueueHolder {

    private static RequestQueueHolder instance;
    private RequestQueue queue;

    private RequestQueueHolder(Context context) {
        queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new UrlConnectionNetwork());
        queue.start();
    }

    public static synchronized RequestQueueHolder getInstance(Context context) {
        if (instance == null) {
            // The application context is stored instead of the caller's context, and the context
            // passed in later calls is ignored.
            instance = new RequestQueueHolder(context.getApplicationContext());
        }
        return instance;
    }

    public RequestQueue getQueue() {
        return queue;
    }

    public <T> void addRequest(Request<T> request) {
        queue.add(request);
    }

    /**
     * 用 HttpURLConnection 执行请求。不用 Volley 的 BasicNetwork/HurlStack：它们链接 org.apache.http，
     * 这些类在新系统上已不在启动类路径中
     */
    private static class UrlConnectionNetwork implements Network {

        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            long start = System.currentTimeMillis();
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                // The same request timeout bounds both the connect phase and each blocking read.
                conn.setConnectTimeout(request.getTimeoutMs());
                conn.setReadTimeout(request.getTimeoutMs());
                conn.setUseCaches(false);
                // getHeaders and getBody can throw AuthFailureError, and the catch below passes it
                // through unchanged instead of reporting it as a connection error.
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
                byte[] body = request.getBody();
                // A request is sent as POST when it is declared POST or has a body. Every other
                // method without a body, including PUT or DELETE, is sent as GET.
                if (request.getMethod() == Request.Method.POST || body != null) {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", request.getBodyContentType());
                    OutputStream os = conn.getOutputStream();
                    if (body != null) {
                        os.write(body);
                    }
                    os.close();
                } else {
                    conn.setRequestMethod("GET");
                }
                int status = conn.getResponseCode();
                // For statuses of 400 and above, the body comes from the error stream, which may
                // be null; in that case the response body is an empty array.
                InputStream is = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                if (is != null) {
                    byte[] buf = new byte[4096];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        bos.write(buf, 0, len);
                    }
                    is.close();
                }
                List<Header> headers = new ArrayList<Header>();
                for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                    // HttpURLConnection reports the status line under a null key, so that entry is
                    // skipped.
                    if (entry.getKey() != null) {
                        for (String value : entry.getValue()) {
                            headers.add(new Header(entry.getKey(), value));
                        }
                    }
                }
                NetworkResponse response = new NetworkResponse(status, bos.toByteArray(), false,
                        System.currentTimeMillis() - start, headers);
                // Any status outside 200–299, for example 404, becomes a ServerError that still
                // carries the status, body and headers.
                if (status < 200 || status > 299) {
                    throw new ServerError(response);
                }
                return response;
            } catch (SocketTimeoutException e) {
                throw new TimeoutError();
            } catch (AuthFailureError e) {
                throw e;
            } catch (IOException e) {
                throw new NoConnectionError(e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
