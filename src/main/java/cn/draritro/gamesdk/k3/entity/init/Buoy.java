/*
 * Builds the floating-ball config from its JSON object. Each object in "menu" goes through
 * BuoyMenuItem.fromJson, and the four image addresses are read as plain strings.
 */
package cn.draritro.gamesdk.k3.entity.init;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 浮标配置（init_buoy）：菜单项和悬浮球图片，图片地址为空时用内置图片
 */
public class Buoy {
    public List<BuoyMenuItem> menuItems = new ArrayList<BuoyMenuItem>();
    public String halfLeftImageUrl;
    public String halfRightImageUrl;
    public String fullLeftImageUrl;
    public String fullRightImageUrl;

    public static Buoy fromJson(JSONObject jsonObject) {
        Buoy buoy = new Buoy();
        JSONArray menu = jsonObject.optJSONArray("menu");
        if (menu != null) {
            // Entries that are not objects are skipped, so menuItems can be shorter than the
            // array. A missing menu leaves the list empty, never null.
            for (int i = 0; i < menu.length(); i++) {
                JSONObject item = menu.optJSONObject(i);
                if (item != null) {
                    buoy.menuItems.add(BuoyMenuItem.fromJson(item));
                }
            }
        }
        // optString returns "" for a missing key, so an absent image address is empty rather than
        // null.
        buoy.halfLeftImageUrl = jsonObject.optString("half_left_img");
        buoy.halfRightImageUrl = jsonObject.optString("half_right_img");
        buoy.fullLeftImageUrl = jsonObject.optString("full_left_img");
        buoy.fullRightImageUrl = jsonObject.optString("full_right_img");
        return buoy;
    }

    @Override
    public String toString() {
        // Prints only the number of menu items.
        return "Buoy{menu=" + menuItems.size() + "}";
    }
}
