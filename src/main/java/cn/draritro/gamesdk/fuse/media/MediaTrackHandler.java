/*
 * Contract the fuse layer calls for media tracking. onInit runs once with the application and
 * onActive runs on activation. Each other method reports one event with its parameters as a string
 * map, and executeOrderPolling resumes status checks for stored unfinished orders.
 */
package cn.draritro.gamesdk.fuse.media;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.draritro.gamesdk.base.inter.ImplCallback;

import java.util.Map;

/**
 * 融合调用的媒体上报接口
 */
public interface MediaTrackHandler {

    void onInit(Application application);

    void onActive(Activity activity);

    void executeOrderPolling(Activity activity, ImplCallback callback, CacheOrderInfo.CacheOrderCallback orderCallback);

    void onRegister(Activity activity);

    void onOrder(Context context, Map<String, String> param);

    void onOrderSuccess(Context context, Map<String, String> param);

    void onRoleCreate(Activity activity, Map<String, String> param);

    void onRoleUpgrade(Activity activity, Map<String, String> param);

    void onLifeRecycle(Activity activity, Map<String, String> param);
}
