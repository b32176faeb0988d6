// Stand-in for the QuickSDK channel SDK (not served by any registry): only the members this app calls.
package com.quicksdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

/** Billing stand-in: answers unpaid, PayNotifier.onCancel(cpOrderId), posted to the main Looper. */
public class Payment {
    private static Payment instance;

    public static synchronized Payment getInstance() {
        if (instance == null) {
            instance = new Payment();
        }
        return instance;
    }

    public void pay(Activity activity, final OrderInfo orderInfo, GameRoleInfo roleInfo) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PayNotifier notifier = QuickSDK.getInstance().payNotifier;
                if (notifier != null) {
                    notifier.onCancel(orderInfo.getCpOrderID());
                }
            }
        });
    }
}
