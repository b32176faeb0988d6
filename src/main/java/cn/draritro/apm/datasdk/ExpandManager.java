/*
 * Turns an action name and loose arguments into one row of the internal table, stored through
 * InsideDataManager.store, so the event is uploaded like an internal event.
 */
package cn.draritro.apm.datasdk;

import android.content.Context;

import cn.draritro.apm.jarvis.log.JLog;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 扩展事件（如融合打点）：参数原样写入内部事件表，pn 为 actionName
 */
public class ExpandManager {

    public static void expand(Context context, String actionName, JSONObject args, String expand) {
        try {
            JSONObject json = new JSONObject();
            // Every key of args is copied into a fresh object; a null args stores only pn and
            // expand.
            if (args != null) {
                Iterator<String> keys = args.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    json.put(key, args.get(key));
                }
            }
            // Set after the copy, so this pn overrides any pn in args; a null expand leaves any
            // expand value from args in place.
            json.put("pn", actionName);
            if (expand != null) {
                json.put("expand", expand);
            }
            JLog.d("datasdk", "expand: " + actionName);
            InsideDataManager.store(context, InsideDataManager.TABLE_INSIDE, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
