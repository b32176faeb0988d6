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
 * (unpaid) unless a test has set {@link #testPaid}, then onPay(Activity.RESULT_OK, intent) with
 * extras pay_resp_order (the order JSON passed in) and pay_resp_sign.
 */
public class JoloSDK {
    /** Set only by a test that wants startPay to answer paid. */
    public static boolean testPaid = false;

    private static String appId;
    private static Jolo.onAccountResult accountListener;
    private static JoloPay.onPayResult payListener;
    private static String session;
    private static int loginCount;

    private JoloSDK() {
    }

    public static void initJoloSDK(Context context, String id) {
        appId = id;
    }

    public static void initCallBack(Jolo.onAccountResult account, JoloPay.onPayResult pay) {
        accountListener = account;
        payListener = pay;
    }

    public static void logoff(Activity activity) {
        session = null;
        loginCount++;
        final String userId = "jolo_user_1";
        final String userSession = "jolo_session_" + userId + "_" + loginCount;
        post(new Runnable() {
            @Override
            public void run() {
                session = userSession;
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

    public static void startPay(Activity activity, final String order, final String sign) {
        final boolean paid = testPaid;
        post(new Runnable() {
            @Override
            public void run() {
                if (payListener == null) {
                    return;
                }
                if (paid) {
                    Intent intent = new Intent();
                    intent.putExtra("pay_resp_order", order);
                    intent.putExtra("pay_resp_sign", sign);
                    payListener.onPay(Activity.RESULT_OK, intent);
                } else {
                    payListener.onPay(Activity.RESULT_CANCELED, null);
                }
            }
        });
    }

    public static void releaseJoloSDK() {
        session = null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
