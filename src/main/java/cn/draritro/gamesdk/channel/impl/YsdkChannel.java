/*
 * Adapts YSDK to the game SDK's common channel interfaces. It forwards activity lifecycle events
 * to YSDK and StatService, runs QQ or WeChat login through a chooser dialog, and routes payment
 * either to YSDK recharge or to an H5 page. Login state lives in userInfo, loginType, autoLogin
 * and loginNotified. YsdkCallback.OnLoginNotify fills that state and clearLoginState wipes it,
 * while the last chosen platform is also kept in the "userinfo" SharedPreferences. init must run
 * first, because it loads ysdkconf.ini, the game callback and the YSDK listeners that later calls
 * use. For payment, getOrderId precedes charge: its server reply decides whether charge takes the
 * H5 route, and the ext info given to recharge is split apart again in OnPayNotify.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.QQuserInfo;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.entity.SdkChannelKKK;
import cn.draritro.gamesdk.base.entity.SdkLoginInfo;
import cn.draritro.gamesdk.base.inter.CommonInterface;
import cn.draritro.gamesdk.base.inter.IActivityCycle;
import cn.draritro.gamesdk.base.inter.IApplication;
import cn.draritro.gamesdk.base.inter.IDataShare;
import cn.draritro.gamesdk.base.inter.IOrder;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.inter.ImplCallback;
import cn.draritro.gamesdk.base.util.Constants;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.base.util.ToastUtil;
import cn.draritro.gamesdk.base.util.Utils;
import cn.draritro.gamesdk.channel.entry.PayChannelInfo;
import cn.draritro.gamesdk.channel.util.LoginDialog;
import cn.draritro.tools.AppUtils;
import cn.draritro.tools.bitmap.ScreenCaputureUtils;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly every entry point overwrites the activity field, so SharedPreferences access and later
 * YSDK or StatService calls use the activity passed most recently.
 */
