// Stand-in for the Samsung pay channel SDK (not served by any registry): only the members this app calls.
package com.samsung.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.samsung.interfaces.callback.IPayResultCallback;

/**
 * Pay is a billing service. startPay answers (posted to the main Looper)
 * onPayResult(PAY_CANCEL = 3, null, "payment cancelled (stand-in)") (unpaid) unless a test has set
 * {@link #testPaid}, then onPayResult(PAY_SUCCESS = 0, signValue, "paid (stand-in)") with a sign
 * value that IAppPayOrderUtils.checkPayResult accepts.
 */
public class IAppPay {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_CANCEL = 3;

    /** Set only by a test that wants startPay to answer paid. */
    public static boolean testPaid = false;

    private static int orientation;
    private static String appId;
    private static String acid;

    private IAppPay() {
    }

    public static void init(Activity activity, int screenOrientation, String id, String acidValue) {
        orientation = screenOrientation;
        appId = id;
        acid = acidValue;
    }

    public static void startPay(Activity activity, String loginParams, final String transData,
            final IPayResultCallback callback) {
        final boolean paid = testPaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onPayResult(PAY_SUCCESS, IAppPayOrderUtils.paidSignValue(transData), "paid (stand-in)");
                } else {
                    callback.onPayResult(PAY_CANCEL, null, "payment cancelled (stand-in)");
                }
            }
        });
    }
}
