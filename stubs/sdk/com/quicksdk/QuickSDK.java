// Stand-in for the QuickSDK channel SDK (not served by any registry): only the members this app calls.
package com.quicksdk;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

/**
 * Holds the notifiers the channel registers; the other stand-in classes answer through them. The
 * stand-in never logs out or switches accounts by itself, so those notifiers are not kept.
 */
public class QuickSDK {
    private static QuickSDK instance;

    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    PayNotifier payNotifier;
    ExitNotifier exitNotifier;

    public static synchronized QuickSDK getInstance() {
        if (instance == null) {
            instance = new QuickSDK();
        }
        return instance;
    }

    public QuickSDK setInitNotifier(InitNotifier notifier) {
        this.initNotifier = notifier;
        return this;
    }

    public QuickSDK setLoginNotifier(LoginNotifier notifier) {
        this.loginNotifier = notifier;
        return this;
    }

    public QuickSDK setLogoutNotifier(LogoutNotifier notifier) {
        return this;
    }

    public QuickSDK setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        return this;
    }

    public QuickSDK setPayNotifier(PayNotifier notifier) {
        this.payNotifier = notifier;
        return this;
    }

    public QuickSDK setExitNotifier(ExitNotifier notifier) {
        this.exitNotifier = notifier;
        return this;
    }

    /** The stand-in always has its own exit dialog (Sdk.exit), answered through the ExitNotifier. */
    public boolean isShowExitDialog() {
        return true;
    }
}
