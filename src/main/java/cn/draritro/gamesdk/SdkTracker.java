/*
 * Logs startup step numbers and, once a context is stored, reports each step to FuseTrackManager
 * as an init event. The role and charge methods only write to the log. attachContext always
 * replaces the stored context, while init sets it only when none is stored yet.
 */
package cn.draritro.gamesdk;

import android.content.Context;

import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.track.FuseTrackEventTag;
import cn.draritro.gamesdk.base.track.FuseTrackManager;
import cn.draritro.gamesdk.base.util.Logger;

/**
 * 壳的启动步骤打点：1000 attachBaseContext，1001 initApplication，1002 initChannelSdk，1003 onResume
 */
public class SdkTracker {

    private static Context context;

    public static void attachContext(Context ctx) {
        context = ctx;
    }

    public static void init(Context ctx) {
        if (context == null) {
            context = ctx;
        }
    }

    /**
     * Before any context is stored, the step is still logged but is not reported.
     */
    public static void trackStep(int step) {
        Logger.d("壳启动步骤：" + step);
        if (context != null) {
            FuseTrackManager.getInstance().invokeTrackEvent(context, FuseTrackEventTag.TRACK_EVENT_INIT, step);
        }
    }

    public static void trackRole(KKKGameRoleData roleData) {
        // roleData must not be null. Its null fields print as "null" in the log line.
        Logger.d("角色上报：" + roleData.getRoleId() + "|" + roleData.getRoleName() + "|" + roleData.getRoleLevel() + "|" + roleData.getServerId());
    }

    public static void trackCharge(KKKGameChargeInfo chargeInfo) {
        Logger.d("充值请求：" + chargeInfo.getProductIdCp() + "|" + chargeInfo.getAmount() + "|" + chargeInfo.getServerId());
    }
}
