/*
 * Turns an age and a legal-age flag into a JSON string, e.g. build(20, true) gives
 * {"age":20,"is_legal_age":true}.
 */
package cn.draritro.gamesdk.fuse.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名结果，通过 extendFunctionOnFinish("realName", ...) 回给游戏。
 */
public class RealNameResult {

	public static String build(int age, boolean isLegalAge) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("age", age);
			obj.put("is_legal_age", isLegalAge);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
}
