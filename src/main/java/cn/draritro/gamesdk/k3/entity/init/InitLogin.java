/*
 * Parses the login section of the init config into the list of enabled login methods and a nested
 * holder for the WeChat app id and the one-key login key. fromJson is the only place here that
 * fills both parts.
 */
package cn.draritro.gamesdk.k3.entity.init;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 初始化下发的登录配置（init_login_register.login）：
 * {"login_types":["account","phone_oneclick","phone_code","wechat"],"wx_appid":"","ali_key":""}，
 * 没有 login_types 时全部登录方式可用
 */
public class InitLogin {
    /**
     * 可用的登录方式：account、phone_oneclick、phone_code、wechat
     */
    public String[] loginTypes;
    public static final String[] ALL_LOGIN_TYPES = {"account", "phone_oneclick", "phone_code", "wechat"};
    public ThirdPartyConfig thirdPartyConfig;

    public static class ThirdPartyConfig {
        public String wxAppId;
        /**
         * 运营商一键登录的密钥
         */
        public String aliKey;
    }

    /**
     * Missing keys give empty strings rather than failing.
     */
    public static InitLogin fromJson(JSONObject jsonObject) {
        InitLogin initLogin = new InitLogin();
        JSONArray types = jsonObject.optJSONArray("login_types");
        // optJSONArray gives null both for a missing key and for a non-array value. An empty array
        // takes the else branch and yields zero login types, not all of them.
        if (types == null) {
            // 未下发登录方式时全部可用
            initLogin.loginTypes = ALL_LOGIN_TYPES.clone();
        } else {
            initLogin.loginTypes = new String[types.length()];
            for (int i = 0; i < initLogin.loginTypes.length; i++) {
                initLogin.loginTypes[i] = types.optString(i);
            }
        }
        initLogin.thirdPartyConfig = new ThirdPartyConfig();
        initLogin.thirdPartyConfig.wxAppId = jsonObject.optString("wx_appid");
        initLogin.thirdPartyConfig.aliKey = jsonObject.optString("ali_key");
        return initLogin;
    }

    @Override
    public String toString() {
        return "InitLogin{" +
                "login_types=" + java.util.Arrays.toString(loginTypes) +
                ", wx_appid='" + thirdPartyConfig.wxAppId + '\'' +
                '}';
    }
}
