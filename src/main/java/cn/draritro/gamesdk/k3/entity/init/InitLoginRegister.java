/*
 * Parses the login/register section of the init JSON into the help url and text, the list of
 * allowed login/register types, and the nested login and register settings. InitKKK.fromJson calls
 * it after checking that the section key is present.
 */
package cn.draritro.gamesdk.k3.entity.init;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitLoginRegister {
    /**
     * 注册/登录方式
     */
    public List<String> typeCfg;
    /**
     * 帮助手册url
     */
    public String helpUrl;
    /**
     * 帮助手册文本
     */
    public String helpInfo;
    public InitLogin login;
    public InitRegister register;


    /**
     * No null check is made here. Only JSONException is caught, so a null argument raises a
     * NullPointerException to the caller. On a JSON error the object comes back partly filled:
     * fields parsed after the failing key keep their defaults.
     */
    public static InitLoginRegister fromJson(JSONObject jsonObject){
        InitLoginRegister initLoginRegister = new InitLoginRegister();
        try {
            // help_url is required and read first, so if it is missing, typeCfg, login and
            // register all stay null.
            initLoginRegister.helpUrl = jsonObject.getString("help_url");
            if(jsonObject.has("help_info")){
                initLoginRegister.helpInfo = jsonObject.getString("help_info");
            }
            // Every array element is stored as its toString() form, so a numeric entry such as 2
            // becomes "2". An empty array gives an empty list, not null.
            JSONArray jsonArray = jsonObject.getJSONArray("type_cfg");
            initLoginRegister.typeCfg = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); i++) {
                initLoginRegister.typeCfg.add(jsonArray.get(i).toString());
            }

            // login and register are both required objects. A missing login also leaves register
            // null, because the parse stops at the first failure.
            JSONObject loginJson = jsonObject.getJSONObject("login");
            initLoginRegister.login = InitLogin.fromJson(loginJson);
            JSONObject registerJson = jsonObject.getJSONObject("register");
            initLoginRegister.register = InitRegister.fromJson(registerJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return initLoginRegister;
    }

    @Override
    public String toString() {
        return "InitLoginRegister{" +
                "type_cfg=" + typeCfg +
                ", help_url='" + helpUrl + '\'' +
                ", login=" + login +
                ", register=" + register +
                '}';
    }
}
