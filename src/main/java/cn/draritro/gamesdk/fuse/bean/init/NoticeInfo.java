/*
 * Maps a login-notice JSON object to fields and returns null for a null object. Missing strings
 * become empty and missing ints become 0, so showMode defaults to the once-a-day mode.
 */
package cn.draritro.gamesdk.fuse.bean.init;

import org.json.JSONObject;

/**
 * 登录成功后弹出的公告：showMode 0 每天一次，其他每次登录都弹
 */
public class NoticeInfo {
    public String noticeId;
    public String title;
    public String content;
    public int urlType;
    public String url;
    public String landscapeImageUrl;
    public String portraitImageUrl;
    public int showMode;

    public static NoticeInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        NoticeInfo info = new NoticeInfo();
        // Reads notice_id, landscape_image_url and portrait_image_url, not the id, landscape_image
        // and portrait_image keys used for the init notice.
        info.noticeId = json.optString("notice_id");
        info.title = json.optString("title");
        info.content = json.optString("content");
        info.urlType = json.optInt("url_type");
        info.url = json.optString("url");
        info.landscapeImageUrl = json.optString("landscape_image_url");
        info.portraitImageUrl = json.optString("portrait_image_url");
        info.showMode = json.optInt("show_mode");
        return info;
    }
}
