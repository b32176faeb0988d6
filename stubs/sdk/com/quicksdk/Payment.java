// Stand-in for the QuickSDK channel SDK (not served by any registry): only the members this app calls.
package com.quicksdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

/**
 * Billing stand-in. Answers UNPAID (PayNotifier.onCancel(cpOrderId)) unless a test has set
 * {@link #testPaid} to true, in which case it answers PayNotifier.onSuccess(sdkOrderId, cpOrderId,
 * extrasParams). Nothing in the stand-in sets testPaid.
 */
public class Payment {
    /** Set only by a test that wants pay to answer paid. */
    public static boolean testPaid = false;

    private static Payment instance;
    private int orderCount;

    public static synchronized Payment getInstance() {
        if (instance == null) {
            instance = new Payment();
        }
        return instance;
    }

    public void pay(Activity activity, final OrderInfo orderInfo, GameRoleInfo roleInfo) {
        orderCount++;
        final boolean paid = testPaid;
        final String sdkOrderId = "qk_order_" + orderCount;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PayNotifier notifier = QuickSDK.getInstance().payNotifier;
                if (notifier == null) {
                    return;
                }
                if (paid) {
                    notifier.onSuccess(sdkOrderId, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
                } else {
                    notifier.onCancel(orderInfo.getCpOrderID());
                }
            }
        });
    }
}
