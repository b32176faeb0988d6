/*
 * Turns the login endpoint's JSON into a flat set of fields, then copies them into a Session
 * through toSession. parse fills the top-level account and token values and optional configuration
 * blocks, then reads the nested "user_info" object when present. A missing required key or
 * malformed JSON makes parse return null instead of a partly filled object. toSession copies every
 * field except mode into a new Session, and toString prints them all under its own key names.
 */
package cn.draritro.gamesdk.k3.entity;

import android.text.TextUtils;

import cn.draritro.gamesdk.k3.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse {
    public int userId;
    public int oldId;
    public String accessToken;
    public String timestamp;
    public String sign;
    public String name;

    public int isRegUser;
    public int regType;
    public int mode;

    /**
     * These stay null when "user_info" is absent, and toSession then carries the nulls into the
     * Session, replacing its non-null defaults.
     */
    public String sex = null;
    public String occupation = null;
    public String birthday = null;
    public String province = null;
    public String city = null;
    public String phone;
    public String email;
    public int realNameStatus;
    public int age;
    public int chargeLimit;
    public String nickName;
    public String faceUrl;

    /**
     * These four stay 0 when their configuration object is absent.
     */
    public int loginBindPhoneMode;
    public int loginBindPhoneShowCount; //登陆弹窗提示绑定手机次数
    public int loginRealNameMode;
    public int loginRealNameShowCount; //登陆弹窗提示实名认证次数
    public int showChargeLimit;

    /**
     * 解析
     */
    public static LoginResponse parse(String jsonStr) {
        try {
            // Text that is not a JSON object throws JSONException here, and parse then returns
            // null.
            JSONObject jsonObject = new JSONObject(jsonStr);
            LoginResponse user = new LoginResponse();
            // Read as a string and then parsed, so both 123 and "123" give 123. A value that is
            // not a whole number throws NumberFormatException, which the catch below does not
            // handle, so it reaches the caller.
            user.userId = Integer.parseInt(jsonObject.getString("user_id"));
            user.oldId = Integer.parseInt(jsonObject.getString("old_id"));
            user.timestamp = jsonObject.getString("timestamp");
            user.sign = jsonObject.getString("sign");
            user.name = jsonObject.getString("name");
            user.accessToken = jsonObject.getString("access_token");
            // When the key is absent, reg_type is set to 0 explicitly, which is the same as the
            // field's default.
            if(jsonObject.has("reg_type")){
                user.regType = jsonObject.getInt("reg_type");
            } else {
                user.regType = 0;
            }
            if (jsonObject.has("mode")){
                // mode is parsed but toSession does not copy it into the Session.
                user.mode = jsonObject.getInt("mode");
            }
            if (Utils.hasJsonKey(jsonObject,"login_bind_phone_cfg")){
                // Each configuration object is checked once per field read. A configuration object
                // present without "mode" or "show_count" makes getInt throw, and the whole
                // response becomes null.
                user.loginBindPhoneMode = jsonObject.getJSONObject("login_bind_phone_cfg").getInt("mode");
            }
            if (Utils.hasJsonKey(jsonObject,"login_bind_phone_cfg")){
                user.loginBindPhoneShowCount = jsonObject.getJSONObject("login_bind_phone_cfg").getInt("show_count");
            }
            if (Utils.hasJsonKey(jsonObject,"login_real_name_cfg")){
                user.loginRealNameMode = jsonObject.getJSONObject("login_real_name_cfg").getInt("mode");
            }
            if (Utils.hasJsonKey(jsonObject,"login_real_name_cfg")){
                user.loginRealNameShowCount = jsonObject.getJSONObject("login_real_name_cfg").getInt("show_count");
            }
            if (jsonObject.has("show_charge_limit")){
                user.showChargeLimit = jsonObject.getInt("show_charge_limit");
            }
            if (jsonObject.has("is_reg_user")){
                user.isRegUser = jsonObject.getInt("is_reg_user");
            }
            // Inside "user_info", every key read by getString or getInt is required, and a missing
            // one nulls the whole response. Only face_url and nick_name are optional.
            if (Utils.hasJsonKey(jsonObject,"user_info")){
                //存在json对象，才解析
                JSONObject userInfo = jsonObject.getJSONObject("user_info");
                user.birthday = userInfo.getString("birthday");
                user.sex = userInfo.getString("sex");
                user.phone = userInfo.getString("phone");
                user.email = userInfo.getString("email");
                user.province = userInfo.getString("province");
                user.city = userInfo.getString("city");
                user.occupation = userInfo.getString("occupation");
                user.age = userInfo.getInt("age");
                String chargeLimit = userInfo.getString("charge_limit");
                // An empty charge_limit leaves chargeLimit at 0 rather than failing in parseInt.
                if (!TextUtils.isEmpty(chargeLimit)){
                    user.chargeLimit = Integer.parseInt(chargeLimit);
                }
                // real_name_status follows the same rule: an empty string keeps 0.
                String status = userInfo.getString("real_name_status");
                if (!TextUtils.isEmpty(status)){
                    user.realNameStatus = Integer.parseInt(status);
                }
                if (userInfo.has("face_url")){
                    String s = userInfo.getString("face_url");
                    user.faceUrl = null;
                    // A JSON null comes back from getString as the text "null", so that text and
                    // an empty string both leave faceUrl null.
                    if (s != null && !TextUtils.isEmpty(s) && !s.equals("null")){
                        user.faceUrl = s;
                    }
                }
                if (userInfo.has("nick_name")){
                    user.nickName = userInfo.getString("nick_name");
                }
            }
            return user;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从登陆接口的信息转化为SESSION
     */
    public Session toSession(String password) {
        // Builds a new Session from this object's fields without reading or changing any existing
        // session.
        Session session =  new Session();
        session.sessionId = userId;
        // The integer is turned into text, for example 0 becomes "0".
        session.oldId = oldId+"";
        // A null password is stored as "", so the Session password is never null after this.
        session.password = password == null? "" :password;
        session.sign = sign;
        session.timestamp =  timestamp;
        session.userName = name;
        session.access_token = accessToken;
        session.reg_type = regType;
        session.is_reg_user = isRegUser;
        session.sex = sex;
        session.birthday = birthday;
        // The parsed "phone" value goes into the Session's mobile field.
        session.mobile = phone;
        session.email = email;
        session.province = province;
        session.city = city;
        session.occupation = occupation;
        session.realNameStatus = realNameStatus;
        session.age = age;
        session.chargeLimit = chargeLimit;
        session.faceUrl = faceUrl;
        session.nickName = nickName;
        session.login_bind_phone_cfg_mode = loginBindPhoneMode;
        session.login_bind_phone_cfg_show_count = loginBindPhoneShowCount;
        session.login_real_name_cfg_mode = loginRealNameMode;
        session.login_real_name_cfg_show_count = loginRealNameShowCount;
        session.show_charge_limit =showChargeLimit;
        return session;
    }

    @Override
    public String toString() {
        // Some labels differ from the JSON keys: sex prints as gender and occupation prints as
        // job.
        return "User{" +
                "user_id=" + userId +
                ", old_id=" + oldId +
                ", access_token='" + accessToken + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                ", name='" + name + '\'' +
                ", is_reg_user=" + isRegUser +
                ", reg_type=" + regType +
                ", mode=" + mode +
                ", gender='" + sex + '\'' +
                ", job='" + occupation + '\'' +
                ", birthday='" + birthday + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", real_name_status=" + realNameStatus +
                ", age=" + age +
                ", charge_limit=" + chargeLimit +
                ", nick_name='" + nickName + '\'' +
                ", face_url='" + faceUrl + '\'' +
                ", login_bind_phone_cfg_mode=" + loginBindPhoneMode +
                ", login_bind_phone_cfg_show_count=" + loginBindPhoneShowCount +
                ", login_real_name_cfg_mode=" + loginRealNameMode +
                ", login_real_name_cfg_show_count=" + loginRealNameShowCount +
                ", show_charge_limit=" + showChargeLimit +
                '}';
    }
}
