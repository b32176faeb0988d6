/*
 * Runs a static countdown. start cancels any running tick and reports the full count at once. A
 * Runnable then reposts itself every second on the main Handler, decrementing remaining until 0.
 * tick doubles as the running flag read by isRunning.
 */
package cn.draritro.gamesdk.k3.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * 短信验证码倒计时（60 秒），全局只有一个；每秒在主线程回调一次剩余秒数，到 0 结束
 */
public class TimeDownHelper {

	public static final int TOTAL_SECONDS = 60;

	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static Runnable tick;
	private static int remaining;

	public interface TimeCallback {
		void onTime(int time);
	}

	public static synchronized boolean isRunning() {
		return tick != null;
	}

	public static synchronized void start(final TimeCallback callback) {
		cancel();
		remaining = TOTAL_SECONDS;
		tick = new Runnable() {
			@Override
			public void run() {
				synchronized (TimeDownHelper.class) {
					// A Runnable replaced by a later start returns here without decrementing or
					// calling back.
					if (tick != this) {
						return;
					}
					remaining--;
					if (remaining <= 0) {
						tick = null;
					} else {
						handler.postDelayed(this, 1000);
					}
				}
				callback.onTime(remaining);
			}
		};
		// This first call runs on the caller's thread. If not cancelled, the callback gets 60, 59,
		// … 0, which is 61 calls over 60 seconds.
		callback.onTime(remaining);
		handler.postDelayed(tick, 1000);
	}

	public static synchronized void cancel() {
		if (tick != null) {
			handler.removeCallbacks(tick);
			tick = null;
		}
	}
}
