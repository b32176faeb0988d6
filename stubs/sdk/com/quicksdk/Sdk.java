// Stand-in for the QuickSDK channel SDK (not served by any registry): only the members this app calls.
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;

/** Lifecycle and init/exit entry. Answers are posted to the main Looper, like an asynchronous SDK. */
public class Sdk {
    private static Sdk instance;

    public static synchronized Sdk getInstance() {
        if (instance == null) {
            instance = new Sdk();
        }
        return instance;
    }

    /** Init always succeeds: answers InitNotifier.onSuccess(). */
    public void init(Activity activity, String productCode, String productKey) {
        // The product code and key are ignored here, so any values succeed; the real SDK uses them
        // to start the channel and can answer InitNotifier.onFailed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InitNotifier notifier = QuickSDK.getInstance().initNotifier;
                if (notifier != null) {
                    notifier.onSuccess();
                }
            }
        });
    }

    /** Shows the exit dialog: 退出 answers ExitNotifier.onSuccess(), 取消 answers onFailed. */
    public void exit(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？").setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ExitNotifier notifier = QuickSDK.getInstance().exitNotifier;
                        if (notifier != null) {
                            notifier.onSuccess();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ExitNotifier notifier = QuickSDK.getInstance().exitNotifier;
                        if (notifier != null) {
                            notifier.onFailed("取消退出", "");
                        }
                    }
                }).show();
    }

    /**
     * Every lifecycle hook in this stub does nothing, while the real SDK passes these calls on to
     * the channel SDK.
     */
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
