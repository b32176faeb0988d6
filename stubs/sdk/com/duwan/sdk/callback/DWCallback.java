// Stand-in for the Duwan (DW) channel SDK (not served by any registry): only the members this app calls.
package com.duwan.sdk.callback;

public interface DWCallback {
    void onResult(int state, String status);
}
