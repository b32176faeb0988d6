package cn.draritro.gamesdk.channel.entry;

/**
 * 下单返回的支付方式：chargeType 为 1 时走 H5 支付页
 */
public class PayChannelInfo {
    /**
     * Both fields stay 0 until they are set.
     */
    public int payChannelId;
    public int chargeType;
}
