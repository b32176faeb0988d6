// Stand-in for the Jolo channel SDK (not served by any registry): only the members this app calls.
package com.jolo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.jolo.account.Jolo;
import com.jolo.jolopay.JoloPay;

/**
 * Answers are posted to the main Looper through the listeners given to initCallBack.
 * logoff (the app's login entry) drops the current session and logs in again: it answers
 * onAccount(Activity.RESULT_OK, intent) with extras user_id "jolo_user_1", user_name
 * "jolo_user_1", user_session (built from the user id and a login counter), game_signature and
 * signature_string. startPay is a billing service: it answers onPay(Activity.RESULT_CANCELED, null)
 * (unpaid).
 */
public class JoloSDK {
    private static Jolo.onAccountResult accountListener;
    private static JoloPay.onPayResult payListener;
    private static int loginCount;

    private JoloSDK() {
    }

    public static void initJoloSDK(Context context, String id) {
    }

    public static void initCallBack(Jolo.onAccountResult account, JoloPay.onPayResult pay) {
        accountListener = account;
        payListener = pay;
    }

    public static void logoff(Activity activity) {
        loginCount++;
        final String userId = "jolo_user_1";
        final String userSession = "jolo_session_" + userId + "_" + loginCount;
        post(new Runnable() {
            @Override
            public void run() {
                String signatureString = "user_id=" + userId + "&user_session=" + userSession;
                Intent intent = new Intent();
                intent.putExtra("user_name", userId);
                intent.putExtra("user_id", userId);
                intent.putExtra("user_session", userSession);
                intent.putExtra("signature_string", signatureString);
                intent.putExtra("game_signature", "standin_sig_" + Integer.toHexString(signatureString.hashCode()));
                if (accountListener != null) {
                    accountListener.onAccount(Activity.RESULT_OK, intent);
                }
            }
        });
    }

    public static void startPay(Activity activity, String order, String sign) {
        post(new Runnable() {
            @Override
            public void run() {
                if (payListener != null) {
                    payListener.onPay(Activity.RESULT_CANCELED, null);
                }
            }
        });
    }

    /** The stand-in keeps no session beyond the answer it gave. */
    public static void releaseJoloSDK() {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
