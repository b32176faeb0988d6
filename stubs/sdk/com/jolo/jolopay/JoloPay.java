// Stand-in for the Jolo channel SDK (not served by any registry): only the members this app calls.
package com.jolo.jolopay;

import android.content.Intent;

public class JoloPay {
    private JoloPay() {
    }

    /** Pay result listener. */
    public interface onPayResult {
        void onPay(int resultCode, Intent intent);
    }
}
