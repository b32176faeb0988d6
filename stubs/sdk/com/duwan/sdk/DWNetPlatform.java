// Stand-in for the Duwan (DW) channel SDK (not served by any registry): only the members this app calls.
package com.duwan.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.duwan.sdk.callback.DWCallback;

/**
 * Answers are posted to the main Looper through the callback passed in. Init answers
 * onResult(STATE_INIT_SUCCESS = 1, ...). Login answers onResult(STATE_LOGIN_SUCCESS = 5,
 * "{\"account_id\":\"dw_user_1\",\"token\":\"dw_token_dw_user_1_<n>\"}") (n is a login counter).
 * Pay is a billing service: it answers onResult(STATE_PAY_CANCEL, ...) (unpaid).
 */
public class DWNetPlatform {
    public static final int STATE_INIT_SUCCESS = 1;
    public static final int STATE_LOGIN_SUCCESS = 5;
    /** Stand-in pay result codes. */
    public static final int STATE_PAY_SUCCESS = 6;
    public static final int STATE_PAY_CANCEL = 7;

    private static DWNetPlatform instance;

    private int loginCount;

    public static synchronized DWNetPlatform getInstance() {
        if (instance == null) {
            instance = new DWNetPlatform();
        }
        return instance;
    }

    public void init(Activity activity, DWCallback callback) {
        answer(callback, STATE_INIT_SUCCESS, "init success (stand-in)");
    }

    /** The stand-in has no debug output to switch. */
    public void setDebug(boolean debug) {
    }

    public void login(Activity activity, DWCallback callback) {
        loginCount++;
        String accountId = "dw_user_1";
        answer(callback, STATE_LOGIN_SUCCESS, "{\"account_id\":\"" + accountId + "\",\"token\":\"dw_token_"
                + accountId + "_" + loginCount + "\"}");
    }

    public void pay(Activity activity, Order order, DWCallback callback) {
        answer(callback, STATE_PAY_CANCEL, "payment cancelled (stand-in)");
    }

    private static void answer(final DWCallback callback, final int state, final String status) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(state, status);
            }
        });
    }
}
