// Stand-in for the Tencent YSDK channel SDK (not served by any registry): only the members this app calls.
package com.tencent.ysdk.module.share;

/** Nothing is shared, so the callback is never called and is not kept. */
public class ShareApi {
    private static ShareApi instance;

    public static synchronized ShareApi getInstance() {
        if (instance == null) {
            instance = new ShareApi();
        }
        return instance;
    }

    public void regShareCallBack(ShareCallBack callBack) {
    }
}
