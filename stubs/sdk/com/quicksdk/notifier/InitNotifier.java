// Stand-in for the QuickSDK channel SDK (not served by any registry): only the members this app calls.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();
    void onFailed(String msg, String trace);
}
