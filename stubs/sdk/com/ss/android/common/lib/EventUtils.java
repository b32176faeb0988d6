// Stand-in for the TouTiao AppLog SDK (com.ss.android.common, not served by any registry): only the members this app calls; records in memory, no network.
package com.ss.android.common.lib;

import com.ss.android.common.applog.TeaAgent;

/** Records the events in TeaAgent's in-memory list. */
public class EventUtils {
    private EventUtils() {
    }

    public static void setRegister(String method, boolean isSuccess) {
        TeaAgent.record("register:" + method + ":" + isSuccess);
    }

    public static void setPurchase(String contentType, String contentName, String contentId,
            int contentNumber, String paymentChannel, String currency, boolean isSuccess,
            int currencyAmount) {
        TeaAgent.record("purchase:" + contentType + ":" + contentName + ":" + contentId + ":"
                + contentNumber + ":" + paymentChannel + ":" + currency + ":" + isSuccess + ":"
                + currencyAmount);
    }
}
