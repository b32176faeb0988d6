/*
 * Reads the order id, sign, notify url and product id from the order response string into a Detail
 * holder.
 */
package cn.draritro.gamesdk.fuse.bean.order;

import org.json.JSONObject;

/**
 * 下单接口返回的订单信息
 */
public class OrderBean {

    public Detail detail;

    /**
     * Never returns null and always sets detail. Text that fails to parse leaves all four fields
     * null, whereas a missing key yields an empty string.
     */
    public static OrderBean parse(String data) {
        OrderBean bean = new OrderBean();
        bean.detail = new Detail();
        try {
            JSONObject json = new JSONObject(data);
            bean.detail.orderId = json.optString("order_id");
            bean.detail.sign = json.optString("sign");
            bean.detail.notifyUrl = json.optString("notify_url");
            bean.detail.productId = json.optString("product_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    public static class Detail {
        public String orderId;
        public String sign;
        public String notifyUrl;
        public String productId;
    }
}
