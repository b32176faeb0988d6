/*
 * One method per 3k plugin action (init, login, switch, exit, pay, real-name), each reporting a
 * code and message.
 */
package cn.draritro.gamesdk.base.inter;

/**
 * 3k 账号插件回给渠道的结果，code 为 0 表示成功
 */
public interface K3Callback {
    void onInit(int code, String msg);

    void onLogin(int code, String msg);

    void onSwitchUser(int code, String msg);

    void onExit(int code, String msg);

    void onPayFinish(int code, String msg);

    void onRealName(int code, String msg);
}
