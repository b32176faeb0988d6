// Stand-in for the XMW (xmwan) channel SDK (not served by any registry): only the members this app calls.
package com.xmwsdk.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.xmwsdk.inface.XmwIDispatcherCallback;
import com.xmwsdk.model.GameRoleInfo;
import com.xmwsdk.model.PayInfo;

/**
 * Answers are posted to the main Looper through the callback passed in. Init answers
 * onFinished(0, ...). Login answers onFinished(0, "{\"authorization_code\":\"xmw_code_<n>\"}")
 * (n is a login counter); the game's server exchanges the code for an access token. Exit shows a
 * dialog (退出 / 取消) and answers onFinished(0, ...) for 退出, onFinished(-1, ...) for 取消. Pay is a
 * billing service: it answers onFinished(-1, ...) (unpaid). The stand-in has no floating button, so
 * the change-user callback is never called and role data goes nowhere.
 */
public class XmwMatrix {
    private static XmwMatrix instance;

    private int loginCount;

    /** When a test sets this, login answers onFinished(0, testLoginData) instead. */
    public static String testLoginData = null;

    public static synchronized XmwMatrix getInstance() {
        if (instance == null) {
            instance = new XmwMatrix();
        }
        return instance;
    }

    public void initxmw(Activity activity, XmwIDispatcherCallback callback, boolean landscape) {
        answer(callback, 0, "init success (stand-in)");
    }

    public void setChangeUserCallBack(XmwIDispatcherCallback callback) {
    }

    public void invokeLogin(Activity activity, XmwIDispatcherCallback callback, boolean landscape) {
        loginCount++;
        answer(callback, 0, testLoginData != null ? testLoginData : "{\"authorization_code\":\"xmw_code_" + loginCount + "\"}");
    }

    public void invokePay(Activity activity, XmwIDispatcherCallback callback, PayInfo payInfo) {
        answer(callback, -1, "payment cancelled (stand-in)");
    }

    public void exitAndChangeXMW(Activity activity, final XmwIDispatcherCallback callback) {
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？").setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onFinished(0, "exit (stand-in)");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onFinished(-1, "exit cancelled (stand-in)");
                    }
                }).show();
    }

    public void setGameRole(GameRoleInfo info) {
    }

    public void upDataRole(GameRoleInfo info) {
    }

    public void showXMWFloating() {
    }

    public void dismissXMWFloating() {
    }

    public void closeXmw(Activity activity) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    private static void answer(final XmwIDispatcherCallback callback, final int code, final String data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFinished(code, data);
            }
        });
    }
}
