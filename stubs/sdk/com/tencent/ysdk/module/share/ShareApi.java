// Stand-in for the Tencent YSDK channel SDK (not served by any registry): only the members this app calls.
package com.tencent.ysdk.module.share;

/** Nothing is shared; the callback is only kept. */
public class ShareApi {
    private static ShareApi instance;

    private ShareCallBack callBack;

    public static synchronized ShareApi getInstance() {
        if (instance == null) {
            instance = new ShareApi();
        }
        return instance;
    }

    public void regShareCallBack(ShareCallBack callBack) {
        this.callBack = callBack;
    }
}
