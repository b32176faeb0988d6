// Stand-in for the X7 (smwl) channel SDK (not served by any registry): only the members this app calls.
package com.smwl.smsdk.abstrat;

import com.smwl.smsdk.bean.SMUserInfo;

public interface SMLoginListener {
    void onLoginSuccess(SMUserInfo userInfo);

    void onLoginFailed(String reason);

    void onLoginCancell(String reason);

    void onLogoutSuccess();
}