public class YsdkChannel implements IActivityCycle, IOrder, CommonInterface,
		IDataShare, IApplication {

	/**
	 * Set by the first login call and reset by no code here. Until then, a YSDK login success only
	 * stores the user without calling onLoginSuccess, and login failures neither report nor retry.
	 */
	private boolean loginRequested = false;

	/**
	 * Holds "test" or "online" as read by loadYsdkConfig, or null when the config holds neither
	 * URL line; it is sent as the type field of the login, order and pay JSON.
	 */
	String ysdkEnv = null;

	private KKKGameInitInfo initInfo;
	/**
	 * Static and refreshed on each init; read only to warn that WeChat login will use QR scanning.
	 */
	private static boolean wxInstalled;

	/**
	 * Zero means not yet read; loadChannelId replaces it with the manifest channel id.
	 */
	protected int channelId = 0;

	private ImplCallback callback;

	protected Activity activity;

	private String qqAppId;

	// 获取关键信息
	Constants constants;

	/**
	 * Current account and its tickets; null when logged out. A successful OnLoginNotify creates or
	 * refreshes it, and clearLoginState and onDestroy drop it.
	 */
	QQuserInfo userInfo;

	/**
	 * Decides whether login() offers the one-tap dialog. init and each login success set it;
	 * clearLoginState clears it, and so does login() when it finds no saved platform or no user.
	 */
	private boolean autoLogin;

	/**
	 * Holds "qq" or "wx" for the platform in use. login() turns a stored empty string into null,
	 * but clearLoginState leaves it as the empty string, which the click handlers treat as a
	 * different platform.
	 */
	private String loginType;

	/**
	 * Channel notify URL of the latest YSDK charge; OnPayNotify reports the paid order to it.
	 */
	private String notifyUrl;

	/**
	 * Lets notifyLoginSuccess report at most once per login() or reLogin() call, even when both
	 * the auto-login dialog and OnLoginNotify try to report.
	 */
	private boolean loginNotified;

	/**
	 * Payload handed to onLoginSuccess; each successful OnLoginNotify rebuilds it, so it is null
	 * before the first one.
	 */
	JSONObject loginJson = null;

	/**
	 * Order matters here. Constants and ysdkconf.ini are read before YSDKApi.onCreate, and the
	 * user and Bugly listeners are registered before handleIntent, so results for the launch
	 * intent reach YsdkCallback. A StatService start failure is caught and only logged, so
	 * initOnFinish reports success either way.
	 */
	@Override
	public void init(final Activity activity, KKKGameInitInfo gameInitInfo,
			final ImplCallback callback) {
		this.activity = activity;
		this.initInfo = gameInitInfo;
		this.callback = callback;

		constants = gameInitInfo.getConfig().getConstants();

		channelId = loadChannelId(activity);

		userInfo = null;

		// 读取ysdk配置
		loadYsdkConfig(activity);

		YSDKApi.onCreate(activity); // API初始化

		Logger.d("YSDKApi.onCreate");

		// 设置登录回调
		YSDKApi.setUserListener(new YsdkCallback());

		// 设置bugly回调
		YSDKApi.setBuglyListener(new YsdkCallback());

		// 处理拉起应用时传过来的参数
		YSDKApi.handleIntent(activity.getIntent());

		applyStatDebug(gameInitInfo.isDebug());

		String appkey = MetaDataUtil.getAppkey(activity);
		StatConfig.setAppKey(activity, appkey);
		try {
			StatService.startStatService(activity, appkey, "2.0.0");
			Log.i("commonsdk", "MTA start success.");
		} catch (Exception e) {
			Log.e("commonsdk", "MTA start failed.");
		}

		callback.initOnFinish(0, "初始化成功");

		autoLogin = true;

		wxInstalled = AppUtils.isPackageInstalled(activity,
				"com.tencent.mm");

		// YSDK gets screenshots through this capturer; it always captures the activity passed to
		// init, not later ones.
		YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
			@Override
			public Bitmap caputureImage() {
				return ScreenCaputureUtils.doCaputure(activity);
			}
		});

		ShareApi.getInstance().regShareCallBack(new ShareCallBack() {
			@Override
			public void onSuccess(ShareRet shareRet) {

			}

			@Override
			public void onError(ShareRet shareRet) {

			}

			@Override
			public void onCancel(ShareRet shareRet) {

			}
		});

	}

	/**
	 * Volatile because the login retry thread reads and clears it while the Handler's thread sets
	 * it on showing the dialog.
	 */
	volatile boolean dialogShowing = false;

	/**
	 * Release builds keep automatic exception capture on and send with the APP_LAUNCH strategy;
	 * debug builds turn on StatService debugging and turn capture off.
	 */
	private void applyStatDebug(boolean isDebug) {
		if (isDebug) {
			StatConfig.setDebugEnable(true);
			// 调试时关闭自动异常捕获上报
			StatConfig.setAutoExceptionCaught(false);
		} else {
			StatConfig.setDebugEnable(false);
			StatConfig.setAutoExceptionCaught(true);
			StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);
		}
	}

	/**
	 * Built lazily by login() and dropped by onDestroy and by handler message 1001, so the next
	 * login() builds a fresh dialog with fresh listeners.
	 */
	private LoginDialog loginDialog;

	/** 初始化 qq微信登录窗口 **/
	private void initLoginDialog(final Activity activity) {
		loginDialog = new LoginDialog(activity);
		// Cancelling the dialog counts as the user closing login and is reported to the game with
		// code 2.
		loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialogShowing = false;
				callback.loginOnFinish(2,
						"关闭登陆界面");
			}
		});
		// QQ
		loginDialog.setQqClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogShowing = false;
				loginDialog.hide();

				// With auto-login on and the same platform clicked, only cancelQqEvent runs and no
				// new login starts. For the other platform the held login is cleared first.
				// Example: last login wx, QQ clicked: clearLoginState sets loginType to "", so the
				// else branch below logs out again and starts QQ.
				if (autoLogin) {
					// 已授权自动登录且上次为qq登录，直接通知登录
					if (userInfo.loginType.equals("qq")) {
						loginDialog.cancelQqEvent();
						Logger.d("已经授权自动登录，取消qq事件，通知登录");
						return;
					} else {
						// 自动登录 的情况下，取消 自动登录
						loginDialog.clearAutoLogin();
						Logger.d("取消自动登录，清除票据");
						clearLoginState();
					}
				}

				// A null loginType means no earlier platform in this session. Any value other than
				// "qq", including "" after clearLoginState, logs out of YSDK before the QQ login
				// starts.
				if (loginType == null || loginType.equals("qq")) {
					loginByPlatform(0, false);
				} else {
					YSDKApi.logout();
					loginType = "qq";
					loginByPlatform(0, true);
				}
				// qq登录
				saveLoginType("qq");
				// The QQ login has already been started even when QQ is missing; only a toast is
				// added.
				if (!AppUtils.isPackageInstalled(activity,
						"com.tencent.mobileqq")) {
					ToastUtil.toastInfo(activity, "未安装QQ");
				}
			}
		});

		// 微信
		loginDialog.setWxClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogShowing = false;
				loginDialog.hide();

				// Mirrors the QQ handler for a matching WeChat login, including the cancelQqEvent
				// call.
				if (autoLogin) {
					if (userInfo.loginType.equals("wx")) {
						loginDialog.cancelQqEvent();
						Logger.d("已经授权自动登录，取消wx事件，通知登录");
						return;
					} else {
						// 自动登录 的情况下，取消 自动登录
						loginDialog.clearAutoLogin();
						Logger.d("取消自动登录，清除票据");
						clearLoginState();
					}
				}
				if (loginType == null || loginType.equals("wx")) {
					loginByPlatform(1, false);
				} else {
					YSDKApi.logout();
					loginType = "wx";
					loginByPlatform(1, true);
				}
				saveLoginType("wx");

				if (!wxInstalled) {
					ToastUtil.toastInfo(activity, "未安装微信,进行微信扫码登陆");
				}
			}
		});

		loginDialog.setDialogListener(new LoginDialog.LoginDialogListener() {
			@Override
			public void onAutoLogin() {
				dialogShowing = false;
				Logger.d("自动登录发送登录回调");
				// Reports only when a user with an openid is held; notifyLoginSuccess ignores the
				// call if OnLoginNotify already reported for this login call.
				if (userInfo == null || TextUtils.isEmpty(userInfo.openid)) {
					return;
				}
				Logger.d("自动登录发送登录回调");
				notifyLoginSuccess();
			}

			@Override
			public void onSwitchUser() {
				Logger.d("login dialog onSwitchUser");
				// Clears YSDK and stored login state through the outer onSwitchUser before the
				// dialog switches its own view.
				YsdkChannel.this.onSwitchUser(activity);
				loginDialog.onSwitchUser();
			}
		});
	}

	/**
	 * 通过平台登陆
	 * 
	 * @param platform 0 为 QQ，1 为微信
	 */
	private void loginByPlatform(int platform, boolean canChangeAccount) {

		// loginType is set before YSDKApi.login so OnLoginNotify and the click handlers see the
		// chosen platform; any other platform value does nothing.
		switch (platform) {
		case 0:
			loginType = "qq";
			YSDKApi.login(ePlatform.QQ);
			break;
		case 1:
			loginType = "wx";
			YSDKApi.login(ePlatform.WX);
			break;
		default:
			break;
		}
	}

	/**
	 * Order of decisions: no saved platform, or no held user, turns autoLogin off and shows the
	 * chooser. Otherwise, with autoLogin on, the dialog shows in its auto-login form labelled QQ
	 * or 微信. loginNotified is reset first so this call can report success once.
	 */
	@Override
	public void login(Activity activity, SdkLoginInfo loginInfo) {
		this.activity = activity;
		Logger.d("登陆开始--");

		if (!loginRequested) {
			loginRequested = true;
		}
		loginNotified = false;

		// Reads through this.activity, just set above; an empty stored value means no saved
		// platform.
		loginType = getSavedLoginType();

		if (loginType.equals("")) {
			loginType = null;
		}

		Logger.d("最后一次登陆type为 " + loginType);

		if (loginDialog == null) {
			Logger.d("qqLoginDialog is null,initLoginDialog");
			initLoginDialog(activity);
		}

		if (loginType == null) {
			autoLogin = false;
			// 弹窗
			loginDialog.show();
			Logger.d("qqLoginDialog.show ");
			return;
		}
		
		
		// 如果用户信息为空
		if (userInfo == null) {
			autoLogin = false;
			loginDialog.show();
			Logger.d("user is null, qqLoginDialog.show ");
			return;
		}
		
		// 如果自动登录
		if (autoLogin) {
			Logger.d("自动登录，弹出自动登录窗口");
			if (userInfo != null) {
				Logger.d("user != null 弹出登录窗口 ");

				if (loginType.equals("qq")) {
					loginDialog.showWithLoginType("QQ");
				} else {
					loginDialog.showWithLoginType("微信");
				}
			}
		}

	}

	/**
	 * Rate of the latest charge; OnPayNotify divides the real save number by it to get the
	 * reported amount.
	 */
	protected int rate;
	protected String orderId;
	/**
	 * Set from the getOrderId reply when its kkk object has charge_type 1, and reset at the start
	 * of each getOrderId, so it applies only to the order just requested.
	 */
	private PayChannelInfo payChannelInfo;

	/**
	 * Depends on getOrderId having run for this order. A non-null payChannelInfo sends the player
	 * to H5Pay with its pay channel id; otherwise YSDK recharge runs, which reads the openid from
	 * userInfo.
	 */
	@Override
	public void charge(Activity activity, KKKGameChargeInfo chargeInfo) {
		this.activity = activity;

		rate = chargeInfo.getRate();
		orderId = chargeInfo.getOrderId();

		if (payChannelInfo != null) {
			Logger.d("is kkk Pay = true");
			H5PayHelper.startH5Pay(activity, chargeInfo, payChannelInfo.payChannelId);
		} else {
			// The pay_icon drawable is looked up by name in the app package and PNG-encoded;
			// recharge receives the resulting bytes.
			Bitmap appResData = BitmapFactory.decodeResource(
					activity.getResources(),
					activity.getResources().getIdentifier("pay_icon",
							"drawable", activity.getPackageName()));

			ByteArrayOutputStream appPicData = new ByteArrayOutputStream();
			appResData.compress(Bitmap.CompressFormat.PNG, 100, appPicData);
			byte[] appIcon = appPicData.toByteArray();

			if (appIcon != null) {
				Log.d("commonsdk", "图片appResData != null");
			} else {
				Log.d("commonsdk", "图片appResData == null");
			}

			Logger.d("getAmount() = " + chargeInfo.getAmount());
			Logger.d("getRate() = " + chargeInfo.getRate());

			// Amount divided by 100, then multiplied by rate: e.g. amount 600 with rate 10 gives
			// 60. getOrderId sends the same figure as saveNum.
			String money = "" + chargeInfo.getAmount() / 100 * chargeInfo.getRate();
			// Manifest server sequence number; the same value is sent as zoneid in the order,
			// token and pay JSON.
			String zoneId = MetaDataUtil.getServerSeqNum(activity);

			notifyUrl = chargeInfo.getChannelNotifyUrl();


			Logger.d("money = " + money);
			Logger.d("zoneId = " + zoneId);

			// Ext info is the game callback info, then "||", then the openid; OnPayNotify reads
			// app id, order and openid from it by position.
			YSDKApi.recharge(zoneId, money, false, appIcon,
					chargeInfo.getCallBackInfo()
							+ "||" + userInfo.openid, new YsdkCallback());
		}

	}

	@Override
	public boolean showExitView(Activity activity) {
		this.activity = activity;
		return false;
	}

	@Override
	public boolean getAdult(Activity activity) {
		this.activity = activity;
		return false;
	}

	@Override
	public void setDebug(boolean isDebug) {
	}

	/**
	 * Drops the held login and the stored platform, so the following login() finds no saved type
	 * and shows the chooser.
	 */
	@Override
	public void reLogin(Activity activity, SdkLoginInfo loginInfo) {
		this.activity = activity;
		loginNotified = false;
		clearLoginState();
		login(activity, loginInfo);
	}

	@Override
	public boolean showPersonView(Activity activity) {
		this.activity = activity;
		return false;
	}

	@Override
	public void controlFlow(Activity activity, boolean display) {
		this.activity = activity;

	}

	/**
	 * Ends the userlogin custom event begun at login success for the same openid, then forgets the
	 * user and the dialog, so a new login starts from a fresh dialog.
	 */
	@Override
	public void onDestroy(Activity activity) {
		this.activity = activity;

		// 退出游戏时候销毁sdk
		Logger.d("YSDKApi.onDestroy");
		YSDKApi.onDestroy(activity);

		if (userInfo != null) {
			if (!TextUtils.isEmpty(userInfo.openid)) {
				try {// 在监听到用户退出页面，即将退出本次游戏进程时调用end方法。
					StatService.trackCustomEndEvent(this.activity,
							"userlogin", userInfo.openid);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		userInfo = null;
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
		loginDialog = null;
	}

	@Override
	public void roleLogin(Activity activity, KKKGameRoleData roleData) {
		this.activity = activity;

	}

	@Override
	public void roleCreate(Activity activity, KKKGameRoleData roleData) {
		this.activity = activity;

	}

	@Override
	public void roleLevelUpdate(Activity activity, KKKGameRoleData roleData) {
		this.activity = activity;

	}

	/**
	 * Returns true after clearing the login state; the dialog's switch-user listener calls it
	 * before changing its own view.
	 */
	public boolean onSwitchUser(Activity activity) {
		this.activity = activity;

		clearLoginState();

		return true;
	}

	/**
	 * Builds the order request from the held user's tickets and hands it to the game callback to
	 * send. The reply is checked for a kkk block, which sets payChannelInfo for charge, and is
	 * then passed on unchanged.
	 */
	@Override
	public void getOrderId(Activity activity, final KKKGameChargeInfo chargeInfo,
			final IRequestCallback requestCallback) {

		// Cleared first so an earlier order's H5 choice does not carry over to this order.
		payChannelInfo = null;

		// With no user held (for example after token expiry cleared it) no order is sent and the
		// caller is answered with a failure.
		if (userInfo == null) {
			requestCallback.onResponse(new ResultInfo());
			return;
		}

		JSONObject orderJson = new JSONObject();

		try {

			orderJson.put("appid", MetaDataUtil.getAppId(this.activity) + "");
			orderJson.put("openkey", userInfo.accessToken);
			orderJson.put("openid", userInfo.openid);
			orderJson.put("pf", userInfo.pf);
			orderJson.put("type", ysdkEnv);
			orderJson.put("saveNum", (chargeInfo.getAmount() / 100 * chargeInfo.getRate()) + "");
			orderJson.put("zoneid", MetaDataUtil.getServerSeqNum(this.activity) + "");
			orderJson.put("pfkey", userInfo.pkey);

			// Only QQ logins send pay_token; WeChat orders go without it.
			if (userInfo.loginType.equals("qq")) {
				orderJson.put("login_type", "qq");
				orderJson.put("pay_token", userInfo.payToken);
			} else {
				orderJson.put("login_type", "wx");
			}
			orderJson.put("sdk_type", "ysdk");
		} catch (Exception e) {
			e.printStackTrace();
		}

		callback.getOrderId(orderJson, chargeInfo, new IRequestCallback() {
			@Override
			public void onResponse(ResultInfo resultInfo) {
				// 解析订单，判断是否走kkk支付
				if (resultInfo != null && !TextUtils.isEmpty(resultInfo.data)) {

					try {
						JSONObject result = new JSONObject(resultInfo.data);

						if (Utils.hasJsonKey(result, "kkk")) {
							JSONObject kkkPayJson = result.getJSONObject("kkk");
							// Only charge_type 1 selects H5 pay. A missing key throws
							// JSONException, which is logged; the reply is still forwarded below.
							if (kkkPayJson.getInt("charge_type") == 1) {
								payChannelInfo = new PayChannelInfo();
								payChannelInfo.payChannelId = kkkPayJson.getInt("pay_channel_id");
								payChannelInfo.chargeType = kkkPayJson.getInt("charge_type");
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				requestCallback.onResponse(resultInfo);
			}
		});

	}

	/**
	 * Answers YSDK user, Bugly and pay callbacks. init registers two instances and each YSDK
	 * recharge passes a new one, all sharing the outer fields.
	 */
	class YsdkCallback implements BuglyListener ,PayListener,UserListener{

		/**
		 * 发起登陆之后回调都是通过这个方法
		 * 
		 * @param ret
		 *            表示操作的结果，具体内容请查看 {@link UserLoginRet}
		 *            ，优先判断{@link UserLoginRet#ret}，然后再处理业务
		 */
		@Override
		public void OnLoginNotify(final UserLoginRet ret) {
			Log.d("commonsdk", "YSDKCallback.OnLoginNotify ret.flag=" + ret.flag);
			// Flag 0 with ret.ret 0 is success. Flag 3100 and the listed error flags clear the
			// state and bring the chooser back, and any other flag is also treated as a failure.
			switch (ret.flag) {
			case 0:

				if (ret.ret != 0) {
					// 登陆失败
					Log.d("commonsdk", "UserLogin error!!!");
					clearLoginState();
				} else {
					// 登陆成功
					// 刷新票据

					if (userInfo == null) {
						userInfo = new QQuserInfo();
					} else {
						// A held openid means this notify refreshes tickets. A different openid
						// makes the game log in again and stops here, leaving userInfo and
						// loginJson as they were.
						if (!TextUtils.isEmpty(userInfo.openid)) {
							// 如果当前的openid 与 自动验证票据返回的openid不一致，重新登录
							if (!userInfo.openid.equals(ret.open_id)) {
								Log.d("commonsdk",
										"票据已刷新，当前的openid 与 自动验证票据返回的openid不一致，重新登录");
								callback.reloginOnFinish(
										0,
										"重新登录");
								break;

							} else {
								Logger.d("----------刷新票据，结果如下---------");
								Logger.d("ret.tostring=" + ret.toString());
							}
						}

					}

					// 登陆成功
					Log.d("commonsdk", "登陆成功");
					loginJson = new JSONObject();

					YSDKApi.getLoginRecord(ret);

					// Platform 1 is QQ and 2 is WeChat, as the branch comments say. Each sets
					// loginType and chooses where the appkey in loginJson comes from.
					if (ret.platform == 1) {
						// QQ登录
						Logger.d("QQ登录成功");
						userInfo.loginType = "qq";
						loginType = "qq";
						YSDKApi.queryUserInfo(ePlatform.QQ);

						try {
							loginJson.put("appkey", MetaDataUtil.getAppkey(activity));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else if (ret.platform == 2) {
						// 微信登录
						Logger.d("微信登录成功");

						userInfo.loginType = "wx";

						loginType = "wx";

						YSDKApi.queryUserInfo(ePlatform.WX);

						try {
							loginJson.put("appkey", MetaDataUtil.getQQGameData(activity)[3]);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					// Tickets are copied from ret after the platform branch, so loginJson,
					// tokenJson and later order JSON use the new values.
					userInfo.accessToken = ret.getAccessToken();
					userInfo.payToken = ret.getPayToken();
					userInfo.pf = ret.pf;
					userInfo.pkey = ret.pf_key;
					userInfo.openid = ret.open_id;

					try {
						loginJson.put("appid", qqAppId);
						loginJson.put("openid", userInfo.openid);
						loginJson.put("openkey", userInfo.accessToken);
						loginJson.put("platform_api_version", 2);
						loginJson.put("type", ysdkEnv);
						loginJson.put("login_type", userInfo.loginType);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					StatService.trackCustomBeginEvent(activity, "userlogin",
							userInfo.openid);

					// Message 1001 dismisses and drops the login dialog on the handler's thread.
					if (handler != null) {
						handler.sendEmptyMessage(1001);
					}

					autoLogin = true;

					// Before the game has called login(), a success only stores the user. The game
					// hears of it later, when login() shows the auto-login dialog and its
					// onAutoLogin fires.
					if (!loginRequested) {
						// 不需要回调登陆
						Logger.d("没有调登录事件，就自动登录了，暂停登录回调");
					} else if (userInfo != null && !TextUtils.isEmpty(userInfo.openid)) {
						notifyLoginSuccess();
					}

					CommonBackLoginInfo.getInstance().is_realname = 1;

					final JSONObject tokenJson = new JSONObject();
					try {
						tokenJson.put("user_id", ret.open_id);
						tokenJson.put("login_type", userInfo.loginType);
						tokenJson.put("openkey", ret.getAccessToken());
						tokenJson.put("pay_token", ret.getPayToken());
						tokenJson.put("pfkey", ret.pf_key);
						tokenJson.put("zoneid",  MetaDataUtil.getServerSeqNum(activity));
						tokenJson.put("pf", ret.pf);

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// refreshToken runs on its own thread with the ticket fields just received.
					final Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							callback.refreshToken(tokenJson);
						}
					});
					thread.start();

				}
				break;
			// The expired ticket drops the login and posts message 1 so the chooser is shown
			// again.
			case 3100:// 票据过期
				Log.d("commonsdk", "Login_TokenInvalid");
				clearLoginState();

				handler.sendEmptyMessage(1);
				break;
			case 1001:
			case 1002:
			case 1003:
			case 2002:
			case 2003:
			case 2004:
				// 登录异常，或者用户取消
				Log.d("commonsdk", "微信 or qq 登陆异常");
				clearLoginState();
				// Only after a login() call is the failure reported with -1 and the chooser
				// retried.
				if (loginRequested) {
					callback.onLoginFail(-1);
					new Thread(new Runnable() {

						@Override
						public void run() {
							// 每秒尝试弹出登录窗口，最多10次
							for (int i = 0; i < 10; i++) {
								// The handler sets dialogShowing when it shows the dialog, so the
								// next pass sees true, clears it and stops. E.g. the first post
								// after one second shows the dialog and the loop ends on the
								// second pass; if loginDialog is null it posts all ten times.
								if (dialogShowing) {
									dialogShowing = false;
									break;
								}
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Logger.d("延迟1秒，触发登录，次数" + (i + 1));
								handler.sendEmptyMessage(1);
							}
						}
					}).start();
				} else {
					Logger.d("启动后自动登录失败，不回调失败");
				}

				break;

			// Unlisted flags report failure even without a login() call and post one chooser
			// request.
			default:
				Log.d("commonsdk", "ysdk login default");
				clearLoginState();
				callback.onLoginFail(-1);
				handler.sendEmptyMessage(1);
				break;
			}
		}

		/**
		 * 唤醒通知，除 3302 外都通知游戏重新登录
		 * 
		 * @param ret
		 *            {@link WakeupRet} 唤醒通知
		 */
		@Override
		public void OnWakeupNotify(WakeupRet ret) {
			Logger.d("OnWakeupNotify");
			Logger.d(ret.toString() + ":flag:" + ret.flag);

			if (3302 == ret.flag) {

			} else if (ret.flag == 3303) {
				callback.reloginOnFinish(0,
						"切换账号");
			} else if (ret.flag == 3301) {
				callback.reloginOnFinish(0,
						"切换账号");
			} else {
				callback.reloginOnFinish(0,
						"切换账号");
			}
		}

		/**
		 * 拉取第三方关系链后的回调通知或者主动关系链变化的回调通知。
		 * 
		 * @param relationRet
		 *            {@link com.tencent.ysdk.module.user.UserRelationRet}
		 *            拉取关系链的状态通知
		 */
		@Override
		public void OnRelationNotify(UserRelationRet relationRet) {
			Logger.d("OnRelationNotify.relationRet = " + relationRet.toString());
		}

		/**
		 * 获取附加到上报bugly中的额外信息。
		 * 
		 * @return 不宜过长的文本串
		 */
		@Override
		public String OnCrashExtMessageNotify() {
			Log.d("commonsdk",
					String.format(Locale.CHINA,
							"OnCrashExtMessageNotify called"));
			// Formatted with the device's default locale.
			Date now = new Date();
			return "new Upload extra crashing message for bugly on "
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
		}

		/**
		 * 获取附加到上报bugly中的额外数据。
		 * 
		 * @return 不宜过长的二进制数据
		 */
		@Override
		public byte[] OnCrashExtDataNotify() {

			return null;
		}

		@Override
		public void OnPayNotify(PayRet ret) {
			// ret 参数说明参考 PayRet 类
			Logger.d("OnPayNotify ret = " + ret.toString());
			switch (ret.ret) {
			case 0:// 支付完成
				// Only payState 0 counts as success; -1, 1 and 2 report -2 through the handler,
				// and any other state reports nothing.
				switch (ret.payState) {
				case 0:
					// 支付成功，通知服务器支付结果
					Logger.d("UnipayCallBack \n\n" + "resultCode = " + ret.ret
							+ "\npayChannel = " + ret.payChannel + "\npayState = "
							+ ret.payState + "\nproviderState = " + ret.provideState
							+ "\nsaveType = " + ret.extendInfo);

					// Rebuilds the pieces charge joined: e.g. "a||b||c" becomes "a,b,c" and splits
					// into app id a, order b and openid c.
					final String newYsdkExtInfo = ret.ysdkExtInfo.replace("||", ",");

					Logger.d("newYsdkExtInfo=" + newYsdkExtInfo);

					String[] extInfoParts = newYsdkExtInfo.split(",");
					final String payAppId = extInfoParts[0];
					final String payOrder = extInfoParts[1];
					final String payOrderUserOpenId = extInfoParts[2];

					Logger.d("payAppId=" + payAppId);
					Logger.d("payOrder=" + payOrder);
					Logger.d("payOrderUserOpenId=" + payOrderUserOpenId);

					JSONObject jsonData = new JSONObject();

					try {

						jsonData.put("result_code", 0);
						jsonData.put("pay_channel", ret.payChannel);

						jsonData.put("pay_state", ret.payState);

						jsonData.put("provider_state", ret.provideState
								);
						jsonData.put("save_num", ret.realSaveNum);
						jsonData.put("result_msg", ret.msg);
						jsonData.put("extend_info", ret.extendInfo);

						jsonData.put("order_id", payOrder);
						// Real save number over the latest charge's rate, e.g. 60 with rate 10
						// gives 6.
						jsonData.put("amount", ret.realSaveNum / rate);

						jsonData.put("appid", payAppId);
						// Tickets come from the user held now, while openid comes from the order's
						// ext info.
						jsonData.put("openkey", userInfo.accessToken);

						jsonData.put("openid", payOrderUserOpenId);
						jsonData.put("pf", userInfo.pf);
						jsonData.put("pfkey", userInfo.pkey);

						jsonData.put("type", ysdkEnv);
						jsonData.put("sdk_type", "ysdk");
						if (ret.platform == 1) {
							jsonData.put("login_type", "qq");
							jsonData.put("pay_token", userInfo.payToken);
						} else {
							jsonData.put("login_type", "wx");
						}

						jsonData.put("zoneid", MetaDataUtil.getServerSeqNum(activity));

						// The callback signs the JSON and returns the object to send; on a
						// JSONException the partly built object is sent as it stands.
						jsonData = callback.getPaySign(jsonData);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Success is queued for the handler thread, and the order is reported to the
					// notifyUrl of the latest charge.
					handler.sendEmptyMessage(9000);
					callback.noticeOrder(notifyUrl, jsonData);
					break;
				case -1:
				case 1:
				case 2:
					// 支付失败、取消或状态不明
					handler.sendEmptyMessage(9001);
					break;
				default:
					break;
				}
				break;
			default:
				// A non-zero ret.ret is reported as -2 directly on this callback's thread; the
				// flag only picks the log line.
				switch (ret.flag) {
				case 4001:
					Logger.d("OnPayNotify 用户取消支付 = " + ret.toString());
					break;
				case 4002:
					Logger.d("OnPayNotify 支付失败，参数错误 = " + ret.toString());
					break;
				default:
					Logger.d("OnPayNotify 支付异常 = " + ret.toString());
					break;
				}

				callback.onPayFinish(-2);

				break;
			}
		}
	}

	/**
	 * 登陆并通知
	 */
	private void notifyLoginSuccess() {
		// Sets loginNotified, closes the dialog through message 1001 and passes the openid as both
		// ids along with loginJson and the handler.
		if (loginNotified) {
			Logger.d("已通知登录，无须重复通知");
			return;
		}

		loginNotified = true;

		if (handler != null) {
			handler.sendEmptyMessage(1001);
		}

		callback.onLoginSuccess(userInfo.openid, userInfo.openid, loginJson, null, handler);
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * this object; background threads post here to show the dialog and to report pay results.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Shows the chooser once; dialogShowing stops repeated posts from reopening it until
			// the retry loop or a click clears the flag.
			case 1:
				if (loginDialog != null && !dialogShowing) {
					loginDialog.show();
					Logger.d("登录窗口弹出");
					dialogShowing = true;
				}
				break;
			case 1001:
				if (loginDialog != null) {
					Logger.d("qqLoginDialog.dismiss ");
					loginDialog.dismiss();
					loginDialog = null;
				}
				break;
			case 9000:
				// 充值成功
				callback.onPayFinish(0);
				break;
			case 9001:
				callback.onPayFinish(-2);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void initGamesApi(Application applicationContext) {
		// 读取广点通参数
		MetaDataUtil.getGDTEventTrackingParams(applicationContext);
	}

	@Override
	public void attachBaseContext(Application applicationContext, Context base) {
	}

	/**
	 * 清除登陆状态
	 */
	private void clearLoginState() {
		// 清除票据
		if (userInfo != null) {
			YSDKApi.logout();
		}
		// Logout runs only while a user is held, but the rest always runs: the platform becomes ""
		// in memory and in SharedPreferences and autoLogin turns off, so the next login() shows
		// the chooser.
		userInfo = null;
		loginType = "";
		saveLoginType("");
		Log.i("commonsdk", "YSDKApi.logout()");
		autoLogin = false;
	}

	/** 读取配置文件里的 qqappId 和环境 **/
	private void loadYsdkConfig(Activity activity) {

		// A missing ysdkconf.ini asset is rethrown as a RuntimeException, which stops init before
		// YSDKApi.onCreate.
		try (InputStream inputstream = activity.getAssets().open("ysdkconf.ini");
			BufferedReader bf = new BufferedReader(new InputStreamReader(
					inputstream, "UTF-8"))) {
			String line;
			while ((line = bf.readLine()) != null) {
				// Takes the second piece split on '=', e.g. QQ_APP_ID=123 gives 123.
				if (line.trim().contains("QQ_APP_ID")) {
					qqAppId = line.trim().split("=")[1];
				}
				// A leading semicolon comments the URL line out, and this reader takes that as the
				// test environment; the uncommented line means online. A later matching line
				// overrides an earlier one.
				if (line.trim().equals(";YSDK_URL=https://ysdk.qq.com")) {
					ysdkEnv = "test";
				} else if (line.trim().equals("YSDK_URL=https://ysdk.qq.com")) {
					ysdkEnv = "online";
				}
			}
			Logger.d("ysdk的 appId = " + qqAppId);
			Logger.d("ysdk的环境是 " + ysdkEnv);
			if (ysdkEnv == null) {
				Log.e("commonsdk", "ysdkconf.ini 配置错误，请检查");
			}

		} catch (IOException e) {
			Log.e("commonsdk", "not find ysdkconf.ini on assets");
			throw new RuntimeException(e);
		}
	}

	// 从缓存中获取 最后一次登录的类型 qq wx
	protected String getSavedLoginType() {
		// Uses this.activity, so an entry point must have set it first; gives "" when nothing is
		// stored.
		SharedPreferences userInfoSharedPreferences = activity
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return userInfoSharedPreferences.getString("logintype", "");
	}

	// 保存最后一次 登陆种类到缓存
	protected void saveLoginType(String loginType) {
		SharedPreferences userInfoSharedPreferences = activity
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userInfoSharedPreferences.edit();
		// commit writes synchronously, so the value is stored before this method returns.
		editor.putString("logintype", loginType);
		editor.commit();
	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onRestart(Activity activity) {

		Logger.d("YSDKApi.onRestart");
		YSDKApi.onRestart(activity);

	}

	@Override
	public void onResume(Activity activity) {
		this.activity = activity;
		Logger.d("YSDKApi.onResume");
		YSDKApi.onResume(activity);
		// StatService page tracking is paired with the onPause call below.
		StatService.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		this.activity = activity;
		Logger.d("YSDKApi.onPause");
		YSDKApi.onPause(activity);
		StatService.onPause(activity);
	}

	@Override
	public void onStop(Activity activity) {
		this.activity = activity;
		Logger.d("YSDKApi.onStop");
		YSDKApi.onStop(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		this.activity = activity;
		Logger.d("YSDKApi.onActivityResult");
		YSDKApi.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {

		this.activity = activity;
		// 应用已打开时，在onNewIntent里处理传入的参数
		Logger.d("YSDKApi.onNewIntent");
		YSDKApi.handleIntent(intent);

	}

	/**
	 * Comes from the shared CommonBackLoginInfo singleton, not from the openid held here.
	 */
	@Override
	public String getUserId() {
		return CommonBackLoginInfo.getInstance().userId;
	}

	@Override
	public String getChannelVersion() {
		return "1.5.12";
	}

	/**
	 * Maps the manifest channel id to a name; ids other than the two known constants give null.
	 */
	@Override
	public String getChannelName() {
		channelId = loadChannelId(activity);

		if (channelId == SdkChannelKKK.KKK_TENGXUN) {
			return "qq3k";
		} else if (channelId == SdkChannelKKK.CAOHUA_MSDK) {
			return "chmsdk";
		}

		return null;
	}

	@Override
	public boolean hasExitView() {
		return false;
	}

	/** 读取渠道id **/
	private int loadChannelId(Activity activity) {
		this.activity = activity;
		// Caches only non-zero ids; while the manifest yields 0, each call reads it again.
		if (channelId == 0) {
			return channelId = MetaDataUtil.getPlatformChannelId(activity);
		}
		return channelId;
	}

	@Override
	public HashMap<String, String> getDataMap(Activity activity, String key) {
		this.activity = activity;

		return null;
	}

	/**
	 * Ignores key and gives the held user's tickets, or null when logged out.
	 */
	@Override
	public JSONObject getDataJson(Activity activity, String key) {

		this.activity = activity;

		if (userInfo == null) {
			return null;
		}

		JSONObject json = new JSONObject();
		try {
			json.put("openkey", userInfo.accessToken);
			json.put("pay_token", userInfo.payToken);
			json.put("openid", userInfo.openid);
			json.put("pf", userInfo.pf);
			json.put("pfkey", userInfo.pkey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * Static, so it reads no login state; it asks the YSDK immersive icon to perform its bbs
	 * feature.
	 */
	public static void callYSDKForum(){
		Logger.d("callYSDKForum");
		ImmersiveIconApi.getInstance().performFeature("bbs");
	}
}
