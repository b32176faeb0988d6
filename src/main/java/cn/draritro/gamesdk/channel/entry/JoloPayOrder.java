/*
 * Mutable order bean filled through setters and then serialised by toJsonString into a flat JSON
 * object with snake_case keys.
 */
package cn.draritro.gamesdk.channel.entry;

import cn.draritro.gamesdk.base.util.Logger;

import org.json.JSONObject;

/**
 * 探金（jolo）支付订单，toJsonString 的结果交给探金支付并签名
 */
public class JoloPayOrder {
    /**
     * Every field is a String, amount included, so the JSON carries the amount as text such as
     * "6.00" rather than as a number.
     */
    private String merchantId;
    private String appName;
    private String orderId;
    private String notifyUrl;
    private String amount;
    private String description;
    private String productName;
    private String productId;
    private String userId;
    private String account;

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String toJsonString() {
        // Keys are put in a fixed order; a field never set is null, and JSONObject.put with a null
        // value removes the key, so unset fields are absent from the output rather than written as
        // null.
        JSONObject json = new JSONObject();
        try {
            json.put("merchant_id", merchantId);
            json.put("app_name", appName);
            json.put("order_id", orderId);
            json.put("notify_url", notifyUrl);
            json.put("amount", amount);
            json.put("description", description);
            json.put("product_name", productName);
            json.put("product_id", productId);
            json.put("user_id", userId);
            json.put("account", account);
        } catch (Exception e) {
            Logger.e("探金订单生成失败：" + e);
        }
        return json.toString();
    }
}
