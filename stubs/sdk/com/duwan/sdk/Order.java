// Stand-in for the Duwan (DW) channel SDK (not served by any registry): only the members this app calls.
package com.duwan.sdk;

/** Takes what the app fills in; the stand-in sends it nowhere, so nothing is kept. */
public class Order {
    public void setTitle(String title) {
    }

    public void setCpOrderId(String cpOrderId) {
    }

    public void setMoney(int money) {
    }

    public void setCpInfo(String cpInfo) {
    }
}
