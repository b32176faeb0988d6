/*
 * Game-defined event record; toJson writes pn, params as a nested object, and addtime, which is
 * left out of the JSON unless the caller sets it.
 */
package cn.draritro.apm.datasdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏自定义事件数据：事件名和游戏传入的参数
 */
public class DataOutsideEntity {
    public String pn = "";
    public JSONObject params = new JSONObject();
    public String addtime;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("pn", pn);
        json.put("params", params);
        json.put("addtime", addtime);
        return json;
    }
}
