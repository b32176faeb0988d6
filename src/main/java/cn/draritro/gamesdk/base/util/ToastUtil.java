/*
 * Shows short toasts from any thread by moving the work onto the UI thread, with a variant gated
 * by DEBUG.
 */
package cn.draritro.gamesdk.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    public static boolean DEBUG = false;

    public static void toastInfo(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        };
        // An Activity uses runOnUiThread, which runs at once when already on the UI thread; any
        // other context posts to a main-looper Handler, so its toast always appears
        // asynchronously.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(show);
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /**
     * 仅在调试模式下提示
     */
    public static void toastDebugInfo(Context context, String msg) {
        if (DEBUG) {
            toastInfo(context, msg);
        }
    }
}
