/*
 * Keeps the SDK's server addresses as static fields that every caller shares and can change.
 * setEnvironment picks one of four environments (1 to 4) and the matching domain-list address.
 * applyBaseUrl maps the current environment to one of the built-in kapi addresses. initEndpoints
 * then builds each request address by appending a fixed query to baseUrl. Endpoint fields hold
 * nothing useful until initEndpoints runs, and they do not follow later changes to baseUrl until
 * it runs again. loadDemoConfig replaces the demo defaults with values read from a bundled
 * properties file.
 */
package cn.draritro.gamesdk.sdk.http;

import android.content.Context;

import cn.draritro.gamesdk.k3.util.FileUtilKKK;
import cn.draritro.tools.PropertiesUtil;

public class ApiConfig {

    /**
     * Set only by setEnvironment or loadDemoConfig, so it stays null until one of them has run.
     */
    public static String domainConfigUrl;

    /**
     * Defaults to 3, so applyBaseUrl picks httpsKapiUrl even if setEnvironment was never called.
     */
    public static int environment = 3;

    /**
     * Empty until applyBaseUrl or GameApi.refreshBaseUrl sets it; an endpoint built while it is
     * empty holds only its query, for example loginUrl becomes "/?ac=login&ct=KKK".
     */
    public static String baseUrl = "";

    public static String httpsKapiUrl = "https://api.vendor.example";

    public static String httpKapiUrl = "http://api.vendor.example";

    /**
     * kapi的demo (环境:开发)
     */
    public static String demoKapiUrl = "http://apidemo.vendor.example:82";

    /**
     * 备份地址
     */
    public static String backupKapiUrl = "https://api.vendor-backup.example";

    public static String wapPayUrl;

    public static String registerUrl;

    public static String imgVerifyUrl;

    public static String loginUrl;

    public static String sendCodeUrl;

    public static String bindPhoneUrl;

    public static String changePasswordUrl;

    /**
     * Copied from baseUrl at class load, while baseUrl is still "", so this and the three payment
     * fields below hold "" until initEndpoints runs.
     */
    public static String realNameUrl = baseUrl;

    public static String chargeLimitUrl;

    public static String userInfoUrl;

    public static String updateInfoUrl;

    public static String cfgZoneUrl;

    public static String cfgOccupationUrl;

    public static String cfgChargeLimitUrl;

    public static String loginDeviceUrl;

    /**
     * 升级更新配置
     */
    public static String updateConfigUrl = "https://files.vendor.example/sdk/ptatupdate.json";

    /**
     * 支付宝支付
     */
    public static String alipayUrl = baseUrl;

    /**
     * 微信支付
     */
    public static String wechatUrl = baseUrl;

    /**
     * 个人网银支付
     */
    public static String chinapayUrl = baseUrl;


    public static void applyBaseUrl() {
        // A value outside 1 to 4 matches no case and leaves baseUrl as it was.
        switch (environment) {
            case 1: {
                baseUrl = demoKapiUrl;
                break;
            }
            case 2: {
                baseUrl = httpKapiUrl;
                break;
            }
            case 3: {
                baseUrl = httpsKapiUrl;
                break;
            }
            case 4: {
                baseUrl = backupKapiUrl;
                break;
            }
        }
    }

    public static void setEnvironment(int env) {
        // For an env outside 1 to 4, environment and domainConfigUrl keep their previous values.
        switch (env) {
            case 1: {
                environment = 1;
                //开发
                domainConfigUrl = "http://files.vendor.example/sdk/dsdomain.demo.json";
                break;
            }
            case 2: {
                environment = 2;
                //测试
                domainConfigUrl = "http://files.vendor.example/sdk/dsdomain.test.json";
                break;
            }
            case 3: {
                environment = 3;
                domainConfigUrl = "https://files.vendor.example/sdk/dsdomain.json";
                break;
            }
            case 4: {
                environment = 4;
                domainConfigUrl = "https://files.vendor-backup.example/sdk/mdsdomain.json";
                break;
            }
        }
        // Runs for every env value, including one that matched no case above.
        FileUtilKKK.setFileModel(env);
    }

    /**
     * demo 环境（environment 1）的服务器公钥，loadDemoConfig 设置
     */
    public static String demoPublicKey;

    /**
     * demo 环境的 kapi 地址、域名列表、升级配置地址和服务器公钥取自 assets/fuse_cfg.properties
     */
    public static void loadDemoConfig(Context context) {
        // Overwrites domainConfigUrl as well, so for environment 1 it must run after
        // setEnvironment; GameApi calls it just before each request that reads these fields. Each
        // value is stored exactly as getValue4Properties returns it.
        demoKapiUrl = PropertiesUtil.getValue4Properties(context, "fuse_cfg.properties", "KAPI_URL");
        domainConfigUrl = PropertiesUtil.getValue4Properties(context, "fuse_cfg.properties", "KAPI_DOMAIN_URL");
        updateConfigUrl = PropertiesUtil.getValue4Properties(context, "fuse_cfg.properties", "UPDATE_CONFIG_URL");
        demoPublicKey = PropertiesUtil.getValue4Properties(context, "fuse_cfg.properties", "SERVER_PUBLIC_KEY");
    }

    /**
     * Must run after baseUrl is set. For example, with environment 3 and an empty domain list,
     * loginUrl becomes httpsKapiUrl + "/?ac=login&ct=KKK".
     */
    public static void initEndpoints() {
        wapPayUrl = baseUrl + "/?ac=wap&ct=Kpay";
        registerUrl = baseUrl + "/?ac=register&ct=KKK";
        imgVerifyUrl = baseUrl + "/?ac=imgVerify&ct=KKK";
        loginUrl = baseUrl + "/?ac=login&ct=KKK";
        sendCodeUrl = baseUrl + "/?ac=sendCode&ct=KKK";
        bindPhoneUrl = baseUrl + "/?ac=bindPhone&ct=KKK";
        changePasswordUrl = baseUrl + "/?ac=password&ct=KKK";
        chargeLimitUrl = baseUrl + "/?ac=chargeLimit&ct=KKK";
        userInfoUrl = baseUrl + "/?ac=userInfo&ct=KKK";
        updateInfoUrl = baseUrl + "/?ac=updateInfo&ct=KKK";
        cfgZoneUrl = baseUrl + "/?ac=cfgZone&ct=KKK";
        cfgOccupationUrl = baseUrl + "/?ac=cfgOccupation&ct=KKK";
        cfgChargeLimitUrl = baseUrl + "/?ac=cfgChargeLimit&ct=KKK";
        loginDeviceUrl = baseUrl + "/?ac=loginDevice&ct=KKK";
        realNameUrl = baseUrl + "/?ac=realName&ct=KKK";

        // The payment endpoints use ct=Kpay, while the account endpoints above use ct=KKK.
        alipayUrl = baseUrl + "/?ac=alipay&ct=Kpay";
        wechatUrl = baseUrl + "/?ac=wechat&ct=Kpay";
        chinapayUrl = baseUrl + "/?ac=chinapay&ct=Kpay";
    }

}
