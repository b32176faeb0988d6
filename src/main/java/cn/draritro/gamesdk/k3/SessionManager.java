/*
 * Keeps session state in static fields: currentSession for the active login, sessionMap of
 * sessions keyed by oldId, and the WeChat API handle and flags. restoreSession fills
 * currentSession once. It prefers the last session in SessionStore, enriched from UserHelper's
 * stored user, and otherwise builds one from UserHelper's first stored user. saveSession writes a
 * session to both stores, and addSession and getSession manage the lazily created map.
 */
package cn.draritro.gamesdk.k3;

import android.content.Context;
import android.text.TextUtils;

import cn.draritro.gamesdk.base.inter.IWXApi;
import cn.draritro.gamesdk.k3.entity.Session;
import cn.draritro.gamesdk.k3.entity.StoredUser;
import cn.draritro.gamesdk.k3.storage.SessionStore;
import cn.draritro.gamesdk.k3.util.LogKKK;
import cn.draritro.gamesdk.k3.util.UserHelper;

import java.util.HashMap;
import java.util.Map;

public class SessionManager {

	public static Session currentSession;
	/**
	 * session 会话
	 * key:平台用户id
	 */
	public static Map<String,Session> sessionMap;
	private static IWXApi wxApi;
	public static String defaultUserId="0";

	public static int currentSessionId;

	public static boolean phoneRegFlag;


	public static IWXApi getWxApi() {
		return wxApi;
	}

	/**
	 * Returns null when the map is absent or empty, or has no entry for oldId.
	 */
	public static Session getSession(String oldId) {
		Session session = null;
		if(sessionMap != null && !sessionMap.isEmpty()) {
			if(sessionMap.containsKey(oldId)) {
				session = sessionMap.get(oldId);
			}
		}
		return session;
	}

	public static void restoreSession(Context context) {
		SessionStore store = SessionStore.getInstance(context);
		//先取内存中的，取不到就从数据库或userhelper中取
			if(currentSession == null) {
				LogKKK.d("mSession = null");
				//获取最后一次保存的session信息
				Session session = store.queryLastSession();
				if(session != null) {
					LogKKK.d("get db session" + session.toString());
					//获取userinfo
					StoredUser storedUser = UserHelper.getUserInfo(context,session.userName);
					if(storedUser != null) {
						LogKKK.d("get file userInfo = "+storedUser.toString());
						session.isPhoneReg = storedUser.isPhoneReg;
						session.access_token = storedUser.accessToken;
						session.sessionId=storedUser.sessionId;
					}
					currentSession = session;
				}else {
					LogKKK.d("get file userInfo："+"start");
					// If UserHelper has no stored user either, currentSession stays null.
					StoredUser storedUser = UserHelper.getUserFirst(context);
					if(storedUser != null) {
						LogKKK.d("get file userInfo："+storedUser.toString());
						
						currentSession = new Session();
						// A stored sessionId of 0 is skipped, leaving the sessionId that a new
						// Session starts with.
						if(storedUser.sessionId!=0) {
							currentSession.sessionId = storedUser.sessionId;
						}
						currentSession.userName = storedUser.userName;
						currentSession.password = storedUser.password;
						currentSession.isPhoneReg = storedUser.isPhoneReg;
						currentSession.mobile = storedUser.mobile;
						currentSession.access_token = storedUser.accessToken;
						// Persisting the rebuilt session lets queryLastSession find it on the next
						// restore.
						store.saveSession(currentSession);
					}
				}
			}
			else {
				LogKKK.d("mSession != null");
				
			}
	}


	/**
	 * Records session.sessionId as currentSessionId and stamps isPhoneReg on the session. It then
	 * writes the user record through UserHelper before writing the session through SessionStore. A
	 * null session is ignored.
	 */
	public static void saveSession(Context context,boolean isPhoneReg, Session session) {
		if(session ==null)return;
		currentSessionId = session.sessionId;
		session.isPhoneReg = isPhoneReg;
		LogKKK.d("sysUserToFile："+session.toString());
		StoredUser userInfo = StoredUser.fromSession(session);
		// The password is blanked in the user record that UserHelper writes.
		userInfo.password = "";

		// For example, a non-phone login with lastLoginMode 2 is saved as mode 1. With a non-empty
		// userName, that mode also sets accountLoginEnabled below.
		if(!isPhoneReg && (userInfo.lastLoginMode == 2 ||userInfo.lastLoginMode == 2)){
			//如果不是手机号注册登录，将上次登录方式改为1
			userInfo.lastLoginMode = 1;
		}
		if((userInfo.lastLoginMode == 1 || userInfo.lastLoginMode==0) && !TextUtils.isEmpty(userInfo.userName)){
			userInfo.accountLoginEnabled = true;
		}
		UserHelper.saveUserInfo(context,userInfo);
		SessionStore.getInstance(context).saveSession(session);
	}

	public static void setWxApi(IWXApi api){
		wxApi=api;
	}

	public static void addSession(Session session) {
		if(session == null) return;
		if(sessionMap == null) sessionMap = new HashMap<>();
		// A session with the same oldId replaces the earlier entry.
		sessionMap.put(session.oldId, session);
		logSessions();
	}

	/**
	 * Empties the map but keeps the instance. currentSession is not touched.
	 */
	public static void clearSessions() {
		if(sessionMap != null && !sessionMap.isEmpty()) {
			sessionMap.clear();
		}
	}

	public static void  logSessions() {
		if(sessionMap != null && !sessionMap.isEmpty()) {
			for(String key: sessionMap.keySet()) {
				LogKKK.d("当前栈存入的SessionMaps信息：userId（" + key + "）\t" + sessionMap.get(key));
			}
		} else {
			LogKKK.d("会话列表：SessionMap is null or is empty");
		}
	}

}
