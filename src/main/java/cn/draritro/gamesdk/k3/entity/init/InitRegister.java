/*
 * Turns the register settings block into five integer switches and an agreement url. Fields are
 * read in a fixed order, and a JSON error stops the parse at that point.
 */
package cn.draritro.gamesdk.k3.entity.init;

import org.json.JSONException;
import org.json.JSONObject;

public class InitRegister {
    public int realNameCfg;

    public int verifyCfg;

    public int accountCfg;

    public int autoAccountCfg;

    public int bindPhoneCfg;

    public String xieyiUrl;

    /**
     * Keys are read in declaration order inside one try block. If, for example,
     * register_account_cfg is missing, realNameCfg and verifyCfg are set, the remaining three ints
     * stay 0, and xieyiUrl stays null. org.json's getInt also accepts numeric strings such as "1".
     * A null argument is not caught.
     */
    public static InitRegister fromJson(JSONObject jsonObject){
        InitRegister initRegister = new InitRegister();
        try {
            initRegister.realNameCfg = jsonObject.getInt("register_real_name_cfg");
            initRegister.verifyCfg = jsonObject.getInt("register_verify_cfg");
            initRegister.accountCfg = jsonObject.getInt("register_account_cfg");
            initRegister.autoAccountCfg = jsonObject.getInt("register_auto_account_cfg");
            initRegister.bindPhoneCfg = jsonObject.getInt("register_bind_phone_cfg");
            // xieyi_url comes last, so it is set only if all five integer keys parsed.
            initRegister.xieyiUrl = jsonObject.getString("xieyi_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return initRegister;
    }
    @Override
    public String toString() {
        return "InitRegister{" +
                "register_real_name_cfg='" + realNameCfg + '\'' +
                ", register_verify_cfg='" + verifyCfg + '\'' +
                ", register_account_cfg='" + accountCfg + '\'' +
                ", register_auto_account_cfg='" + autoAccountCfg + '\'' +
                ", register_bind_phone_cfg='" + bindPhoneCfg + '\'' +
                ", xieyi_url='" + xieyiUrl + '\'' +
                '}';
    }



}
