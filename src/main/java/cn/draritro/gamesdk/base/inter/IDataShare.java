/*
 * Looks up data for an Activity by key, returning it either as a string map or as a JSON object.
 */
package cn.draritro.gamesdk.base.inter;

import android.app.Activity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 渠道向融合提供的数据
 */
public interface IDataShare {
    HashMap<String, String> getDataMap(Activity activity, String key);

    JSONObject getDataJson(Activity activity, String key);
}
