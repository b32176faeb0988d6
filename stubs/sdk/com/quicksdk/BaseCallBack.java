// Stand-in for the QuickSDK channel SDK (not served by any registry): only the members this app calls.
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... results);

    void onFailed(Object... results);
}
