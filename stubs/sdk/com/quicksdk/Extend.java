// Stand-in for the QuickSDK channel SDK (not served by any registry): only the members this app calls.
package com.quicksdk;

import android.app.Activity;

/** No extended functions are supported by the stand-in, unless a test sets testSupported. */
public class Extend {
    private static Extend instance;

    /** A test sets this to have every function reported as supported (each still answers onFailed). */
    public static boolean testSupported = false;

    public static synchronized Extend getInstance() {
        if (instance == null) {
            instance = new Extend();
        }
        return instance;
    }

    public boolean isFunctionSupported(int functionType) {
        return testSupported;
    }

    /** Every function answers onFailed at once. */
    public void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack) {
        if (callBack != null) {
            callBack.onFailed("function " + functionType + " not supported by stand-in");
        }
    }

    /** Fixed stand-in channel type. */
    public int getChannelType() {
        return 0;
    }
}
