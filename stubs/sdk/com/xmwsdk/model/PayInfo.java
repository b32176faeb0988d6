// Stand-in for the XMW (xmwan) channel SDK (not served by any registry): only the members this app calls.
package com.xmwsdk.model;

/** Takes what the app fills in; the stand-in sends it nowhere, so nothing is kept. */
public class PayInfo {
    public void setPurchase_serial(String value) {
    }

    public void setAmount(String value) {
    }

    public void setApp_subject(String value) {
    }

    public void setApp_description(String value) {
    }

    public void setApp_ext1(String value) {
    }

    public void setApp_order_id(String value) {
    }

    public void setApp_user_id(String value) {
    }
}
