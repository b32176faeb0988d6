/*
 * Singleton facade over KKKCoreManager. init picks the account API environment from the JSON
 * config and refreshes the base URLs. It then hands the activity, callback and parsed config to
 * the core. The other methods forward straight to the core.
 */
package cn.draritro.gamesdk.channel.impl.k3;

import android.app.Activity;

import cn.draritro.gamesdk.base.inter.K3Callback;
import cn.draritro.gamesdk.k3.KKKCoreManager;
import cn.draritro.gamesdk.k3.util.LogKKK;
import cn.draritro.gamesdk.sdk.http.ApiConfig;
import cn.draritro.gamesdk.sdk.http.GameApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 3k 账号插件（kkk.apk）的入口，渠道通过它初始化、登录、重新登录
 */
public class K3SdkManager {

	private static K3SdkManager instance;

	private K3SdkManager() {
	}

	public static synchronized K3SdkManager getInstance() {
		if (instance == null) {
			instance = new K3SdkManager();
		}
		return instance;
	}

	public void setDebug(boolean isDebug) {
		LogKKK.DEBUG = isDebug;
	}

	/**
	 * jsonConfig：isLandScape、hostModel（1 demo，2 测试，3 正式）、floatPosition、layoutLeft、yLacation。
	 * 按 hostModel 设置账号接口地址，初始化完成后回调 onInit(0)
	 */
	public void init(Activity activity, K3Callback callback, String jsonConfig) {
		// A string that fails to parse leaves config null, and hostModel then defaults to 3; a
		// parsed config lacking hostModel also gets 3.
		JSONObject config = null;
		try {
			config = new JSONObject(jsonConfig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int hostModel = config == null ? 3 : config.optInt("hostModel", 3);
		LogKKK.d("3k init hostModel = " + hostModel + " , config = " + jsonConfig);
		ApiConfig.setEnvironment(hostModel);
		// Only hostModel 1 loads the demo config, before the base URL is applied, the endpoints
		// built and the GameApi base URL refreshed.
		if (hostModel == 1) {
			ApiConfig.loadDemoConfig(activity);
		}
		ApiConfig.applyBaseUrl();
		ApiConfig.initEndpoints();
		GameApi.refreshBaseUrl(activity);

		// The core receives the config object, which may be null here.
		KKKCoreManager.getInstance().init(activity, callback, config);
		// onInit(0) is sent right after the core call returns; a null callback skips it.
		if (callback != null) {
			callback.onInit(0, "初始化成功");
		}
	}

	/**
	 * 融合初始化下发的数据（含 init_login_register、init_buoy 等）
	 */
	public void setInitInfo(JSONObject jsonObject) {
		KKKCoreManager.getInstance().setInitData(jsonObject);
	}

	public void login(Activity activity) {
		KKKCoreManager.getInstance().login(activity);
	}

	/**
	 * params 为登录页参数，如 showFragment、isCancelAutoLogin
	 */
	public void showLogin(Activity activity, Map<String, String> params) {
		KKKCoreManager.getInstance().showLogin(activity, params);
	}

	public void reLogin(Activity activity) {
		// reLogin passes null as the core's second argument.
		KKKCoreManager.getInstance().reLogin(activity, null);
	}

	/**
	 * 当前账号的实名状态，大于 0 为已实名
	 */
	public int getRealNameStatus() {
		return KKKCoreManager.getInstance().getRealNameStatus();
	}

	public void onFuseLoginFail(String previousUserId, int actionChannelLoginUserInfo) {
		KKKCoreManager.getInstance().onFuseLoginFail(previousUserId, actionChannelLoginUserInfo);
	}
}
