// Stand-in for the Jolo channel SDK (not served by any registry): only the members this app calls.
package com.jolo.account;

import android.content.Intent;

public class Jolo {
    private Jolo() {
    }

    /** Account (login) result listener. */
    public interface onAccountResult {
        void onAccount(int resultCode, Intent intent);
    }
}
