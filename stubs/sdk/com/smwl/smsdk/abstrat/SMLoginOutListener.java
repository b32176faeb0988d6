// Stand-in for the X7 (smwl) channel SDK (not served by any registry): only the members this app calls.
package com.smwl.smsdk.abstrat;

public interface SMLoginOutListener {
    void loginOutSuccess();

    void loginOutFail(String reason);

    void loginOutCancel();
}
