/*
 * Mutable record of one order waiting for payment confirmation, matching one row of the media
 * order table. The poller changes status and pollCount on this same instance and writes it back.
 */
package cn.draritro.gamesdk.fuse.media;

/**
 * 等待支付结果的订单：status 0 未完成，1 已支付；pollCount 为已查询次数
 */
public class CacheOrderInfo {

    /**
     * PollingUtils calls this once an order's status turns to 1, passing the updated record.
     */
    public interface CacheOrderCallback {
        void onOrderFinish(CacheOrderInfo info);
    }

    private String orderId;
    private String price;
    private String time;
    private int status;
    private int pollCount;

    public CacheOrderInfo(String orderId, String price, String time, int status, int pollCount) {
        this.orderId = orderId;
        this.price = price;
        this.time = time;
        this.status = status;
        this.pollCount = pollCount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The poller sets this to 1 on success, and queryUnfinished reloads only rows still at 0.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getPollCount() {
        return pollCount;
    }

    /**
     * The poller raises this by one for each answered query and stops scheduling once it reaches
     * 6.
     */
    public void setPollCount(int pollCount) {
        this.pollCount = pollCount;
    }
}
