// Stand-in for the X7 (smwl) channel SDK (not served by any registry): only the members this app calls.
package com.smwl.smsdk.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.smwl.smsdk.abstrat.SMInitListener;
import com.smwl.smsdk.abstrat.SMLoginListener;
import com.smwl.smsdk.abstrat.SMLoginOutListener;
import com.smwl.smsdk.abstrat.SMPayListener;
import com.smwl.smsdk.bean.PayInfo;
import com.smwl.smsdk.bean.SMUserInfo;

/**
 * Answers are posted to the main Looper through the listener passed in. Init answers
 * SMInitListener.onSuccess(). Login answers SMLoginListener.onLoginSuccess(user) whose token key is
 * "x7_token_x7_user_1_<n>" (n is a login counter). Exit answers
 * SMLoginOutListener.loginOutSuccess() (exit confirmed). Pay is a billing service: it answers
 * SMPayListener.onPayCancell(String) (unpaid).
 */
public class SMPlatformManager {
    private static SMPlatformManager instance;

    private int loginCount;

    public static synchronized SMPlatformManager getInstance() {
        if (instance == null) {
            instance = new SMPlatformManager();
        }
        return instance;
    }

    public void init(Activity activity, String appKey, final SMInitListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    public void Login(Activity activity, final SMLoginListener listener) {
        loginCount++;
        final SMUserInfo user = new SMUserInfo("x7_token_x7_user_1_" + loginCount);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLoginSuccess(user);
            }
        });
    }

    public void Pay(Activity activity, PayInfo payInfo, final SMPayListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPayCancell("payment cancelled (stand-in)");
            }
        });
    }

    public void exitApp(final SMLoginOutListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.loginOutSuccess();
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
