// Stand-in for the carrier one-click phone login SDK (not served by any registry): only the members this app calls.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

/**
 * Reads the device's SIM card ({@link #sim}). With none, checkEnvAvailable answers false and
 * getLoginToken answers (posted to the main Looper) onTokenFailed({"code":"600008","msg":"..."});
 * with one, onTokenSuccess({"code":"600000","token":"..."}) whose token carries the SIM's number
 * (base64), which the game's server exchanges for that number. No network is called.
 */
public class PhoneNumberAuthHelper {
    public static final String CODE_SUCCESS = "600000";
    public static final String CODE_NO_SIM = "600008";

    /** The number of the SIM card in the device, null when there is none (set by the host: the launcher's sim command, or a test). */
    public static String sim;

    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;

    private PhoneNumberAuthHelper() {
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    /** The stand-in asks no carrier, so it needs no key. */
    public void setAuthSDKInfo(String info) {
    }

    public boolean checkEnvAvailable() {
        return sim != null;
    }

    public void getLoginToken(Context context, int timeout) {
        final String number = sim;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (number != null) {
                    String token = Base64.encodeToString(number.getBytes(), Base64.NO_WRAP);
                    listener.onTokenSuccess("{\"code\":\"" + CODE_SUCCESS + "\",\"token\":\"" + token + "\"}");
                } else {
                    listener.onTokenFailed("{\"code\":\"" + CODE_NO_SIM + "\",\"msg\":\"no SIM card (stand-in)\"}");
                }
            }
        });
    }
}
