/*
 * Holds the login result fields in one lazily created shared instance, and can also produce
 * field-by-field copies. setLoginInfo copies every field, but the JSON objects are shared by
 * reference. copyNew builds a separate instance from those copies, reset clears only the
 * per-attempt flags, and release overwrites everything with default values. toJson writes a subset
 * of the fields for the game.
 */
package cn.draritro.gamesdk.base.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融合登录成功后的用户信息，进程内单例
 */
public class CommonBackLoginInfo {

    /**
     * Created on the first call to getInstance, which is synchronized so concurrent first calls
     * share a single instance.
     */
    private static CommonBackLoginInfo instance;

    public String userId;
    public String userName;
    public String cpUserId;
    public String guid;
    public String phone;
    public String ext;
    public String bind_phone_url;
    public String guest_limit_msg;
    public String income_limit_tips;
    public String timestamp;
    public String new_sign;
    public JSONObject cp_ext;
    public JSONObject ext_channel_resp;
    public JSONObject sessionData;
    public int platformChanleId;
    public int statusCode;
    public int age;
    public int is_realname;
    public int is_skip_realname;
    public int is_bind_phone;
    public int is_bind_phone_channel;
    public int is_reg_user;
    public int agreementState;
    public int income_limit_tips_switch;
    public int login_real_name_cfg_mode;
    public int login_real_name_cfg_show_count;
    public boolean isLogined;
    public boolean isChangeUser;
    public boolean hasCheck;

    public static synchronized CommonBackLoginInfo getInstance() {
        if (instance == null) {
            instance = new CommonBackLoginInfo();
        }
        return instance;
    }

    /**
     * info must not be null. The copy shares info's JSONObject fields rather than cloning them, so
     * calling put on one is visible through the other.
     */
    public static CommonBackLoginInfo copyNew(CommonBackLoginInfo info) {
        CommonBackLoginInfo copy = new CommonBackLoginInfo();
        copy.setLoginInfo(info);
        return copy;
    }

    /**
     * 渠道登录时附带的子渠道会话数据
     */
    public void setSessionData(JSONObject sessionData) {
        this.sessionData = sessionData;
    }

    /**
     * Assigns all 29 instance fields. A new field has to be added here too, or copyNew and release
     * will leave it untouched.
     */
    public void setLoginInfo(CommonBackLoginInfo info) {
        userId = info.userId;
        userName = info.userName;
        cpUserId = info.cpUserId;
        guid = info.guid;
        phone = info.phone;
        ext = info.ext;
        bind_phone_url = info.bind_phone_url;
        guest_limit_msg = info.guest_limit_msg;
        income_limit_tips = info.income_limit_tips;
        timestamp = info.timestamp;
        new_sign = info.new_sign;
        cp_ext = info.cp_ext;
        ext_channel_resp = info.ext_channel_resp;
        sessionData = info.sessionData;
        platformChanleId = info.platformChanleId;
        statusCode = info.statusCode;
        age = info.age;
        is_realname = info.is_realname;
        is_skip_realname = info.is_skip_realname;
        is_bind_phone = info.is_bind_phone;
        is_bind_phone_channel = info.is_bind_phone_channel;
        is_reg_user = info.is_reg_user;
        agreementState = info.agreementState;
        income_limit_tips_switch = info.income_limit_tips_switch;
        login_real_name_cfg_mode = info.login_real_name_cfg_mode;
        login_real_name_cfg_show_count = info.login_real_name_cfg_show_count;
        isLogined = info.isLogined;
        isChangeUser = info.isChangeUser;
        hasCheck = info.hasCheck;
    }

    /**
     * 重新登录前清除本次登录的状态，保留已登录标记
     */
    public void reset() {
        // isLogined and all the user identity fields keep their values.
        statusCode = 0;
        hasCheck = false;
        isChangeUser = false;
    }

    /**
     * 清除全部用户信息
     */
    public void release() {
        // Copying from a fresh instance sets strings and JSON objects to null, ints to 0 and
        // booleans to false, including isLogined.
        setLoginInfo(new CommonBackLoginInfo());
    }

    /**
     * 回给游戏的登录结果
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // Null strings become "" so that every key is present. For example, cpUserId "c1" and
            // userId "u9" produce "userId":"c1" and "sdkUserId":"u9". Fields such as phone, ext
            // and sessionData are not written.
            json.put("userId", cpUserId == null ? "" : cpUserId);
            json.put("sdkUserId", userId == null ? "" : userId);
            json.put("userName", userName == null ? "" : userName);
            json.put("guid", guid == null ? "" : guid);
            json.put("timestamp", timestamp == null ? "" : timestamp);
            json.put("sign", new_sign == null ? "" : new_sign);
            json.put("statusCode", statusCode);
            json.put("isBindPhone", is_bind_phone);
            json.put("age", age);
            json.put("agreementState", agreementState);
            // A null JSON object becomes the string "". Otherwise the object is nested as it is.
            json.put("cpExt", cp_ext == null ? "" : cp_ext);
            json.put("extChannelResp", ext_channel_resp == null ? "" : ext_channel_resp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String toString() {
        // The JSON text prefixed with the class name.
        return "CommonBackLoginInfo" + toJson();
    }
}
