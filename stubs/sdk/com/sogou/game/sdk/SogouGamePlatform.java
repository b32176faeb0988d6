// Stand-in for the Sogou game channel SDK (not served by any registry): only the members this app calls.
package com.sogou.game.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.sogou.game.common.callback.LoginListener;
import com.sogou.game.common.callback.OnExitCallback;
import com.sogou.game.common.callback.PayCallback;
import com.sogou.game.common.callback.SwitchUserListener;
import com.sogou.game.sdk.core.FloatMenu;
import com.sogou.game.user.UserInfo;

/**
 * Answers are posted to the main Looper. Login answers LoginListener.loginSuccess(0, user) with the
 * current account (account 1 at first); switchUser moves to the next account and answers
 * SwitchUserListener.switchSuccess(0, user). User ids are 100000 + account number; the session
 * key is built from the user id and a login counter. Pay is a billing service: it answers
 * PayCallback.payFail(-1, null, extraInfo) (unpaid). Exit shows a dialog (退出 / 取消): 退出 answers
 * OnExitCallback.onCompleted(), 取消 only closes it. The init settings are not needed by any of this.
 */
public class SogouGamePlatform {
    private static SogouGamePlatform instance;

    private int account = 1;
    private int loginCount;

    public static synchronized SogouGamePlatform getInstance() {
        if (instance == null) {
            instance = new SogouGamePlatform();
        }
        return instance;
    }

    public void init(Config config) {
    }

    public void login(Activity activity, final LoginListener listener) {
        final UserInfo user = nextLogin();
        post(new Runnable() {
            @Override
            public void run() {
                listener.loginSuccess(0, user);
            }
        });
    }

    public void switchUser(Activity activity, final SwitchUserListener listener) {
        account++;
        final UserInfo user = nextLogin();
        post(new Runnable() {
            @Override
            public void run() {
                listener.switchSuccess(0, user);
            }
        });
    }

    public void pay(Activity activity, String productName, int price, final String extraInfo,
            boolean appendable, final PayCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.payFail(-1, null, extraInfo);
            }
        });
    }

    public void exit(Activity activity, final OnExitCallback callback) {
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？").setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCompleted();
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    public FloatMenu createFloatMenu(Activity activity, SwitchUserListener listener, boolean show) {
        return new FloatMenu();
    }

    private UserInfo nextLogin() {
        loginCount++;
        long userId = 100000L + account;
        return new UserInfo(userId, "sogou_session_" + userId + "_" + loginCount);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Init settings. */
    public static class Config {
    }

    public static class Builder {
        public Builder context(Context context) {
            return this;
        }

        public Builder appKey(String appKey) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder gid(int gid) {
            return this;
        }

        public Builder developMode(boolean developMode) {
            return this;
        }

        public Builder sdkOrientation(int orientation) {
            return this;
        }

        public Builder showLog(boolean showLog) {
            return this;
        }

        public Config build() {
            return new Config();
        }
    }
}
