// Stand-in for the XMW (xmwan) channel SDK (not served by any registry): only the members this app calls.
package com.xmwsdk.model;

public class PayInfo {
    private String purchase_serial;
    private String amount;
    private String app_subject;
    private String app_description;
    private String app_ext1;
    private String app_order_id;
    private String app_user_id;

    public void setPurchase_serial(String value) {
        this.purchase_serial = value;
    }

    public String getPurchase_serial() {
        return purchase_serial;
    }

    public void setAmount(String value) {
        this.amount = value;
    }

    public String getAmount() {
        return amount;
    }

    public void setApp_subject(String value) {
        this.app_subject = value;
    }

    public String getApp_subject() {
        return app_subject;
    }

    public void setApp_description(String value) {
        this.app_description = value;
    }

    public String getApp_description() {
        return app_description;
    }

    public void setApp_ext1(String value) {
        this.app_ext1 = value;
    }

    public String getApp_ext1() {
        return app_ext1;
    }

    public void setApp_order_id(String value) {
        this.app_order_id = value;
    }

    public String getApp_order_id() {
        return app_order_id;
    }

    public void setApp_user_id(String value) {
        this.app_user_id = value;
    }

    public String getApp_user_id() {
        return app_user_id;
    }

}
