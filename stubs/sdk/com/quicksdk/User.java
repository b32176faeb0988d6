// Stand-in for the QuickSDK channel SDK (not served by any registry): only the members this app calls.
package com.quicksdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

/**
 * Login answers at once (posted to the main Looper) through the registered LoginNotifier with
 * user "qk_user_1"; the token is built from the uid and a login counter.
 */
public class User {
    private static User instance;

    private int loginCount;

    public static synchronized User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    public void login(Activity activity) {
        loginCount++;
        final UserInfo user = new UserInfo("qk_user_1", "qk_user_1", "qk_token_qk_user_1_" + loginCount);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LoginNotifier notifier = QuickSDK.getInstance().loginNotifier;
                if (notifier != null) {
                    notifier.onSuccess(user);
                }
            }
        });
    }

    /** The role goes nowhere: the stand-in has no channel server. */
    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean createRole) {
    }
}
