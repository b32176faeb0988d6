// Stand-in for the Samsung notice SDK (not served by any registry): only the members this app calls.
package com.samsung.sdk.notice;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.samsung.sdk.notice.callback.SamsungNoticeLoginCallback;
import com.samsung.sdk.notice.callback.SamsungNoticeQuitCallback;

/**
 * Shows no notice. Answers are posted to the main Looper: the login notice answers
 * noticeLoginCallBack(LOGIN_NOTICE_NONE = 0, ""); the quit notice confirms quitting with
 * noticeQuitCallBack(QUIT_CONFIRM = 2, "").
 */
public class SamsungNoticeSdk {
    public static final int LOGIN_NOTICE_NONE = 0;
    public static final int QUIT_CONFIRM = 2;

    private SamsungNoticeSdk() {
    }

    public static void showLoginNotice(Activity activity, String appId, String signData,
            final SamsungNoticeLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.noticeLoginCallBack(LOGIN_NOTICE_NONE, "");
            }
        });
    }

    public static void showQuitNotice(Activity activity, final SamsungNoticeQuitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.noticeQuitCallBack(QUIT_CONFIRM, "");
            }
        });
    }
}
