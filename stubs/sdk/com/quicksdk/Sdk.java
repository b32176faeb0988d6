// Stand-in for the QuickSDK channel SDK (not served by any registry): only the members this app calls.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;

/** Lifecycle and init/exit entry. Answers are posted to the main Looper, like an asynchronous SDK. */
public class Sdk {
    private static Sdk instance;

    private String productCode;
    private String productKey;
    private boolean initialized;

    public static synchronized Sdk getInstance() {
        if (instance == null) {
            instance = new Sdk();
        }
        return instance;
    }

    /** Init always succeeds: answers InitNotifier.onSuccess(). */
    public void init(Activity activity, String productCode, String productKey) {
        this.productCode = productCode;
        this.productKey = productKey;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                InitNotifier notifier = QuickSDK.getInstance().initNotifier;
                if (notifier != null) {
                    notifier.onSuccess();
                }
            }
        });
    }

    /** Exit is confirmed: answers ExitNotifier.onSuccess(). */
    public void exit(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ExitNotifier notifier = QuickSDK.getInstance().exitNotifier;
                if (notifier != null) {
                    notifier.onSuccess();
                }
            }
        });
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
