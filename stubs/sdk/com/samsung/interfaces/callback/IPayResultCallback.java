// Stand-in for the Samsung pay channel SDK (not served by any registry): only the members this app calls.
package com.samsung.interfaces.callback;

public interface IPayResultCallback {
    void onPayResult(int resultCode, String signValue, String resultInfo);
}
