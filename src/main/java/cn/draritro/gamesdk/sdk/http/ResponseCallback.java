/*
 * Single-method callback through which a result is handed over as an HttpResponse.
 */
package cn.draritro.gamesdk.sdk.http;

public interface ResponseCallback {
    void onResponse(HttpResponse response);
}
