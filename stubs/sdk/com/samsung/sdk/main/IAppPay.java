// Stand-in for the Samsung pay channel SDK (not served by any registry): only the members this app calls.
package com.samsung.sdk.main;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.samsung.interfaces.callback.IPayResultCallback;

/**
 * Pay is a billing service. startPay answers (posted to the main Looper)
 * onPayResult(PAY_CANCEL = 3, null, "payment cancelled (stand-in)") (unpaid) unless a test has set
 * {@link #testPaid}, then onPayResult(PAY_SUCCESS = 0, signValue, "paid (stand-in)"), the sign value
 * made with the platform key registered for the app (the SAMSUNG_PLATFORMKEY meta-data of the app
 * that init is given), which IAppPayOrderUtils.checkPayResult checks.
 */
public class IAppPay {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_CANCEL = 3;

    /** Set only by a test that wants startPay to answer paid. */
    public static boolean testPaid = false;

    private static String platformKey;

    private IAppPay() {
    }

    public static void init(Activity activity, int screenOrientation, String id, String acidValue) {
        try {
            platformKey = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("SAMSUNG_PLATFORMKEY");
        } catch (PackageManager.NameNotFoundException e) {
            platformKey = null;
        }
    }

    public static void startPay(Activity activity, String loginParams, final String transData,
            final IPayResultCallback callback) {
        final boolean paid = testPaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onPayResult(PAY_SUCCESS, IAppPayOrderUtils.signValue(transData, platformKey), "paid (stand-in)");
                } else {
                    callback.onPayResult(PAY_CANCEL, null, "payment cancelled (stand-in)");
                }
            }
        });
    }
}
