/*
 * Converts between a live Session, the JSON entry written to the user file, and back. fromSession
 * copies each session value into both names of a pair and marks the entry as the last login with a
 * count of one. fromJson reads one stored name per pair and copies it to its alias; toJson writes
 * only that one name. toString omits password and token.
 */
package cn.draritro.gamesdk.k3.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户文件（USER.DAT）里保存的一个账号。
 * 同一个值有几种叫法：account/userName 为账号名，userId/uid/sessionId 为平台用户 id，
 * token/accessToken 为登录 token，phone/mobile 为手机号，accountType/loginType 为登录方式
 * （0、1 账号，2、3 手机，4 微信）。写入文件时取 UserHelper 更新的那一个（account、userId、
 * token、phone、accountType），读出时同时赋给两种叫法。
 */
public class StoredUser {
	public String account;
	public String userName;
	public String password;
	public String nickName;

	public int userId;
	public int uid;
	public int sessionId;

	public String token;
	public String accessToken;

	public String phone;
	public String mobile;

	public int accountType;
	public int loginType;
	/**
	 * 上次登录方式
	 */
	public int lastLoginMode;

	/**
	 * 0 为已停用，不在账号列表里显示
	 */
	public int status = 1;
	public boolean lastLogin;
	public long loginCount;
	public boolean isPhoneReg;
	public boolean accountLoginEnabled;

	/**
	 * session 为空时返回 null
	 */
	public static StoredUser fromSession(Session session) {
		if (session == null) {
			return null;
		}
		StoredUser userInfo = new StoredUser();
		userInfo.account = session.userName;
		userInfo.userName = session.userName;
		userInfo.password = session.password;
		userInfo.nickName = session.nickName;
		// userId, uid and sessionId all take the session's sessionId.
		userInfo.userId = session.sessionId;
		userInfo.uid = session.sessionId;
		userInfo.sessionId = session.sessionId;
		userInfo.token = session.access_token;
		userInfo.accessToken = session.access_token;
		userInfo.phone = session.mobile;
		userInfo.mobile = session.mobile;
		// loginMode fills accountType, loginType and lastLoginMode alike. status keeps its default
		// of 1 and accountLoginEnabled stays false.
		userInfo.accountType = session.loginMode;
		userInfo.loginType = session.loginMode;
		userInfo.lastLoginMode = session.loginMode;
		userInfo.isPhoneReg = session.isPhoneReg;
		// The new entry describes a fresh sign-in: marked as the last login, with a count of one.
		userInfo.lastLogin = true;
		userInfo.loginCount = 1;
		return userInfo;
	}

	public static StoredUser fromJson(JSONObject jsonObject) {
		StoredUser userInfo = new StoredUser();
		userInfo.account = jsonObject.optString("account");
		userInfo.userName = userInfo.account;
		userInfo.password = jsonObject.optString("password");
		// A missing nick_name, token or phone stays null. A missing account or password becomes ""
		// through optString's default.
		userInfo.nickName = jsonObject.optString("nick_name", null);
		// Missing numbers read as 0 and missing booleans as false. Only status defaults to 1, so
		// entries written without it stay visible.
		userInfo.userId = jsonObject.optInt("user_id");
		userInfo.uid = userInfo.userId;
		userInfo.sessionId = userInfo.userId;
		userInfo.token = jsonObject.optString("token", null);
		userInfo.accessToken = userInfo.token;
		userInfo.phone = jsonObject.optString("phone", null);
		userInfo.mobile = userInfo.phone;
		userInfo.accountType = jsonObject.optInt("account_type");
		userInfo.loginType = userInfo.accountType;
		userInfo.lastLoginMode = jsonObject.optInt("last_login_mode");
		userInfo.status = jsonObject.optInt("status", 1);
		userInfo.lastLogin = jsonObject.optBoolean("last_login");
		userInfo.loginCount = jsonObject.optLong("login_count");
		userInfo.isPhoneReg = jsonObject.optBoolean("is_phone_reg");
		userInfo.accountLoginEnabled = jsonObject.optBoolean("account_login_enabled");
		return userInfo;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// Null account and password are written as "", so both keys are always present. putOpt
		// leaves out a null nick_name, token or phone, which fromJson reads back as null.
		jsonObject.put("account", account == null ? "" : account);
		jsonObject.put("password", password == null ? "" : password);
		jsonObject.putOpt("nick_name", nickName);
		// Only userId and accountType are written. uid, sessionId and loginType are rebuilt from
		// them on read, so a value set only on an alias is lost.
		jsonObject.put("user_id", userId);
		jsonObject.putOpt("token", token);
		jsonObject.putOpt("phone", phone);
		jsonObject.put("account_type", accountType);
		jsonObject.put("last_login_mode", lastLoginMode);
		jsonObject.put("status", status);
		jsonObject.put("last_login", lastLogin);
		jsonObject.put("login_count", loginCount);
		jsonObject.put("is_phone_reg", isPhoneReg);
		jsonObject.put("account_login_enabled", accountLoginEnabled);
		return jsonObject;
	}

	@Override
	public String toString() {
		// Password and token are left out of this text.
		return "StoredUser{" +
				"account='" + account + '\'' +
				", nickName='" + nickName + '\'' +
				", userId=" + userId +
				", phone='" + phone + '\'' +
				", accountType=" + accountType +
				", lastLoginMode=" + lastLoginMode +
				", status=" + status +
				", lastLogin=" + lastLogin +
				", loginCount=" + loginCount +
				", isPhoneReg=" + isPhoneReg +
				'}';
	}
}
