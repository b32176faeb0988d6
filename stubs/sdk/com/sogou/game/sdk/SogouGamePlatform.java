// Stand-in for the Sogou game channel SDK (not served by any registry): only the members this app calls.
package com.sogou.game.sdk;

import android.app.Activity;
import android.content.Context;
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
 * PayCallback.payFail(-1, null, extraInfo) (unpaid) unless a test has set {@link #testPaid}, then
 * paySuccess(orderId, extraInfo). Exit answers OnExitCallback.onCompleted().
 */
public class SogouGamePlatform {
    /** Set only by a test that wants pay to answer paid. */
    public static boolean testPaid = false;

    private static SogouGamePlatform instance;

    private Config config;
    private int account = 1;
    private int loginCount;
    private int orderCount;

    public static synchronized SogouGamePlatform getInstance() {
        if (instance == null) {
            instance = new SogouGamePlatform();
        }
        return instance;
    }

    public void init(Config config) {
        this.config = config;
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
        orderCount++;
        final String orderId = "sogou_order_" + orderCount;
        final boolean paid = testPaid;
        post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.paySuccess(orderId, extraInfo);
                } else {
                    callback.payFail(-1, null, extraInfo);
                }
            }
        });
    }

    public void exit(Activity activity, final OnExitCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted();
            }
        });
    }

    public FloatMenu createFloatMenu(Activity activity, SwitchUserListener listener, boolean show) {
        return new FloatMenu(listener);
    }

    private UserInfo nextLogin() {
        loginCount++;
        long userId = 100000L + account;
        return new UserInfo(userId, "sogou_session_" + userId + "_" + loginCount);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Init settings; only stored. */
    public static class Config {
        Context context;
        String appKey;
        String appName;
        int gid;
        boolean developMode;
        int sdkOrientation;
        boolean showLog;
    }

    public static class Builder {
        private final Config config = new Config();

        public Builder context(Context context) {
            config.context = context;
            return this;
        }

        public Builder appKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder gid(int gid) {
            config.gid = gid;
            return this;
        }

        public Builder developMode(boolean developMode) {
            config.developMode = developMode;
            return this;
        }

        public Builder sdkOrientation(int orientation) {
            config.sdkOrientation = orientation;
            return this;
        }

        public Builder showLog(boolean showLog) {
            config.showLog = showLog;
            return this;
        }

        public Config build() {
            return config;
        }
    }
}
