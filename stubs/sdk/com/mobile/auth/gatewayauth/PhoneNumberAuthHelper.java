// Stand-in for the carrier one-click phone login SDK (not served by any registry): only the members this app calls.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Has no SIM card: checkEnvAvailable answers false and getLoginToken answers (posted to the main
 * Looper) onTokenFailed({"code":"600008","msg":"..."}) unless a test has set {@link #testSimReady},
 * then onTokenSuccess({"code":"600000","token":"standin_oneclick_token"}). No network is called.
 */
public class PhoneNumberAuthHelper {
    public static final String CODE_SUCCESS = "600000";
    public static final String CODE_NO_SIM = "600008";

    /** Set only by a test that wants a usable SIM. */
    public static boolean testSimReady = false;

    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;
    private String authInfo;

    private PhoneNumberAuthHelper() {
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        authInfo = info;
    }

    public boolean checkEnvAvailable() {
        return testSimReady;
    }

    public void getLoginToken(Context context, int timeout) {
        final boolean ready = testSimReady;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ready) {
                    listener.onTokenSuccess("{\"code\":\"" + CODE_SUCCESS + "\",\"token\":\"standin_oneclick_token\"}");
                } else {
                    listener.onTokenFailed("{\"code\":\"" + CODE_NO_SIM + "\",\"msg\":\"no SIM card (stand-in)\"}");
                }
            }
        });
    }
}
