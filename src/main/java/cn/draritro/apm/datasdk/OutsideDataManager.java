/*
 * Follows the same flow as InsideDataManager for game-defined events. postData copies the event
 * name into pn and stores the JSON through InsideDataManager.store, so it also needs initOptions
 * to have run and shares that upload address and real-collection flag. Only the table differs:
 * pause flushes it and destroy clears it through Wakanda.
 */
package cn.draritro.apm.datasdk;

import android.content.Context;

import cn.draritro.apm.jarvis.log.JLog;
import cn.draritro.apm.wakanda.Wakanda;

/**
 * 游戏自定义事件：与内部事件同一上报地址，单独的数据表
 */
public class OutsideDataManager {

    static final String TABLE_OUTSIDE = "datasdk_outside";

    public static void postData(Context context, DataOutsideEntity entity) {
        postData(context, entity, null);
    }

    public static void postData(Context context, DataOutsideEntity entity, DataOutsideEvent event) {
        try {
            // A null event leaves the caller's pn unchanged.
            if (event != null) {
                entity.pn = event.name;
            }
            JLog.d("datasdk", "outside event: " + entity.pn);
            InsideDataManager.store(context, TABLE_OUTSIDE, entity.toJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resume() {
        JLog.d("datasdk", "outside resume");
    }

    public static void pause() {
        InsideDataManager.flush(TABLE_OUTSIDE);
    }

    public static void stop() {
        JLog.d("datasdk", "outside stop");
    }

    public static void restart() {
        JLog.d("datasdk", "outside restart");
    }

    public static void destroy() {
        Wakanda.getInstance().clear(TABLE_OUTSIDE);
    }
}
