/*
 * Holds the fuse server host and the endpoint URLs built from it, all in mutable static fields
 * that other code reads. setHostModel picks the host, domain-list URL and downtime URL for a model
 * number, passes the model to RsaTools, then rebuilds every endpoint URL. loadDemoConfig does the
 * same for model 1 from the properties asset. The endpoint fields stay null until buildHostUrls
 * has run, so one of these two methods must be called before any request URL is read.
 */
package cn.draritro.gamesdk.fuse.http;

import android.content.Context;

import cn.draritro.gamesdk.base.cipher.RsaTools;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.tools.PropertiesUtil;

/**
 * 融合接口地址。FUSE_MODEL：1 demo，2 test，3 online，4 马甲包。
 * demo 环境的域名、域名列表、宕机公告地址和服务器公钥取自 assets/fuse_cfg.properties
 */
public class HostFuse {

    /**
     * Current environment. loadDemoConfig acts only when this is 1, so setHostModel(1) has to run
     * before it.
     */
    public static int FUSE_MODEL = 3;

    public static String DEFAULT_DEMO_HOST = "";
    public static final String DEFAULT_TEST_HOST = "http://h5pay-test.example:82";
    public static final String DEFAULT_ONLINE_HOST = "https://fuse.vendor.example";
    public static final String DEFAULT_MAJIA_HOST = "https://fuse.vendor-backup.example";

    /**
     * Base of every endpoint URL. Assigning it alone does not change those URLs until
     * buildHostUrls runs again.
     */
    public static String FUSE_HOST = DEFAULT_ONLINE_HOST;

    /**
     * 可用域名列表和宕机公告（静态文件，不随 FUSE_HOST 变化）
     */
    public static String BASIC_URL_HOST = "https://files.vendor.example/sdk/fusedomain.json";
    public static String BASIC_URL_DOWNTIME = "https://files.vendor.example/sdk/downtime.json";

    /**
     * Each endpoint below is FUSE_HOST plus a fixed ct/ac query, and each stays null until
     * buildHostUrls runs.
     */
    public static String BASIC_URL_INIT_SDK;
    public static String BASIC_URL_CHECK_IMEI;
    public static String BASIC_URL_USER_LOGIN;
    public static String BASIC_URL_ORDER;
    public static String BASIC_URL_ORDER_STATUS;
    public static String BASIC_URL_REPORT_ROLE_INFO;
    public static String BASIC_URL_REPORT_ROLE_ONLINE_TIME;
    public static String BASIC_URL_GET_ROLE_INFO;
    public static String BASIC_URL_REAL_NAME;
    public static String BASIC_URI_SHARE;
    public static String BASIC_URL_PLUGINS_UPDATE;
    public static String BASIC_URL_TENCENT_REFRESH_TOKEN;
    public static String BASIC_URL_SECURITY_CHECK;
    public static String BASIC_URI_GET_SIGN;
    public static String BASIC_URL_LOG_UPLOAD;
    public static String BASIC_URL_VIVO_GET_ONLINE_VERSION;

    /**
     * 设置请求环境，同时按环境设置服务器公钥
     */
    public static void setHostModel(int model) {
        FUSE_MODEL = model;
        // RsaTools gets the same model, so the server key follows the host chosen below.
        RsaTools.initHost(model);
        switch (model) {
            // Case 1 leaves BASIC_URL_HOST and BASIC_URL_DOWNTIME as they are, because
            // loadDemoConfig supplies them from the asset.
            case 1:
                FUSE_HOST = DEFAULT_DEMO_HOST;
                break;
            case 2:
                FUSE_HOST = DEFAULT_TEST_HOST;
                BASIC_URL_HOST = "http://files.vendor.example/sdk/fusedomain.test.json";
                BASIC_URL_DOWNTIME = "http://files.vendor.example/sdk/downtime.test.json";
                break;
            case 4:
                FUSE_HOST = DEFAULT_MAJIA_HOST;
                BASIC_URL_HOST = "https://files.vendor-backup.example/sdk/mfusedomain.json";
                BASIC_URL_DOWNTIME = "https://files.vendor-backup.example/sdk/mdowntime.json";
                break;
            // Any value other than 1, 2 or 4, including 3, falls back to the online host and its
            // static files.
            default:
                FUSE_HOST = DEFAULT_ONLINE_HOST;
                BASIC_URL_HOST = "https://files.vendor.example/sdk/fusedomain.json";
                BASIC_URL_DOWNTIME = "https://files.vendor.example/sdk/downtime.json";
                break;
        }
        // Runs after the switch so the endpoint URLs use the newly chosen FUSE_HOST.
        buildHostUrls();
        Logger.d("融合请求环境：" + model + " , host : " + FUSE_HOST);
    }

