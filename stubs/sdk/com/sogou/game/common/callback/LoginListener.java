// Stand-in for the Sogou game channel SDK (not served by any registry): only the members this app calls.
package com.sogou.game.common.callback;

import com.sogou.game.user.UserInfo;

public interface LoginListener {
    void loginSuccess(int resultCode, UserInfo userInfo);

    void loginFail(int resultCode, String errorMsg);
}
