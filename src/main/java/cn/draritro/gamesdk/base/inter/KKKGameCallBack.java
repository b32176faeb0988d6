/*
 * Game-facing result callback: each fuse action reports a status and message, except
 * extendFunctionOnFinish, which passes the extended function's reply text with its message.
 */
package cn.draritro.gamesdk.base.inter;

/**
 * 游戏接收融合 SDK 结果的回调，status 为 0 表示成功
 */
public interface KKKGameCallBack {
    void initOnFinish(int status, String message);

    void loginOnFinish(int status, String message);

    void chargeOnFinish(int status, String message);

    void exitViewOnFinish(int status, String message);

    void reloginOnFinish(int status, String message);

    void logoutOnFinish(int status, String message);

    void extendFunctionOnFinish(String backMsg, String message);
}
