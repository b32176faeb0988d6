package cn.draritro.gamesdk.k3.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 3k 账号模块的提示，任意线程调用都在主线程显示
 */
public class ToastKKK {

	public static void show(final Context context, final String msg) {
		if (context == null) {
			return;
		}
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else if (context instanceof Activity) {
			((Activity) context).runOnUiThread(show);
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}
}
