/*
 * Holds one logged-in account's state: identity, tokens, profile data and login prompt settings,
 * all as public fields that other code reads and writes directly. It is Serializable, with
 * deviceList marked transient so it is left out. copy makes a field-by-field duplicate.
 * updateAccountInfo merges a profile JSON response into the existing object, changing only the
 * keys present. getGuid reads an identifier from another class by reflection, so this class has no
 * compile-time link to that class.
 */
package cn.draritro.gamesdk.k3.entity;

import android.text.TextUtils;

import cn.draritro.gamesdk.k3.util.LogKKK;

import java.io.Serializable;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录成功后返回的Session
 */
public class Session implements Serializable {
    /**
     * Stored sessions written with a different value fail to deserialize, so changing the field
     * layout in a way that breaks compatibility needs a new number.
     */
    private static final long serialVersionUID = 2L;

    public int sessionId ;
    public String oldId;
    public String userName;
    public String password;
    public String email;
    public double money;
    public int autoLogin;
    public String timestamp;
    public String key;
    public String sign;
    public long lastLoginTime;
    /**
     * 新密码
     */
    public String newPassword;
    /**
     * 是否是手机注册类型
     */
    public boolean isPhoneReg;
    /**
     * 用户手机号
     */
    public String mobile;

    /**
     * 登录的 token 值
     */
    public String access_token;

    /**
     * 输入的手机号
     */
    public String inputMobile;
    /**
     * Copied by copy and printed by toString, but not set anywhere in these files.
     */
    public String code;

    /**
     * 验证码超时时间
     */
    public String verCodeTimeOut;
    /**
     * 验证码加密串
     */
    public String verCodeCodeSign;

    /**
     * 	登入类型
     */
    public int loginMode;
    public int reg_type;
    public int is_reg_user;
    public int realNameStatus;
    public int chargeLimit;
    public int age;

    public String faceUrl;
    public String nickName;

    /**
     * Defaults are empty strings and "1", but updateAccountInfo and LoginResponse.toSession can set
     * sex, birthday, province, city and occupation to null.
     */
    public String sex = "1";
    public String birthday = "";
    public String province = ""; //省
    public String city = ""; //市
    public String occupation=""; //职业
    /**
     * After deserialization this is null. copy shares the same JSONArray object instead of
     * duplicating it.
     */
    public transient JSONArray deviceList = null; //设备，不参与序列化

    public int login_bind_phone_cfg_mode = 0;
    public int login_bind_phone_cfg_show_count = 0; //登陆弹窗提示绑定手机次数
    public int login_real_name_cfg_mode = 0 ;
    public int login_real_name_cfg_show_count = 0; //登录弹窗提示实名认证次数
    public int show_charge_limit = 0;

    /**
     * copy does not carry this flag, so a copied session starts with false, and toString does not
     * print it.
     */
    public boolean isOnline = false;

    /**
     * A shallow copy: strings and deviceList are shared references, and the copy can be changed
     * without affecting the original's fields.
     */
    public static Session copy(Session other) {
        Session session = new Session();
        session.sessionId = other.sessionId;
        session.oldId = other.oldId;
        session.userName = other.userName;
        session.password = other.password;
        session.email = other.email;
        session.money = other.money;
        session.autoLogin = other.autoLogin;
        session.timestamp = other.timestamp;
        session.key = other.key;
        session.sign = other.sign;
        session.lastLoginTime = other.lastLoginTime;
        session.newPassword = other.newPassword;
        session.isPhoneReg = other.isPhoneReg;
        session.mobile = other.mobile;
        session.access_token = other.access_token;
        session.inputMobile = other.inputMobile;
        session.code = other.code;
        session.verCodeTimeOut = other.verCodeTimeOut;
        session.verCodeCodeSign = other.verCodeCodeSign;
        session.loginMode = other.loginMode;
        session.reg_type = other.reg_type;
        session.is_reg_user = other.is_reg_user;
        session.realNameStatus = other.realNameStatus;
        session.chargeLimit = other.chargeLimit;
        session.age = other.age;
        session.faceUrl = other.faceUrl;
        session.nickName = other.nickName;
        session.sex = other.sex;
        session.birthday = other.birthday;
        session.province = other.province;
        session.city = other.city;
        session.occupation = other.occupation;
        session.deviceList = other.deviceList;
        session.login_bind_phone_cfg_mode = other.login_bind_phone_cfg_mode;
        session.login_bind_phone_cfg_show_count = other.login_bind_phone_cfg_show_count;
        session.login_real_name_cfg_mode = other.login_real_name_cfg_mode;
        session.login_real_name_cfg_show_count = other.login_real_name_cfg_show_count;
        session.show_charge_limit = other.show_charge_limit;
        return session;
    }

