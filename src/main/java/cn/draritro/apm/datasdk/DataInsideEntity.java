/*
 * Holds one internal event record whose public fields are set by the caller and written out by
 * toJson. The empty-string defaults keep every key present in the JSON unless a field is set to
 * null. InsideDataManager.postData fills pn from the event and stores the result.
 */
package cn.draritro.apm.datasdk;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 内部事件数据，字段名即上报的 key
 */
public class DataInsideEntity {
    public String pn = "";
    public String game_id = "";
    public String device_uuid = "";
    public String utma = "";
    public String channel = "";
    public String from_id = "";
    public String platform_version = "";
    public String version = "";
    public String package_id = "";
    public String user_id = "";
    public String guid = "";
    public String server_id = "";
    public String server_name = "";
    public String role_id = "";
    public String role_name = "";
    public String role_level = "";
    public String vip_level = "";
    public String balance = "";
    public String addtime;
    public String app_package;
    public String os = "android";
    /**
     * Both Build values are read once per instance, when it is constructed.
     */
    public String os_version = Build.VERSION.RELEASE;
    public String model = Build.MODEL;

    public DataInsideEntity(Context context) {
        // Unix seconds, truncated; for example, 12345678 ms gives "12345".
        addtime = String.valueOf(System.currentTimeMillis() / 1000);
        app_package = context.getPackageName();
    }

    /**
     * Each key matches its field name and every value is a String. A field set to null drops its
     * key, because JSONObject.put removes a key when the value is null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("pn", pn);
        json.put("game_id", game_id);
        json.put("device_uuid", device_uuid);
        json.put("utma", utma);
        json.put("channel", channel);
        json.put("from_id", from_id);
        json.put("platform_version", platform_version);
        json.put("version", version);
        json.put("package_id", package_id);
        json.put("user_id", user_id);
        json.put("guid", guid);
        json.put("server_id", server_id);
        json.put("server_name", server_name);
        json.put("role_id", role_id);
        json.put("role_name", role_name);
        json.put("role_level", role_level);
        json.put("vip_level", vip_level);
        json.put("balance", balance);
        json.put("addtime", addtime);
        json.put("app_package", app_package);
        json.put("os", os);
        json.put("os_version", os_version);
        json.put("model", model);
        return json;
    }
}
