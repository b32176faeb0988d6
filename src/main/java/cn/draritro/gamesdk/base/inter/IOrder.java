/*
 * The order result comes back through IRequestCallback.onResponse as a ResultInfo instead of as a
 * return value.
 */
package cn.draritro.gamesdk.base.inter;

import android.app.Activity;

import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;

/**
 * 由渠道自己向服务端创建订单的渠道实现此接口
 */
public interface IOrder {
    void getOrderId(Activity activity, KKKGameChargeInfo chargeInfo, IRequestCallback requestCallback);
}
