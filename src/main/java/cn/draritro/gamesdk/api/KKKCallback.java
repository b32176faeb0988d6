/*
 * Callback that carries either a success message or an error text with a numeric code.
 */
package cn.draritro.gamesdk.api;

public interface KKKCallback {
    void onSuccess(String msg);

    void onFailure(String error, int code);
}
