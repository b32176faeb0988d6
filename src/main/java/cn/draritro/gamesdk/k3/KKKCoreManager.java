/*
 * Holds the account module's process-wide state in a lazily created singleton: the host activity
 * and callback set by init, the floating ball layout options, and the init data parsed by
 * setInitData. login, showLogin and reLogin open LoginActivity. The login page reports back
 * through notifyResult, which turns SessionManager.currentSession into a JSON result for the
 * callback and starts the floating window service when the init data has a buoy. onFuseLoginFail
 * rolls SessionManager back when a later fuse check rejects a login. Run init before any login so
 * that mCallback is set; otherwise results are not delivered.
 */
package cn.draritro.gamesdk.k3;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.draritro.gamesdk.base.inter.K3Callback;
import cn.draritro.gamesdk.k3.entity.Session;
import cn.draritro.gamesdk.k3.entity.StoredUser;
import cn.draritro.gamesdk.k3.entity.init.InitKKK;
import cn.draritro.gamesdk.k3.floating.K3FloatingWindowService;
import cn.draritro.gamesdk.k3.login.LoginActivity;
import cn.draritro.gamesdk.k3.util.LogKKK;
import cn.draritro.gamesdk.k3.util.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 3k 账号模块的核心：保存初始化数据和界面参数，打开登录页，把登录结果回调给渠道
 */
public class KKKCoreManager {

	private static KKKCoreManager instance;

	public Activity mActivity;
	public K3Callback mCallback;

	public boolean isLandScape;
	/**
	 * 悬浮球位置、是否靠左、纵向位置（屏幕高度的比例）
	 */
	public int floatPosition;
	public boolean layoutLeft;
	public float yLocation;

	/**
	 * 从个人中心切换账号登录时为 true，登录结果里带给渠道
	 */
	public boolean isSwitchAccountLogin;

	private InitKKK initKKK;

	private KKKCoreManager() {
	}

	/**
	 * synchronized keeps two threads from creating separate instances on the first call.
	 */
	public static synchronized KKKCoreManager getInstance() {
		if (instance == null) {
			instance = new KKKCoreManager();
		}
		return instance;
	}

	/**
	 * config 为渠道传入的界面参数：isLandScape、floatPosition、layoutLeft、yLacation
	 */
	public void init(Activity activity, K3Callback callback, JSONObject config) {
		mActivity = activity;
		mCallback = callback;
		if (config != null) {
			// Each opt call falls back to the current field value, so a missing key keeps what an
			// earlier init set instead of resetting to the default.
			isLandScape = config.optBoolean("isLandScape", isLandScape);
			floatPosition = config.optInt("floatPosition", floatPosition);
			layoutLeft = config.optBoolean("layoutLeft", layoutLeft);
			// Only the key spelled yLacation is read; a config that uses any other spelling leaves
			// yLocation unchanged.
			yLocation = (float) config.optDouble("yLacation", yLocation);
		}
		LogKKK.d("3k 初始化：isLandScape = " + isLandScape + " , floatPosition = " + floatPosition);
	}

	/**
	 * 融合初始化下发的 3k 配置（登录方式、客服、浮标等）
	 */
	public void setInitData(JSONObject jsonObject) {
		initKKK = InitKKK.fromJson(jsonObject);
		LogKKK.d("3k 初始化数据：" + initKKK);
	}

	/**
	 * 未收到初始化数据时为 null
	 */
	public InitKKK getInitKKK() {
		return initKKK;
	}

	public void login(Activity activity) {
		// mActivity is replaced by each entry point's activity, and notifyResult later starts the
		// float service from it.
		mActivity = activity;
		LoginActivity.start(activity, null);
	}

	public void showLogin(Activity activity, Map<String, String> params) {
		mActivity = activity;
		LoginActivity.start(activity, params);
	}