    /**
     * 平台用户 id 的文本形式
     */
    public String getUserId() {
        // The numeric id as text, for example 0 gives "0".
        return String.valueOf(sessionId);
    }

    /**
     * 绑定ID（对外的 3k 用户 id，old_id）
     */
    public String getBindId() {
        // Returns the stored text as is, for example the "0" that toSession writes when old_id was
        // 0. It can be null for a session built without it.
        return oldId;
    }

    public String getGuid(){
        String guid = "";
        try {
            // Looks up the class by name at runtime. A missing class, method or field, or a
            // non-string guid, ends in the catch and yields "".
            Class clazz = Class.forName("cn.draritro.gamesdk.base.entity.CommonBackLoginInfo");
            Method method = clazz.getDeclaredMethod("getInstance");
            // getInstance is invoked as a static method, so the receiver is null.
            Object commonBackLoginInfo = method.invoke(null);
            guid = (String) clazz.getDeclaredField("guid").get(commonBackLoginInfo);
        } catch (Exception e) {
            e.printStackTrace();
            guid = "";
        }
        return guid;
    }
    /**
     * 账号相关信息 更新
     */
    public void updateAccountInfo(String responseStr) {
        // Null or empty input changes nothing. Otherwise only keys present in the JSON overwrite
        // their fields, and all other fields keep their values.
        if (!TextUtils.isEmpty(responseStr)){
            LogKKK.d("refreshAccountInfo : " + responseStr);
            try {
                JSONObject root = new JSONObject(responseStr);
                if (root.has("sex")){
                    String s = root.getString("sex");
                    sex = null;
                    // A JSON null arrives as the text "null". That text and an empty string both
                    // clear sex to null instead of storing it.
                    if (s != null && !TextUtils.isEmpty(s) && !s.equals("null")){
                        sex = s;
                    }
                }
                if (root.has("birthday")){
                    birthday = root.getString("birthday");
                }
                // The response key "phone" maps to the mobile field.
                if (root.has("phone")){
                    mobile = root.getString("phone");
                }
                if (root.has("email")){
                    email = root.getString("email");
                }
                // city is not among the keys read, so it keeps its current value even when the
                // province changes.
                if (root.has("province")){
                    province = root.getString("province");
                }
                if (root.has("occupation")){
                    occupation = root.getString("occupation");
                }
                if (root.has("real_name_status")){
                    // The number is read as text and then converted. A value such as "abc" throws,
                    // and fields after this point are left unchanged while earlier ones are
                    // already updated.
                    realNameStatus=Integer.valueOf(root.getString("real_name_status"));
                }
                if (root.has("age")){
                    age = Integer.valueOf(root.getString("age"));
                }
                if (root.has("charge_limit")){
                    chargeLimit = Integer.valueOf(root.getString("charge_limit"));
                }
                if (root.has("face_url")){
                    String s = root.getString("face_url");
                    faceUrl = null;
                    if (s != null && !TextUtils.isEmpty(s) && !s.equals("null")){
                        faceUrl = s;
                    }
                }
                if (root.has("nick_name")){
                    nickName = root.getString("nick_name");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        // deviceList prints through its own toString, or as null after deserialization.
        return "Session{" +
                "sessionId=" + sessionId +
                ", oldId='" + oldId + '\'' +
                ", userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", email='" + email + '\'' +
                ", money=" + money +
                ", autoLogin=" + autoLogin +
                ", timestamp='" + timestamp + '\'' +
                ", key='" + key + '\'' +
                ", sign='" + sign + '\'' +
                ", lastLoginTime=" + lastLoginTime +
                ", newPassword='" + newPassword + '\'' +
                ", isPhoneReg=" + isPhoneReg +
                ", mobile='" + mobile + '\'' +
                ", access_token='" + access_token + '\'' +
                ", inputMobile='" + inputMobile + '\'' +
                ", code='" + code + '\'' +
                ", verCodeTimeOut='" + verCodeTimeOut + '\'' +
                ", verCodeCodeSign='" + verCodeCodeSign + '\'' +
                ", loginMode=" + loginMode +
                ", reg_type=" + reg_type +
                ", is_reg_user=" + is_reg_user +
                ", realNameStatus=" + realNameStatus +
                ", chargeLimit=" + chargeLimit +
                ", age=" + age +
                ", faceUrl='" + faceUrl + '\'' +
                ", nickName='" + nickName + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", occupation='" + occupation + '\'' +
                ", deviceList=" + deviceList +
                ", login_bind_phone_cfg_mode=" + login_bind_phone_cfg_mode +
                ", login_bind_phone_cfg_show_count=" + login_bind_phone_cfg_show_count +
                ", login_real_name_cfg_mode=" + login_real_name_cfg_mode +
                ", login_real_name_cfg_show_count=" + login_real_name_cfg_show_count +
                ", show_charge_limit=" + show_charge_limit +
                '}';
    }
}
