// Stand-in for the QuickSDK channel SDK (not served by any registry): only the members this app calls.
package com.quicksdk.entity;

public class OrderInfo {
    private String cpOrderID;
    private String goodsName;
    private int count;
    private double amount;
    private String goodsID;
    private double price;
    private String goodsDesc;
    private String extrasParams;

    public void setCpOrderID(String value) {
        this.cpOrderID = value;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setGoodsName(String value) {
        this.goodsName = value;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public int getCount() {
        return count;
    }

    public void setAmount(double value) {
        this.amount = value;
    }

    public double getAmount() {
        return amount;
    }

    public void setGoodsID(String value) {
        this.goodsID = value;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setPrice(double value) {
        this.price = value;
    }

    public double getPrice() {
        return price;
    }

    public void setGoodsDesc(String value) {
        this.goodsDesc = value;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setExtrasParams(String value) {
        this.extrasParams = value;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

}
