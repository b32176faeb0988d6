/*
 * Lazily created singleton that forwards 3k tracking events to FuseTrackManager, dropping any call
 * made without a Context.
 */
package cn.draritro.gamesdk.base.track;

import android.content.Context;

import cn.draritro.gamesdk.base.util.Logger;

/**
 * 3k 账号模块的打点入口。事件类型与融合打点相同（见 K3TrackEventTag：2 登录注册，3 支付，4 个人中心，5 扩展功能），
 * 统一交给 FuseTrackManager 组装并发送
 */
public class K3TrackEventManager {

    private static K3TrackEventManager instance;

    public static synchronized K3TrackEventManager getInstance() {
        if (instance == null) {
            instance = new K3TrackEventManager();
        }
        return instance;
    }

    public void invokeTrackEvent(Context context, int invokeType, int optType, String... params) {
        if (context == null) {
            Logger.e("K3TrackEventManager.invokeTrackEvent return: context == null");
            return;
        }
        // Only the application context, not the caller's Activity, is passed on to the fuse
        // tracker.
        FuseTrackManager.getInstance().invokeTrackEvent(context.getApplicationContext(), invokeType, optType, params);
    }
}
