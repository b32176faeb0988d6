/*
 * Keeps a process-wide, insertion-ordered map of package marks. RequestBase reads it key by key,
 * and getPkgMark returns it as JSON. Access to the map is synchronized on the class. init adds
 * three metadata values only if the static activity was set first.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;

import cn.draritro.gamesdk.base.util.MetaDataUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 包体标记：渠道、版本、设备等信息，随媒体上报一起发送
 */
public class PkgMarkHelper {

    public static Activity activity;

    private static final Map<String, Object> MARKS = new LinkedHashMap<String, Object>();

    /**
     * 写入包体本身的信息
     */
    public static void init() {
        if (activity != null) {
            put("game_id", MetaDataUtil.getGameId(activity));
            put("package_id", MetaDataUtil.get3kPackageId(activity));
            put("platform_channel_id", MetaDataUtil.getPlatformChannelId(activity));
        }
    }

    public static synchronized void put(String key, Object value) {
        // Null is stored as empty text, so the key stays present for contains, get and the JSON
        // output.
        MARKS.put(key, value == null ? "" : value);
    }

    public static synchronized Object get(String key) {
        return MARKS.get(key);
    }

    public static synchronized boolean contains(String key) {
        return MARKS.containsKey(key);
    }

    public static synchronized String getPkgMark() {
        return new JSONObject(MARKS).toString();
    }
}
