/*
 * Copies the privacy section of the init response into fields, and toString lists every one of
 * them.
 */
package cn.draritro.gamesdk.fuse.bean.init;

import org.json.JSONObject;

/**
 * 初始化下发的隐私政策配置：enable 为 1 时显示；titleType 1 显示标题并加载 titleUrl，否则加载 url；
 * buttonType 0 只有"我知道了"，否则为"不同意/同意"。
 */
public class PrivacyInfo {
	public int id;
	public int enable;
	public int version;
	public int type;
	public int titleType;
	public int buttonType;
	public String titleUrl;
	public String url;

	public static PrivacyInfo parse(JSONObject json) {
		if (json == null) {
			return null;
		}
		PrivacyInfo info = new PrivacyInfo();
		info.id = json.optInt("id");
		// A missing enable parses as 0, so under the rule above the policy is not shown. A missing
		// button_type likewise gives the single-button form, and a missing title_type loads url.
		info.enable = json.optInt("enable");
		info.version = json.optInt("version");
		info.type = json.optInt("type");
		info.titleType = json.optInt("title_type");
		info.buttonType = json.optInt("button_type");
		info.titleUrl = json.optString("title_url");
		info.url = json.optString("url");
		return info;
	}

	@Override
	public String toString() {
		return "PrivacyInfo{id=" + id + ", enable=" + enable + ", version=" + version + ", type=" + type
				+ ", titleType=" + titleType + ", buttonType=" + buttonType + ", titleUrl='" + titleUrl
				+ "', url='" + url + "'}";
	}
}
