/*
 * Holds one buoy menu entry parsed from JSON. fromJson fills every field once, copying jump_type
 * into both jumpType and type, and name into both name and label. Callers then read the public
 * fields directly.
 */
package cn.draritro.gamesdk.k3.entity.init;

import org.json.JSONObject;

/**
 * 浮标菜单项：{"jump_type":"1","name":"","icon_url":"","url":""}，jump_type 1 为网页，3 为账号中心。
 * type 与 jumpType、label 与 name 是同一个值。
 */
public class BuoyMenuItem {
    public String jumpType;
    public String type;
    public String name;
    public String label;
    public String iconUrl;
    public String url;

    public static BuoyMenuItem fromJson(JSONObject jsonObject) {
        BuoyMenuItem item = new BuoyMenuItem();
        item.jumpType = jsonObject.optString("jump_type");
        item.type = item.jumpType;
        item.name = jsonObject.optString("name");
        item.label = item.name;
        item.iconUrl = jsonObject.optString("icon_url");
        item.url = jsonObject.optString("url");
        return item;
    }
}