	/**
	 * 重新登录：当前账号下线，有本地账号记录时打开切换账号页，否则打开登录方式选择页
	 */
	public void reLogin(Activity activity, Map<String, String> params) {
		mActivity = activity;
		// The params are copied, so adding showFragment does not modify the caller's map.
		Map<String, String> loginParams = new HashMap<String, String>();
		if (params != null) {
			loginParams.putAll(params);
		}
		if (!loginParams.containsKey("showFragment")) {
			ArrayList<StoredUser> users = UserHelper.getLocalUserLimit5(activity);
			// Example: a null or empty stored-user list opens LoginChoose, and one or more users
			// opens LoginSwitchAccount; a showFragment passed by the caller always takes
			// precedence.
			loginParams.put("showFragment", users == null || users.isEmpty() ? "LoginChoose" : "LoginSwitchAccount");
		}
		if (SessionManager.currentSession != null) {
			SessionManager.currentSession.isOnline = false;
		}
		LogKKK.d("3k 重新登录：" + loginParams);
		LoginActivity.start(activity, loginParams);
	}

	/**
	 * 打开个人中心
	 */
	public void showPersonView(Activity activity) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setClassName(activity, "cn.draritro.gamesdk.k3.center.K3CenterActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	public int getRealNameStatus() {
		// Returns 0 when no session exists; otherwise it returns the session's own status value.
		return SessionManager.currentSession == null ? 0 : SessionManager.currentSession.realNameStatus;
	}

	/**
	 * 融合登录校验失败：切换账号时退回到切换前的账号（仍在线），否则当前账号下线
	 */
	public void onFuseLoginFail(String previousUserId, int actionChannelLoginUserInfo) {
		LogKKK.d("融合登录失败 previousUserId = " + previousUserId + " , action = " + actionChannelLoginUserInfo);
		// Only action 1 with a non-empty previous id attempts the rollback; every other case falls
		// through to marking the current session offline.
		if (actionChannelLoginUserInfo == 1 && !TextUtils.isEmpty(previousUserId)) {
			// The session map is keyed by old_id, while the fuse knows the user by user_id.
			Session previous = SessionManager.getSession(previousUserId);
			// The fallback scan compares the id with each session's sessionId; if several match,
			// the last one visited is kept.
			if (previous == null && SessionManager.sessionMap != null) {
				for (Session session : SessionManager.sessionMap.values()) {
					if (previousUserId.equals(String.valueOf(session.sessionId))) {
						previous = session;
					}
				}
			}
			// If the found session is already current, the restore is skipped and that session
			// ends up marked offline.
			if (previous != null && previous != SessionManager.currentSession) {
				previous.isOnline = true;
				SessionManager.currentSession = previous;
				SessionManager.currentSessionId = previous.sessionId;
				// defaultUserId is updated too, so it matches the restored session in the same way
				// notifyResult sets it after a login.
				SessionManager.defaultUserId = String.valueOf(previous.sessionId);
				return;
			}
		}
		if (SessionManager.currentSession != null) {
			SessionManager.currentSession.isOnline = false;
		}
	}

	/**
	 * 登录页的结果：101 登录完成，102 注册完成（注册后即已登录），都以登录结果回调给渠道
	 */
	public void notifyResult(int code, String msg) {
		LogKKK.d("notifyResult code = " + code + " , msg = " + msg);
		switch (code) {
			case 101:
			case 102:
				// A result that arrives with no current session is dropped without any callback.
				Session session = SessionManager.currentSession;
				if (session == null) {
					return;
				}
				SessionManager.defaultUserId = String.valueOf(session.sessionId);
				if (mCallback != null) {
					mCallback.onLogin(0, buildLoginResult(session).toString());
				}
				// The service starts only when an activity is known and the init data has a buoy;
				// without setInitData it never starts.
				if (mActivity != null && initKKK != null && initKKK.buoy != null) {
					mActivity.startService(new Intent(mActivity, K3FloatingWindowService.class));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 给渠道的登录结果：user_id、time、sign、reg_type、phone、is_switch_account_login
	 */
	private JSONObject buildLoginResult(Session session) {
		// If a put fails, the keys added so far stay and the object is still returned.
		JSONObject result = new JSONObject();
		try {
			result.put("user_id", String.valueOf(session.sessionId));
			result.put("time", session.timestamp == null ? "" : session.timestamp);
			result.put("sign", session.sign == null ? "" : session.sign);
			result.put("reg_type", session.reg_type);
			result.put("phone", session.mobile == null ? "" : session.mobile);
			// The flag is read as it stands at call time, and this class never resets it.
			result.put("is_switch_account_login", isSwitchAccountLogin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
