/*
 * Connects the common channel interface, activity lifecycle and order hooks to the XmwMatrix SDK.
 * init must come first. It reads the app id and orientation and registers a listener that turns an
 * account switch from the floating button into a relogin. Login sends the authorization code to
 * the callback with a Handler; a message carrying a "data" bundle entry later stores its
 * access_token. That token is sent when requesting an order, and it controls whether the floating
 * button is shown on resume. getOrderId places a serial and possibly a new order id into the
 * charge info, and charge then reads them. Lifecycle events are passed straight to the SDK.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.entity.SdkLoginInfo;
import cn.draritro.gamesdk.base.inter.CommonInterface;
import cn.draritro.gamesdk.base.inter.IActivityCycle;
import cn.draritro.gamesdk.base.inter.IOrder;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.inter.ImplCallback;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.MetaDataUtil;

import com.xmwsdk.control.XmwMatrix;
import com.xmwsdk.inface.XmwIDispatcherCallback;
import com.xmwsdk.model.GameRoleInfo;
import com.xmwsdk.model.PayInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class XmwChannel implements CommonInterface, IActivityCycle, IOrder {
	private Activity activity;
	protected ImplCallback callback;
	private String xmwAppId;
	/**
	 * Set from the init info and reused by login, so the login screen matches the SDK's
	 * initialized orientation.
	 */
	boolean landscape = false;
	String userInfoUrl = "http://open.xmwan.com/v2/users/me";
	/**
	 * Null until a login result message reaches the handler; both the order request and the
	 * floating-button toggling depend on it.
	 */
	String accessToken = null;
	
	@Override
	public void init(Activity activity, KKKGameInitInfo kkkGameInitInfo, ImplCallback implCallback) {
		this.activity = activity;
		this.callback = implCallback;
		xmwAppId = MetaDataUtil.getXMWAppId(this.activity);
		// An empty app id fails init at once with -1, and the SDK is never initialized or given a
		// switch listener.
		if (TextUtils.isEmpty(xmwAppId)) {
			this.callback.initOnFinish(-1, "初始化失败,参数为空");
		} else {
			landscape = kkkGameInitInfo.isLandScape();
			XmwMatrix.getInstance().initxmw(activity, new XmwIDispatcherCallback() {

				public void onFinished(final int code, final String data) {
					if (code == 0) {
						callback.initOnFinish(0, "初始化成功");
					} else {
						callback.initOnFinish(-1, "初始化失败");
					}
				}
			}, landscape);
			
			XmwMatrix.getInstance().setChangeUserCallBack(new XmwIDispatcherCallback() {
				
				@Override
				public void onFinished(int code, String data) {
					Logger.d("浮标切换账号 " + "code = " + code + " msg = " + data);
					// Only code 1 counts as a successful switch; any other code is just logged.
					if (code == 1) {
						callback.reloginOnFinish(0, "浮标切换账号成功");
					}
				}
			});
		}
	}

	@Override
	public void login(Activity activity, SdkLoginInfo kkkGameLoginInfo) {
		this.activity = activity;
		XmwMatrix.getInstance().invokeLogin(activity, new XmwIDispatcherCallback() {
			public void onFinished(int code, String data) {
				// Code 99 means the player cancelled and is reported with 2; every other code is
				// treated as a login result to parse.
				if (code == 99) {
					callback.loginOnFinish(2, "取消登陆");
				} else {
					try {
						JSONObject jsonObject = new JSONObject(data);
						String authorization_code = jsonObject.optString("authorization_code", "");
						// An empty or absent authorization_code, or unparseable data, reports a
						// login failure.
						if (!"".equalsIgnoreCase(authorization_code)) {
							// Token-exchange parameters for the server: this app id with the
							// authorization code as a fresh grant, an empty refresh token and API
							// version 2.
							JSONObject sdkOtherData = new JSONObject();
							try {
								sdkOtherData.put("client_id", xmwAppId);
								sdkOtherData.put("grant_type", "authorization_code");
								sdkOtherData.put("code", authorization_code);
								sdkOtherData.put("refresh_token", "");
								sdkOtherData.put("platform_api_version", 2);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							
							// The handler is passed so that the login response can later be
							// delivered to it and the access token saved.
							callback.onLoginSuccess("", "", sdkOtherData, null, handler);
						} else {
							callback.onLoginFail(-1);
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
						callback.onLoginFail(-1);
					}
				}
			}
		}, landscape);
	}
	
	// Receives the login result and keeps the access token from it
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages without a "data" bundle entry are ignored. A body without access_token
			// throws and keeps the previous token.
			Bundle data = msg.getData();
			if (data.containsKey("data")) {
				try {
					accessToken = new JSONObject(data.getString("data")).getString("access_token");
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}
		}
		
	};

	@Override
	public void charge(Activity activity, KKKGameChargeInfo kkkGameChargeInfo) {
		this.activity = activity;
		final PayInfo payInfo = new PayInfo();
		// The serial was stored in this field by getOrderId from ext_channel_resp, so getOrderId
		// must come first.
		payInfo.setPurchase_serial(kkkGameChargeInfo.getVivoSign());
		payInfo.setAmount(kkkGameChargeInfo.getAmount() / 100 + "");
		payInfo.setApp_subject(kkkGameChargeInfo.getProductName());
		// Description is the amount divided by 100, times the rate, with the product name
		// appended.
		payInfo.setApp_description((kkkGameChargeInfo.getAmount() / 100 * kkkGameChargeInfo.getRate()) + kkkGameChargeInfo.getProductName());
		// Joins app id and order id with "||" into the extension field.
		payInfo.setApp_ext1(xmwAppId + "||" + kkkGameChargeInfo.getOrderId());
		payInfo.setApp_order_id(kkkGameChargeInfo.getOrderId());
		payInfo.setApp_user_id(kkkGameChargeInfo.getRoleId() + "");
		XmwMatrix.getInstance().invokePay(activity,
				new XmwIDispatcherCallback() {
					public void onFinished(int result, final String msg) {
						// Code 0 reports success and 1 reports nothing; every other code reports
						// -2.
						switch (result) {
							case 0:
								callback.onPayFinish(0);
								break;
							case 1:
								break;
							default:
								callback.onPayFinish(-2);
								break;
						}
					}
				}, payInfo);
	}

	@Override
	public boolean showExitView(Activity activity) {
		this.activity = activity;
		XmwMatrix.getInstance().exitAndChangeXMW(activity,
				new XmwIDispatcherCallback() {

					public void onFinished(int code, String data) {
						Logger.d("code:" + code + "data:" + data);
						// Only code 0 exits; any other code is reported as a cancelled exit with
						// 2.
						if (code == 0) {
							callback.exitViewOnFinish(0, "退出");
						} else {
							callback.exitViewOnFinish(2, "取消退出");
						}
					}
				});
		return true;
	}

	@Override
	public boolean getAdult(Activity activity) {
		this.activity = activity;
		return false;
	}

	@Override
	public void setDebug(boolean debug) {

	}

	@Override
	public boolean showPersonView(Activity activity) {
		this.activity = activity;
		return false;
	}

	@Override
	public void controlFlow(Activity activity, boolean flag) {
		this.activity = activity;
	}

	@Override
	public void roleLogin(Activity activity, KKKGameRoleData kkkGameRoleData) {
		this.activity = activity;
		submitRoleInfo(0, kkkGameRoleData);
	}

	@Override
	public void roleCreate(Activity activity, KKKGameRoleData kkkGameRoleData) {
		this.activity = activity;
		
	}

	@Override
	public void roleLevelUpdate(Activity activity, KKKGameRoleData kkkGameRoleData) {
		this.activity = activity;
		submitRoleInfo(1, kkkGameRoleData);
	}
	
	/**
	 * Type 0 registers the role with the SDK, 1 updates it, and any other value builds the info
	 * but sends nothing. roleCreate sends nothing at all.
	 */
	private void submitRoleInfo(int type, KKKGameRoleData kkkGameRoleData) {
		GameRoleInfo sendinfo = new GameRoleInfo();
		sendinfo.setAccountid(kkkGameRoleData.getRoleId());
		sendinfo.setServerid(kkkGameRoleData.getServerId());
		sendinfo.setServername(kkkGameRoleData.getServerName());
		sendinfo.setRolename(kkkGameRoleData.getRoleName());
		sendinfo.setRolelv(kkkGameRoleData.getRoleLevel());
		sendinfo.setRolevip(kkkGameRoleData.getVipLevel());
		sendinfo.setGold(kkkGameRoleData.getUserMoney());
		// Diamonds are always sent as "0"; only gold comes from the role data.
		sendinfo.setDiamond("0");
		sendinfo.setProfession(kkkGameRoleData.getProfession());
		if (type == 0) {
			XmwMatrix.getInstance().setGameRole(sendinfo);
		} else if (type == 1) {
			XmwMatrix.getInstance().upDataRole(sendinfo);
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		this.activity = activity;
		// Closes the SDK UI for this activity before releasing the SDK itself.
		XmwMatrix.getInstance().closeXmw(activity);
		XmwMatrix.getInstance().onDestroy();
	}

	@Override
	public void reLogin(Activity activity, SdkLoginInfo kkkGameLoginInfo) {
		this.activity = activity;
		login(activity, kkkGameLoginInfo);
	}

	@Override
	public void getOrderId(Activity activity,
			KKKGameChargeInfo kkkGameChargeInfo, IRequestCallback requestBack) {
		try {
			JSONObject jsonObject = new JSONObject();
			// Before login the token is null, and org.json's put with a null value leaves the key
			// out.
			jsonObject.put("access_token", accessToken);
			jsonObject.put("client_id", "" + MetaDataUtil.getXMWAppId(activity));
			callback.getOrderId(jsonObject, kkkGameChargeInfo, new IRequestCallback() {
				
				@Override
				public void onResponse(ResultInfo resultInfo) {
					// Only a non-empty body is read; the callback is answered below whether
					// parsing worked or not.
					if (!TextUtils.isEmpty(resultInfo.data)) {
						try {
							JSONObject resultObject = new JSONObject(resultInfo.data);
							if (resultObject.has("ext_channel_resp")) {
								JSONObject signObject = resultObject.getJSONObject("ext_channel_resp");
								// optString gives "" when serial is missing, so the stored serial
								// is then cleared rather than kept.
								String serial = signObject.optString("serial");
								kkkGameChargeInfo.setVivoSign(serial);
								if (signObject.has("app_order_id")) {
									// The server's app_order_id replaces the local order id, and
									// charge sends it as both the app order id and part of ext1.
									kkkGameChargeInfo.setOrderId(signObject.getString("app_order_id"));
								}
							}
						} catch (JSONException ex) {
							ex.printStackTrace();
						}
					}
					requestBack.onResponse(resultInfo);
				}
			});
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public String getUserId() {
		return CommonBackLoginInfo.getInstance().userId;
	}

	@Override
	public String getChannelVersion() {
		return "3.0.2";
	}

	@Override
	public String getChannelName() {
		return "xmwan";
	}

	@Override
	public boolean hasExitView() {
		return true;
	}

	@Override
	public void onStart(Activity activity) {
		this.activity = activity;
		XmwMatrix.getInstance().onStart();
	}

	@Override
	public void onRestart(Activity activity) {
		this.activity = activity;
		XmwMatrix.getInstance().onRestart();
	}

	@Override
	public void onResume(Activity activity) {
		this.activity = activity;
		// The floating button is shown only once a token has been stored, that is after a
		// completed login; onPause hides it under the same rule.
		if (!TextUtils.isEmpty(accessToken)) {
			XmwMatrix.getInstance().showXMWFloating();
		}
		XmwMatrix.getInstance().onResume();
	}

	@Override
	public void onPause(Activity activity) {
		this.activity = activity;
		if (!TextUtils.isEmpty(accessToken)) {
			XmwMatrix.getInstance().dismissXMWFloating();
		}
		XmwMatrix.getInstance().onPause();
	}

	@Override
	public void onStop(Activity activity) {
		this.activity = activity;
		XmwMatrix.getInstance().onStop();
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		this.activity = activity;
		XmwMatrix.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		this.activity = activity;
		XmwMatrix.getInstance().onNewIntent(intent);
	}

}
