/*
 * Serializes the status code and description into a JSON string.
 */
package cn.draritro.gamesdk.base.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回给游戏的充值结果
 */
public class CommonBackChargeInfo {
    public int statusCode;
    public String desc;

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("statusCode", statusCode);
            // If desc is null, JSONObject.put removes the key, so the output has only
            // "statusCode".
            json.put("desc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
