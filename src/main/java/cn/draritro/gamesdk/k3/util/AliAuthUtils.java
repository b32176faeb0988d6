/*
 * Keeps one static PhoneNumberAuthHelper and one callback. initAliAuthSdk creates the helper with
 * the shared token listener and records whether the environment supports one-key login, and
 * getLoginToken starts a request. The listener rewrites each SDK result into a small JSON string
 * before passing it to whichever callback was last set.
 */
package cn.draritro.gamesdk.k3.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营商一键登录封装：把 SDK 的结果转换成登录页使用的 code（8000 取到 token，-10005 无可用 SIM 卡）
 */
public class AliAuthUtils {

	/**
	 * 本机 SIM 卡是否可用于一键登录
	 */
	public static boolean isGetSIMOK;

	private static PhoneNumberAuthHelper authHelper;
	/**
	 * There is only one receiver. setCallback replaces it, and results arriving while it is null
	 * are dropped.
	 */
	private static AliAuthCallback callback;

	public interface AliAuthCallback {
		void onTokenSuccess(String arg);

		void onTokenFailed(String arg);
	}

	private static final TokenResultListener tokenListener = new TokenResultListener() {
		@Override
		public void onTokenSuccess(String ret) {
			LogKKK.d("一键登录 onTokenSuccess：" + ret);
			JSONObject result = new JSONObject();
			try {
				JSONObject jsonObject = new JSONObject(ret);
				if (PhoneNumberAuthHelper.CODE_SUCCESS.equals(jsonObject.optString("code"))) {
					result.put("code", "8000");
					// getString throws if token is missing, and the catch then leaves
					// {"code":"8000"} without a token.
					result.put("token", jsonObject.getString("token"));
				} else {
					result.put("code", "6000");
				}
			} catch (JSONException e) {
				// If ret is not valid JSON, the result stays {} and is still delivered.
				e.printStackTrace();
			}
			if (callback != null) {
				callback.onTokenSuccess(result.toString());
			}
		}

		@Override
		public void onTokenFailed(String ret) {
			LogKKK.d("一键登录 onTokenFailed：" + ret);
			JSONObject result = new JSONObject();
			try {
				JSONObject jsonObject = new JSONObject(ret);
				if (PhoneNumberAuthHelper.CODE_NO_SIM.equals(jsonObject.optString("code"))) {
					result.put("code", "-10005");
				} else {
					// Any failure other than no SIM maps to -1. The SDK message is copied in both
					// cases.
					result.put("code", "-1");
				}
				result.put("msg", jsonObject.optString("msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (callback != null) {
				callback.onTokenFailed(result.toString());
			}
		}
	};

	/**
	 * 初始化一键登录并检查本机环境（SIM 卡、移动网络），结果记在 isGetSIMOK。
	 * handler 留给授权页的"切换号码"等按钮使用，运营商 SDK 不显示授权页时不用
	 */
	public static void initAliAuthSdk(Context context, Handler handler, int screenWidth, int screenHeight, String aliKey) {
		// A missing key is only logged; setup and the environment check still run with it.
		if (TextUtils.isEmpty(aliKey)) {
			LogKKK.d("未配置ali key");
		}
		authHelper = PhoneNumberAuthHelper.getInstance(context, tokenListener);
		authHelper.setAuthSDKInfo(aliKey);
		isGetSIMOK = authHelper.checkEnvAvailable();
		LogKKK.d("一键登录环境检查：isGetSIMOK = " + isGetSIMOK + "，屏幕 " + screenWidth + "x" + screenHeight);
	}

	public static void setCallback(AliAuthCallback aliAuthCallback) {
		callback = aliAuthCallback;
	}

	public static PhoneNumberAuthHelper getPhoneNumberAuthHelper() {
		return authHelper;
	}

	public static void getLoginToken(Context context) {
		if (authHelper != null) {
			// 5000 is passed as the timeout. The call does nothing before initAliAuthSdk has run.
			authHelper.getLoginToken(context, 5000);
		}
	}
}
