/*
 * Connects the game framework's CommonInterface to Samsung's payment and notice SDKs, with account
 * login delegated to K3SdkManager. init reads five Samsung settings from metadata, initialises
 * IAppPay and computes loginParams once. It then starts K3SdkManager with a listener that turns
 * login, switch-user, init and real-name events into ImplCallback calls. A login stores userId,
 * which charge later places in the signed Samsung order data together with appId and appKey, so
 * charge depends on init and a login having run first. Payment success is reported only after the
 * result signature checks against platformKey.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.SdkLoginInfo;
import cn.draritro.gamesdk.base.inter.CommonInterface;
import cn.draritro.gamesdk.base.inter.IActivityCycle;
import cn.draritro.gamesdk.base.inter.ImplCallback;
import cn.draritro.gamesdk.base.inter.K3Callback;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.impl.k3.K3SdkManager;

import com.samsung.interfaces.callback.IPayResultCallback;
import com.samsung.sdk.main.IAppPay;
import com.samsung.sdk.main.IAppPayOrderUtils;
import com.samsung.sdk.notice.SamsungNoticeSdk;
import com.samsung.sdk.notice.callback.SamsungNoticeLoginCallback;
import com.samsung.sdk.notice.callback.SamsungNoticeQuitCallback;
import com.samsung.sdk.notice.main.SamsungNoticeSignUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道标识：samsung
 * sdk版本：4.3.6
 * 渠道版本：2.0
 */
public class SamsungChannelImpl implements CommonInterface, IActivityCycle {
	/**
	 * Set by init and used by every listener below, so no callback can reach the game before init
	 * has run.
	 */
	protected ImplCallback callback;
	private Activity activity;

	private String appId;
	private String appKey;
	private String platformKey;
	private String clientId;
	private String clientSecret;
	/**
	 * Computed once in init from appId, package name and appKey, then reused for every startPay.
	 */
	private String loginParams;
	/**
	 * Set by each K3 login and placed in every charge's order data; null until the first login.
	 * getUserId does not return this field.
	 */
	private String userId;

	/**
	 * Set when K3 reports a switch with code 1 and cleared on the next login; it decides which
	 * path reLogin takes.
	 */
	private boolean switchedUser;

	/**
	 * The last product number sent to Samsung: the parsed product id, or 1 when the order has
	 * none.
	 */
	private int productId;


