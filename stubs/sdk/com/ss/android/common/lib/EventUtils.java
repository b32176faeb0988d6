// Stand-in for the TouTiao AppLog SDK (com.ss.android.common, not served by any registry): only the members this app calls; nothing is reported.
package com.ss.android.common.lib;

/** Conversion events; the stand-in sends them nowhere. */
public class EventUtils {
    private EventUtils() {
    }

    public static void setRegister(String method, boolean isSuccess) {
    }

    public static void setPurchase(String contentType, String contentName, String contentId,
            int contentNumber, String paymentChannel, String currency, boolean isSuccess,
            int currencyAmount) {
    }
}
