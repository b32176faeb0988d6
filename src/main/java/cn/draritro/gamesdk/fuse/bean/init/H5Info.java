/*
 * Reads the url field from an init JSON object. A null object yields null, and a missing url
 * yields an empty string.
 */
package cn.draritro.gamesdk.fuse.bean.init;

import org.json.JSONObject;

/**
 * 初始化下发的 H5 游戏地址
 */
public class H5Info {
    public String url;

    public static H5Info parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        H5Info info = new H5Info();
        info.url = json.optString("url");
        return info;
    }
}
