// Stand-in for the Sogou game channel SDK (not served by any registry): only the members this app calls.
package com.sogou.game.common.callback;

public interface OnExitCallback {
    void onCompleted();
}
