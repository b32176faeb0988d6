// Stand-in for the QuickSDK channel SDK (not served by any registry): only the members this app calls.
package com.quicksdk.entity;

/** Takes what the app fills in; the stand-in keeps only the game's order id, which its pay answer names. */
public class OrderInfo {
    private String cpOrderID;

    public void setCpOrderID(String value) {
        this.cpOrderID = value;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setGoodsName(String value) {
    }

    public void setCount(int value) {
    }

    public void setAmount(double value) {
    }

    public void setGoodsID(String value) {
    }

    public void setPrice(double value) {
    }

    public void setGoodsDesc(String value) {
    }

    public void setExtrasParams(String value) {
    }
}
