// Stand-in for the XMW (xmwan) channel SDK (not served by any registry): only the members this app calls.
package com.xmwsdk.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.xmwsdk.inface.XmwIDispatcherCallback;
import com.xmwsdk.model.GameRoleInfo;
import com.xmwsdk.model.PayInfo;

/**
 * Answers are posted to the main Looper through the callback passed in. Init answers
 * onFinished(0, ...). Login answers onFinished(0, "{\"authorization_code\":\"xmw_code_<n>\"}")
 * (n is a login counter). Exit answers onFinished(0, ...) (exit confirmed). Pay is a billing
 * service: it answers onFinished(-1, ...) (unpaid) unless a test has set {@link #testPaid}, then
 * onFinished(0, ...). The change-user callback is only kept.
 */
public class XmwMatrix {
    /** Set only by a test that wants pay to answer paid. */
    public static boolean testPaid = false;

    private static XmwMatrix instance;

    private XmwIDispatcherCallback changeUserCallBack;
    private GameRoleInfo role;
    private boolean floatingShown;
    private int loginCount;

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
        this.changeUserCallBack = callback;
    }

    public void invokeLogin(Activity activity, XmwIDispatcherCallback callback, boolean landscape) {
        loginCount++;
        answer(callback, 0, "{\"authorization_code\":\"xmw_code_" + loginCount + "\"}");
    }

    public void invokePay(Activity activity, XmwIDispatcherCallback callback, PayInfo payInfo) {
        if (testPaid) {
            answer(callback, 0, "paid (stand-in)");
        } else {
            answer(callback, -1, "payment cancelled (stand-in)");
        }
    }

    public void exitAndChangeXMW(Activity activity, XmwIDispatcherCallback callback) {
        answer(callback, 0, "exit (stand-in)");
    }

    public void setGameRole(GameRoleInfo info) {
        role = info;
    }

    public void upDataRole(GameRoleInfo info) {
        role = info;
    }

    public void showXMWFloating() {
        floatingShown = true;
    }

    public void dismissXMWFloating() {
        floatingShown = false;
    }

    public void closeXmw(Activity activity) {
        floatingShown = false;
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