	/**
	 * Parses the given init JSON and hands it to the shared K3SdkManager instance.
	 */
	public static void sysInitInfo(String jsonInit) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonInit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.d("3k jsonInit = " + jsonObject.toString());
		K3SdkManager.getInstance().setInitInfo(jsonObject);
	}

	@Override
	public void init(Activity activity, KKKGameInitInfo initInfo, ImplCallback callback) {
		this.activity = activity;
		this.callback = callback;

		// Indices 0 to 4 are read, so the returned array must hold at least five entries in this
		// order.
		String[] samsungData = MetaDataUtil.getSamsungData(activity);

		appId = samsungData[0];
		appKey = samsungData[1];
		platformKey = samsungData[2];
		clientId = samsungData[3];
		clientSecret = samsungData[4];

		Logger.d("abAppId = " + appId);
		Logger.d("abAppvKey set = " + !TextUtils.isEmpty(appKey));
		Logger.d("abPlatpKey = " + platformKey);
		Logger.d("clientID = " + clientId);
		Logger.d("clientSecret set = " + !TextUtils.isEmpty(clientSecret));

		// 横屏传0，竖屏传1
		IAppPay.init(activity, initInfo.isLandScape() ? 0 : 1, appId, "999");

		String packName = activity.getPackageName();
		loginParams = IAppPayOrderUtils.getLoginParams(appId, packName, appKey);
		Logger.d("packName : " + packName + " , loginParams : " + loginParams);


		K3SdkManager.getInstance().setDebug(initInfo.isDebug());
		// Screen and floating-button settings for K3SdkManager, passed to its init as a JSON
		// string.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("isLandScape", initInfo.isLandScape());
			jsonObject.put("hostModel", initInfo.getConfig().ipModel);
			jsonObject.put("floatPosition", initInfo.getFloatPosition());
			jsonObject.put("layoutLeft", initInfo.isLayoutLeft());
			jsonObject.put("yLacation", String.valueOf(initInfo.getyLocation()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		K3SdkManager.getInstance().init(activity, new K3Callback() {

			@Override
			public void onLogin(int code, String msg) {
				// Cleared first so that after any login, reLogin takes the plain K3 reLogin path
				// again.
				switchedUser = false;
				Logger.d("onLogin code : " + code + " , msg : " + msg);
				JSONObject params = new JSONObject();
				String isSwitch = null;
				try {
					// Every field read here is required; a missing or mistyped one throws
					// JSONException and ends in onLoginFail(-1) below.
					JSONObject jsonObject = new JSONObject(msg);
					userId = jsonObject.getString("user_id");
					String time = jsonObject.getString("time");
					String sig = jsonObject.getString("sign");
					int reg_type = jsonObject.getInt("reg_type");
					String phone = jsonObject.getString("phone");
					boolean isChange = jsonObject.getBoolean("is_switch_account_login");
					// isSwitch stays null for an ordinary login and becomes "1" for a
					// switch-account login; onLoginSuccess receives it as its fourth argument.
					if (isChange) {
						isSwitch = "1";
					}
					CommonBackLoginInfo.getInstance().isChangeUser = isChange;


					if (!TextUtils.isEmpty(phone)) {
						CommonBackLoginInfo.getInstance().phone = phone;
						CommonBackLoginInfo.getInstance().is_bind_phone_channel = 1;
					}

					// Any positive real-name status from K3 marks the user as verified; zero or
					// less leaves the flag as it was.
					if (K3SdkManager.getInstance().getRealNameStatus() > 0) {
						CommonBackLoginInfo.getInstance().is_realname = 1;
					}

					params.put("uid", userId);
					params.put("time", time);
					params.put("sign", sig);
					params.put("reg_type", reg_type);
					params.put("channel", getChannelName());
					params.put("game_id", MetaDataUtil.getGameId(SamsungChannelImpl.this.activity));
					// A switch-account login sends isLoginFailCallBack false and
					// actionChannelLoginUserInfo 1, an ordinary one true and 2; fuseLoginHandler
					// reads the same action key back from failure messages.
					if (isChange) {
						params.put("isLoginFailCallBack", false);
						params.put("isResetLastLoginUserInfo", true);
						params.put("actionChannelLoginUserInfo", 1);
					} else {
						params.put("isLoginFailCallBack", true);
						params.put("isResetLastLoginUserInfo", true);
						params.put("actionChannelLoginUserInfo", 2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A message that lacks a field or is malformed is a failed login.
					SamsungChannelImpl.this.callback.onLoginFail(-1);
					return;
				}


				// fuseLoginHandler is passed along so that a failed fuse login can be reported
				// back to K3SdkManager.
				SamsungChannelImpl.this.callback.onLoginSuccess(userId, "", params, isSwitch, fuseLoginHandler);

				// Here activity is init's parameter captured by this listener, not the field that
				// later calls update; the notice result is only logged.
				String packName = activity.getPackageName();
				String signData = SamsungNoticeSignUtils.getNoticeParams(appId, packName, appKey);
				Logger.d("signData = " + signData);
				SamsungNoticeSdk.showLoginNotice(activity, appId, signData, new SamsungNoticeLoginCallback() {
					@Override
					public void noticeLoginCallBack(int resultCode, String obligate) {
						Logger.d("showLoginNotice : code = " + resultCode + " msg = " + obligate);
					}
				});
			}

			@Override
			public void onSwitchUser(int code, String msg) {
				Logger.d("onSwitchUser code : " + code + " , msg : " + msg);
				// Only code 1 counts as a switch, and it is reported as a finished relogin with
				// code 0.
				if (code == 1) {
					switchedUser = true;
					SamsungChannelImpl.this.callback.reloginOnFinish(0, "修改密码成功");
				}
			}

			@Override
			public void onInit(int code, String msg) {
				SamsungChannelImpl.this.callback.initOnFinish(code, msg);
			}

			@Override
			public void onExit(int code, String msg) {

			}

			@Override
			public void onPayFinish(int code, String msg) {

			}

			@Override
			public void onRealName(int code, String msg) {
				// The real-name message is the answer's JSON, whose "age" is taken; without a
				// numeric age the age is left unchanged but success is still reported.
				if (code == 0) {
					CommonBackLoginInfo.getInstance().is_realname = 1;
					if (msg != null) {
						try {
							CommonBackLoginInfo.getInstance().age = Integer.parseInt(new JSONObject(msg).getString("age"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// 实名成功
					SamsungChannelImpl.this.callback.callRequest("onRealNameFinish", null, null);
				}
			}
		}, jsonObject.toString());
	}


	@Override
	public void login(Activity activity, SdkLoginInfo loginInfo) {
		this.activity = activity;
		Logger.d("登陆开始--");
		// The outcome arrives later through the onLogin listener registered in init.
		K3SdkManager.getInstance().login(activity);
	}

	@Override
	public void reLogin(Activity activity, SdkLoginInfo loginInfo) {
		this.activity = activity;
		// After a switch, the login chooser is shown with auto-login cancelled instead of K3's
		// reLogin.
		if (switchedUser) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("showFragment", "LoginChoose");
			params.put("isCancelAutoLogin", "true");
			K3SdkManager.getInstance().showLogin(activity, params);
		} else {
			K3SdkManager.getInstance().reLogin(activity);
		}

	}

	@Override
	public boolean showPersonView(Activity activity) {
		this.activity = activity;
		return false;
	}

	@Override
	public void charge(Activity activity, KKKGameChargeInfo chargeInfo) {
		this.activity = activity;
		// A non-numeric product id makes Integer.parseInt throw out of charge before any payment
		// starts.
		if (!TextUtils.isEmpty(chargeInfo.getProductId())) {
			Logger.d("product id " + chargeInfo.getProductId());
			productId = Integer.parseInt(chargeInfo.getProductId());
		} else {
			productId = 1;
		}
		Logger.d("调用支付--");

		// The amount is divided by 100.0, so 600 becomes 6.0 and 199 becomes 1.99; userId is
		// whatever the last login stored.
		String transData = buildTransData(chargeInfo.getChannelNotifyUrl(), userId, chargeInfo.getCallBackInfo(),
				productId,
				chargeInfo.getAmount() / 100.0, chargeInfo.getOrderId(),
				chargeInfo.getDes());
		// Uses the loginParams from init; the result arrives later in onPayResult.
		IAppPay.startPay(activity, loginParams, transData, new IPayResultCallback() {
			@Override
			public void onPayResult(int resultCode, String signValue, String resultInfo) {
				Logger.d("onPayResult resultCode = " + resultCode);
				switch (resultCode) {
				// Code 0 reports 0 if the signature checks against platformKey, -2 otherwise. Any
				// other code (cancelled, failed) reports -1, so the game always gets an answer.
				case 0:
					if (IAppPayOrderUtils.checkPayResult(signValue, platformKey)) {
						callback.onPayFinish(0);
					} else {
						callback.onPayFinish(-2);
					}
					break;
				default:
					callback.onPayFinish(-1);
					break;
				}
				Logger.d("requestCode:" + resultCode + ",signvalue:" + signValue + ",resultInfo:" + resultInfo);
			}
		});
	}

	@Override
	public void roleLogin(Activity activity, KKKGameRoleData loginRoleInfo) {
		this.activity = activity;
	}

	@Override
	public void roleCreate(Activity activity, KKKGameRoleData loginRoleInfo) {
		this.activity = activity;
	}

	@Override
	public void roleLevelUpdate(Activity activity, KKKGameRoleData loginRoleInfo) {
		this.activity = activity;

	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}


	@Override
	public void onDestroy(Activity activity) {
		this.activity = activity;
	}


	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}


	/**
	 * Fills Samsung's order helper field by field, then getTransdata produces the request data
	 * using appKey.
	 */
	private String buildTransData(String notifyUrl, String userId, String privateinfo, int productNumber, double price,
								  String orderid, String productName) {
		IAppPayOrderUtils utils = new IAppPayOrderUtils();
		utils.setAppid(appId); // 商户的应用id
		utils.setWaresid(productNumber); // 商品序号
		utils.setCporderid(orderid); // 商户自定义的订单号
		utils.setAppuserid(userId); // 商户用来标识商户内的不同用户
		utils.setPrice(price); // 商品售价
		utils.setWaresname(productName); // 商品名称
		utils.setCpprivateinfo(privateinfo); // 透传参数
		utils.setNotifyurl(notifyUrl); // 支付结果通知地址

		return utils.getTransdata(appKey); // 获取支付请求的控制参数transdata
	}

	@Override
	public void setDebug(boolean isDebug) {

	}

	// 处理融合登录失败的回调
	private Handler fuseLoginHandler = new Handler() {
		// The handler is created with the no-argument constructor, so it is bound to the Looper of
		// the thread that constructs this object.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Message 119 with a JSON payload reports a fuse login failure; a null payload is
			// ignored, and so is every other message code.
			case 119: {
				if (msg.obj != null) {
					Logger.d("CommonSdkImpl3k 融合登录失败 Handler msg = " + msg.obj.toString());
					JSONObject object = null;
					String previousUserId = null;
					int actionChannelLoginUserInfo = 0;
					try {
						object = new JSONObject(msg.obj.toString());
						// previousUserId is optional, while a missing or bad
						// actionChannelLoginUserInfo falls back to 0.
						if (object.has("previousUserId")) {
							previousUserId = object.getString("previousUserId");
						}
						actionChannelLoginUserInfo = object.getInt("actionChannelLoginUserInfo");
					} catch (JSONException e) {
						e.printStackTrace();
						actionChannelLoginUserInfo = 0;
					} finally {
						// Runs even when parsing fails, with whatever values were read before the
						// exception.
						K3SdkManager.getInstance().onFuseLoginFail(previousUserId, actionChannelLoginUserInfo);
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	public String getUserId() {
		// Returns the shared login record's user id, not the userId field kept here.
		return CommonBackLoginInfo.getInstance().userId;
	}

	@Override
	public boolean getAdult(Activity activity) {
		this.activity = activity;
		// Adult status is never reported; the answer is always false.
		return false;
	}

	@Override
	public boolean showExitView(Activity activity) {
		this.activity = activity;

		// Result 1 sends -1 (keep playing) and result 2 sends 0 (exit); any other code sends
		// nothing to the game.
		SamsungNoticeSdk.showQuitNotice(activity, new SamsungNoticeQuitCallback() {
			@Override
			public void noticeQuitCallBack(int resultCode, String obligate) {
				Logger.d("noticeQuitCallBack : code = " + resultCode + " msg = " + obligate);
				switch (resultCode) {
				case 1:
					callback.exitViewOnFinish(-1, "继续游戏");
					break;

				case 2:
					callback.exitViewOnFinish(0, "退出游戏");
					break;

				}
			}
		});
		return true;
	}

	@Override
	public boolean hasExitView() {
		return true;
	}

	@Override
	public String getChannelVersion() {
		// Joins the Samsung SDK version and the channel version as "4.3.6_2.0".
		return "4.3.6" + "_" + "2.0";
	}

	@Override
	public void controlFlow(Activity activity, boolean state) {
		this.activity = activity;

	}

	@Override
	public String getChannelName() {

		return "samsung";
	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {

	}
}
