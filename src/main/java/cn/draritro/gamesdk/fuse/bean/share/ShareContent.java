/*
 * Parses a share payload string into public fields by snake_case keys and returns null when the
 * text is not valid JSON.
 */
package cn.draritro.gamesdk.fuse.bean.share;

import org.json.JSONObject;

/**
 * 分享内容：type 1 文本，2 图片，3 视频，4 网页；图片和缩略图下载到本地后由 imagePath、thumbPath 指向
 */
public class ShareContent {
    public String id;
    /**
     * type is 0 when the key is absent, which is none of the four kinds listed above.
     */
    public int type;
    public int contentType;
    public String title;
    public String description;
    public String text;
    public String imageUrl;
    public String iconUrl;
    public String codeUrl;
    public String videoUrl;
    public String linkUrl;
    public String wxLinkUrl;
    public String imagePath;
    public String thumbPath;
    public String codeImage;

    /**
     * Unlike OrderBean.parse, a parse failure returns null, so callers must check for it.
     * imagePath, thumbPath and codeImage are not read from the JSON and stay null after parsing.
     * Missing keys give empty strings or 0.
     */
    public static ShareContent parse(String data) {
        try {
            JSONObject json = new JSONObject(data);
            ShareContent content = new ShareContent();
            content.id = json.optString("id");
            content.type = json.optInt("type");
            content.contentType = json.optInt("content_type");
            content.title = json.optString("title");
            content.description = json.optString("description");
            content.text = json.optString("text");
            content.imageUrl = json.optString("image_url");
            content.iconUrl = json.optString("icon_url");
            content.codeUrl = json.optString("code_url");
            content.videoUrl = json.optString("video_url");
            content.linkUrl = json.optString("link_url");
            content.wxLinkUrl = json.optString("wx_link_url");
            return content;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
