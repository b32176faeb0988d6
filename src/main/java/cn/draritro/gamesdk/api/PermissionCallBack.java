/*
 * Callback that receives permissions and reasons as two arrays in a single call.
 */
package cn.draritro.gamesdk.api;

public interface PermissionCallBack {
    void checkPermissionResult(String[] permissions, String[] reasons);
}