    /**
     * demo 环境（FUSE_MODEL 1）从 fuse_cfg.properties 读取地址和公钥
     */
    public static void loadDemoConfig(Context context) {
        // Other models are left untouched, so RequestBase.init can call this in every environment.
        if (FUSE_MODEL != 1) {
            return;
        }
        DEFAULT_DEMO_HOST = PropertiesUtil.getValue4Properties(context, "fuse_cfg.properties", "FUSE_HOST");
        BASIC_URL_HOST = PropertiesUtil.getValue4Properties(context, "fuse_cfg.properties", "FUSE_HOST_LIST_URL");
        BASIC_URL_DOWNTIME = PropertiesUtil.getValue4Properties(context, "fuse_cfg.properties", "FUSE_DOWNTIME_URL");
        // The demo server key is written straight into RsaTools and replaces whatever key it held.
        RsaTools.RSA_PUBLIC_1024_X509_PEM = PropertiesUtil.getValue4Properties(context, "fuse_cfg.properties", "SERVER_PUBLIC_KEY");
        // Reassigned here because setHostModel(1) copied DEFAULT_DEMO_HOST before the value was
        // read from the asset.
        FUSE_HOST = DEFAULT_DEMO_HOST;
        buildHostUrls();
        Logger.d("融合demo环境 host : " + FUSE_HOST);
    }

    /**
     * Must run again after any FUSE_HOST change. For example, with FUSE_HOST H, BASIC_URL_ORDER
     * becomes H + "/?ct=fuse&ac=order".
     */
    public static void buildHostUrls() {
        BASIC_URL_INIT_SDK = FUSE_HOST + "/?ct=fuse&ac=init";
        BASIC_URL_CHECK_IMEI = FUSE_HOST + "/?ct=fuse&ac=checkImei";
        BASIC_URL_USER_LOGIN = FUSE_HOST + "/?ct=fuse&ac=userLogin";
        BASIC_URL_ORDER = FUSE_HOST + "/?ct=fuse&ac=order";
        BASIC_URL_ORDER_STATUS = FUSE_HOST + "/?ct=fuse&ac=orderStatus";
        BASIC_URL_REPORT_ROLE_INFO = FUSE_HOST + "/?ct=fuse&ac=roleInfo";
        BASIC_URL_REPORT_ROLE_ONLINE_TIME = FUSE_HOST + "/?ct=fuse&ac=roleOnlineTime";
        BASIC_URL_GET_ROLE_INFO = FUSE_HOST + "/?ct=fuse&ac=getRoleInfo";
        BASIC_URL_REAL_NAME = FUSE_HOST + "/?ct=fuse&ac=realName";
        BASIC_URI_SHARE = FUSE_HOST + "/?ct=fuse&ac=share";
        BASIC_URL_PLUGINS_UPDATE = FUSE_HOST + "/?ct=fuse&ac=pluginsUpdate";
        BASIC_URL_TENCENT_REFRESH_TOKEN = FUSE_HOST + "/?ct=fuse&ac=refreshToken";
        BASIC_URL_SECURITY_CHECK = FUSE_HOST + "/?ct=fuse&ac=securityCheck";
        BASIC_URI_GET_SIGN = FUSE_HOST + "/?ct=fuse&ac=getSign";
        BASIC_URL_LOG_UPLOAD = FUSE_HOST + "/?ct=fuse&ac=logUpload";
        BASIC_URL_VIVO_GET_ONLINE_VERSION = FUSE_HOST + "/?ct=vivo&ac=onlineVersion";
    }
}
