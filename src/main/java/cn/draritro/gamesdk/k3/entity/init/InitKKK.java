/*
 * Parses the SDK's top-level init JSON into public fields: the game group id, the GM url and text,
 * and two optional nested sections that are handed to InitLoginRegister.fromJson and
 * Buoy.fromJson. The floating-ball service later reads the buoy section and the group id from this
 * object.
 */
package cn.draritro.gamesdk.k3.entity.init;

import cn.draritro.gamesdk.k3.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class InitKKK {
    /**
     * 游戏组id
     */
    public String rhGameGroupId;
    public InitLoginRegister loginRegister;
    public Buoy buoy;
    /**
     * gm url
     */
    public String gmUrl;
    /**
     * gm信息
     */
    public String gmInfo;

    /**
     * Returns null only for null input. Any JSONException is printed and a partly filled object is
     * returned, so fields read after the failing key stay null.
     */
    public static InitKKK fromJson(JSONObject jsonObject){
        InitKKK initKkk = null;
        if(jsonObject != null) {
            initKkk = new InitKKK();
            try {
                // The group id and gm_url are required, and they are read first. If either is
                // missing, the exception skips gm_info and both nested sections.
                initKkk.rhGameGroupId = jsonObject.getString("rh_game_group_id");
                initKkk.gmUrl = jsonObject.getString("gm_url");
                // gm_info is optional. Without this check, its absence would throw and the object
                // would lose nothing else, since it comes after the required keys, but it would
                // still be printed as an error.
                if(jsonObject.has("gm_info")) {
                    initKkk.gmInfo = jsonObject.getString("gm_info");
                }
                // Each section is parsed only when Utils.hasJsonKey reports the key. A missing
                // section leaves loginRegister or buoy null instead of failing the whole parse.
                if (Utils.hasJsonKey(jsonObject, "init_login_register")) {
                    JSONObject sectionJson = jsonObject.getJSONObject("init_login_register");
                    initKkk.loginRegister = InitLoginRegister.fromJson(sectionJson);
                }
                if (Utils.hasJsonKey(jsonObject, "init_buoy")) {
                    JSONObject sectionJson = jsonObject.getJSONObject("init_buoy");
                    initKkk.buoy = Buoy.fromJson(sectionJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return initKkk;
    }


    @Override
    public String toString() {
        return "InitKKK{" +
                "rh_game_group_id='" + rhGameGroupId + '\'' +
                ", init_login_register=" + loginRegister +
                ", init_buoy=" + buoy +
                ", gm_url='" + gmUrl + '\'' +
                '}';
    }
}
