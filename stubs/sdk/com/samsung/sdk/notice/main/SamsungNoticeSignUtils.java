// Stand-in for the Samsung notice SDK (not served by any registry): only the members this app calls.
package com.samsung.sdk.notice.main;

/** Builds a plain "key=value" notice parameter string; no real signing. */
public class SamsungNoticeSignUtils {
    private SamsungNoticeSignUtils() {
    }

    public static String getNoticeParams(String appId, String packageName, String appKey) {
        return "appid=" + appId + "&packagename=" + packageName + "&sign="
                + Integer.toHexString((appId + "|" + packageName + "|" + appKey).hashCode());
    }
}
