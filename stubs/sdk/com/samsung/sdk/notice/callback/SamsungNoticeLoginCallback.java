// Stand-in for the Samsung notice SDK (not served by any registry): only the members this app calls.
package com.samsung.sdk.notice.callback;

public interface SamsungNoticeLoginCallback {
    void noticeLoginCallBack(int resultCode, String obligate);
}
