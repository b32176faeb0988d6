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
     * 登录配置（init_login_register.login），登录页的两种叫法指向同一个对象；未下发时为 null
     */
    public InitLogin loginConfig;
    public InitLogin loginSetting;
    /**
     * 客服：提示文字不为空时弹出文字，否则打开客服地址（同 gm_info、gm_url）
     */
    public String customerServiceTip;
    public String customerServiceUrl;

    /**
     * Returns null only for null input. A missing rh_game_group_id or gm_url, or a bad nested
     * object, stops parsing there and returns a partly filled object.
     */
    public static InitKKK fromJson(JSONObject jsonObject){
        InitKKK initKkk = null;
        if(jsonObject != null) {
            initKkk = new InitKKK();
            try {
                initKkk.rhGameGroupId = jsonObject.getString("rh_game_group_id");
                initKkk.gmUrl = jsonObject.getString("gm_url");
                initKkk.customerServiceUrl = initKkk.gmUrl;
                // gm_info is optional; when absent gmInfo stays null.
                if(jsonObject.has("gm_info")) {
                    initKkk.gmInfo = jsonObject.getString("gm_info");
                    initKkk.customerServiceTip = initKkk.gmInfo;
                }
                // Both nested sections are optional and stay null when the key is absent.
                if (Utils.hasJsonKey(jsonObject, "init_login_register")) {
                    JSONObject mObj = jsonObject.getJSONObject("init_login_register");
                    initKkk.loginRegister = InitLoginRegister.fromJson(mObj);
                    initKkk.loginConfig = initKkk.loginRegister.login;
                    if (initKkk.loginConfig != null && initKkk.loginRegister.register != null) {
                        initKkk.loginConfig.agreement.userAgreementUrl = initKkk.loginRegister.register.xieyiUrl;
                    }
                    initKkk.loginSetting = initKkk.loginRegister.login;
                }
                if (Utils.hasJsonKey(jsonObject, "init_buoy")) {
                    JSONObject mObj = jsonObject.getJSONObject("init_buoy");
                    initKkk.buoy = Buoy.fromJson(mObj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return initKkk;
    }


    @Override
    public String toString() {
        // gmInfo is not included in this output.
        return "InitKKK{" +
                "rh_game_group_id='" + rhGameGroupId + '\'' +
                ", init_login_register=" + loginRegister +
                ", init_buoy=" + buoy +
                ", gm_url='" + gmUrl + '\'' +
                '}';
    }
}
