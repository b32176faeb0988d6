/*
 * Parses the fusion init response into a tree of plain holder objects and keeps the whole parsed
 * JSON in initJson. Text that is not valid JSON is replaced by an empty object, so parse always
 * returns a bean. initData, qqGroup and loginConfig are always created. Each section read by a
 * nested parse method is null when its key is absent, and scalar fields fall back to 0 or an empty
 * string through optInt and optString.
 */
package cn.draritro.gamesdk.fuse.bean.init;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融合初始化接口返回的数据，initJson 为原始数据（同步给 3k 插件）
 */
public class KkkInitBean {

    public JSONObject initJson;
    public InitData initData;
    public LoginConfig loginConfig;

    public static KkkInitBean parse(String data) {
        KkkInitBean bean = new KkkInitBean();
        try {
            bean.initJson = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            bean.initJson = new JSONObject();
        }
        JSONObject json = bean.initJson;
        InitData initData = new InitData();
        initData.h5 = H5Info.parse(json.optJSONObject("h5"));
        initData.tkid = json.optString("tkid");
        initData.logUpload = LogUpload.parse(json.optJSONObject("log_upload"));
        initData.notice = Notice.parse(json.optJSONObject("notice"));
        initData.privacy = PrivacyInfo.parse(json.optJSONObject("privacy"));
        initData.qqGroup = new QqGroup();
        // qq_group is looked up twice. When it is absent the key becomes an empty string rather
        // than null, unlike the other sections.
        initData.qqGroup.key = json.optJSONObject("qq_group") == null ? "" : json.optJSONObject("qq_group").optString("key");
        initData.update = Update.parse(json.optJSONObject("update"));
        bean.initData = initData;
        LoginConfig loginConfig = new LoginConfig();
        // The login notice reuses NoticeInfo, whose keys differ from those that Notice reads for
        // the init notice.
        loginConfig.loginNotice = NoticeInfo.parse(json.optJSONObject("login_notice"));
        JSONObject agreement = json.optJSONObject("agreement_config");
        // agreementConfig stays null when agreement_config is missing. If the object is present
        // but empty, both values become 0.
        if (agreement != null) {
            loginConfig.agreementConfig = new AgreementConfig();
            loginConfig.agreementConfig.agreementSwitch = agreement.optInt("agreement_switch");
            loginConfig.agreementConfig.agreementType = agreement.optInt("agreement_type");
        }
        bean.loginConfig = loginConfig;
        return bean;
    }

    @Override
    public String toString() {
        // Prints the raw JSON rather than the parsed fields.
        return "KkkInitBean" + initJson;
    }

    /**
     * Always non-null after parse. Its object fields are null for sections missing from the
     * response, and tkid is empty when absent.
     */
    public static class InitData {
        public H5Info h5;
        public String tkid;
        public LogUpload logUpload;
        public Notice notice;
        public PrivacyInfo privacy;
        public QqGroup qqGroup;
        public Update update;
    }

    /**
     * Log upload settings; each int is 0 when its key is missing.
     */
    public static class LogUpload {
        public int enable;
        public int model;
        public int num;

        /**
         * Returns null for null input, so callers must check logUpload before reading it.
         */
        static LogUpload parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            LogUpload logUpload = new LogUpload();
            logUpload.enable = json.optInt("enable");
            logUpload.model = json.optInt("model");
            logUpload.num = json.optInt("num");
            return logUpload;
        }
    }

    /**
     * 初始化公告：optional 0 每天一次；interceptLogin 1 时拦截登录
     */
    public static class Notice {
        public String id;
        public String title;
        public String content;
        public int urlType;
        public String url;
        public String landscapeImage;
        public String portraitImage;
        public int optional;
        public int interceptLogin;

        static Notice parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            Notice notice = new Notice();
            notice.id = json.optString("id");
            notice.title = json.optString("title");
            notice.content = json.optString("content");
            // url_type and intercept_login default to 0 when absent, so a notice without
            // intercept_login does not block login.
            notice.urlType = json.optInt("url_type");
            notice.url = json.optString("url");
            notice.landscapeImage = json.optString("landscape_image");
            notice.portraitImage = json.optString("portrait_image");
            notice.optional = json.optInt("optional");
            notice.interceptLogin = json.optInt("intercept_login");
            return notice;
        }
    }

    /**
     * Created by parse even without qq_group, so key holds a string after parsing.
     */
    public static class QqGroup {
        public String key;
    }

    /**
     * 更新配置：updateType 1 强制更新，2 每天提示一次
     */
    public static class Update {
        public int isUpdate;
        public int updateType;
        public String updateUrl;
        public String title;
        public String content;
        public String taskId;
        public int isAutoCfg;

        static Update parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            Update update = new Update();
            // is_update and update_type read as 0 when absent, which matches neither update type 1
            // nor 2.
            update.isUpdate = json.optInt("is_update");
            update.updateType = json.optInt("update_type");
            update.updateUrl = json.optString("update_url");
            update.title = json.optString("title");
            update.content = json.optString("content");
            // task_id alone has a non-empty default, "0" when missing; the other strings default
            // to empty.
            update.taskId = json.optString("task_id", "0");
            update.isAutoCfg = json.optInt("is_auto_cfg");
            return update;
        }
    }

    public static class LoginConfig {
        public NoticeInfo loginNotice;
        public AgreementConfig agreementConfig;
    }

    /**
     * Raw switch and type values from agreement_config; both are 0 when their keys are absent.
     */
    public static class AgreementConfig {
        public int agreementSwitch;
        public int agreementType;
    }
}
