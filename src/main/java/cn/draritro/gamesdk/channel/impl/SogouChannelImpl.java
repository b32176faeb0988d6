/*
 * Adapts the Sogou game platform SDK to CommonInterface. init builds the platform from metadata
 * and reports success at once. login and reLogin both end in notifyLoginSuccess, which sends gid,
 * userId and session key to the callback and creates the floating menu if none is held. The menu's
 * own switch-user listener also goes through notifyLoginSuccess but marks the login as a change of
 * user. controlFlow shows or hides that menu, and onDestroy releases it.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.SdkLoginInfo;
import cn.draritro.gamesdk.base.inter.CommonInterface;
import cn.draritro.gamesdk.base.inter.ImplCallback;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.base.util.PhoneInfoUtil;

import com.sogou.game.common.callback.LoginListener;
import com.sogou.game.common.callback.OnExitCallback;
import com.sogou.game.common.callback.PayCallback;
import com.sogou.game.common.callback.SwitchUserListener;
import com.sogou.game.sdk.SogouGamePlatform;
import com.sogou.game.sdk.core.FloatMenu;
import com.sogou.game.user.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道标识：sogou
 * 渠道版本：2.8.5
 */
public class SogouChannelImpl implements CommonInterface {

	private String userId;
	private Activity activity;
	protected ImplCallback callback;
	/**
	 * Read from metadata in init and sent as the gid string on every login.
	 */
	int gameId;

	/**
	 * Null until the first successful login and again after onDestroy; controlFlow does nothing
	 * while it is null.
	 */
	private FloatMenu floatMenu;

	@Override
	public void init(Activity activity, KKKGameInitInfo initInfo, ImplCallback callback) {
		this.activity = activity;
		this.callback = callback;
		gameId = MetaDataUtil.getAppId(this.activity);
		String appName = PhoneInfoUtil.getAppName(this.activity);
		String appkey = MetaDataUtil.getAppkey(this.activity);
		// 横屏传0，竖屏传1
		int orientation = 0;
		if (!initInfo.isLandScape()) {
			orientation = 1;
		}
		SogouGamePlatform.getInstance().init(new SogouGamePlatform.Builder().context(this.activity.getApplicationContext())
				// 上下文
				.appKey(appkey).appName(appName)
				// 应用名称
				.gid(gameId)
				// 应用id
				.developMode(false)
				// 是否开发者模式
				.sdkOrientation(orientation)
				// 横竖屏显示
				.showLog(true).build());
		// Success is reported right after the platform is built, without waiting for any result
		// from the platform.
		this.callback.initOnFinish(0, "初始化成功");
	}

	@Override
	public void login(Activity activity, SdkLoginInfo loginInfo) {
		this.activity = activity;
		SogouGamePlatform.getInstance().login(activity, new LoginListener() {

			@Override
			public void loginSuccess(int resultCode, UserInfo userInfo) {
				Logger.d("sogou login loginSuccess");
				// Stored before notifyLoginSuccess, which reads this field rather than the
				// UserInfo id.
				userId = "" + userInfo.getUserId();
				notifyLoginSuccess(userInfo, false);
			}

			@Override
			public void loginFail(int resultCode, String errorMsg) {
				// Every failure code reaches the game as -1.
				callback.onLoginFail(-1);
			}
		});
	}

	private void notifyLoginSuccess(UserInfo userInfo, boolean changeUser) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("gid", gameId + "");
			jsonObject.put("userId", userId);
			jsonObject.put("sessionKey", userInfo.getSessionKey());

			jsonObject.put("platform_api_version", "2");

			// Only the floating-menu switch passes true, which sets isChangeUser and sends "1" as
			// the switch flag; login and reLogin send null.
			if (changeUser) {
				CommonBackLoginInfo.getInstance().isChangeUser = true;// 切换账号
				callback.onLoginSuccess(userId, userId, jsonObject, "1", null);

			} else {
				callback.onLoginSuccess(userId, userId, jsonObject, null, null);
			}

			// The floating menu is created after a successful login while none is held (the first
			// login, or the first after onDestroy released it), and reused afterwards.
			if (floatMenu == null && switchListener != null) {
				floatMenu = SogouGamePlatform.getInstance().createFloatMenu(activity, switchListener, true);

				floatMenu.show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void charge(Activity activity, KKKGameChargeInfo chargeInfo) {
		SogouGamePlatform.getInstance().pay(activity, chargeInfo.getProductName(), // 商品名称
				chargeInfo.getAmount() / 100,// 商品价格
				chargeInfo.getCallBackInfo(), // 透传参数
				false, // 道具是否可以堆叠
				new PayCallback() {
					@Override
					public void paySuccess(String orderId, String extraInfo) {
						callback.onPayFinish(0);
					}

					@Override
					public void payFail(int errorCode, String orderId, String extraInfo) {
						// Both branches report -2, so every failure reaches the game as -2 whether
						// or not an order id came back.
						if (orderId != null) {
							callback.onPayFinish(-2);
						} else {
							callback.onPayFinish(-2); // 支付失败
						}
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
	public void setDebug(boolean isDebug) {

	}

	@Override
	public String getUserId() {
		return CommonBackLoginInfo.getInstance().userId;
	}

	@Override
	public boolean getAdult(Activity activity) {
		this.activity = activity;
		return false;
	}

	@Override
	public boolean hasExitView() {
		return true;
	}

	@Override
	public boolean showExitView(Activity activity) {
		// The game hears only about a completed exit, with code 0.
		SogouGamePlatform.getInstance().exit(activity, new OnExitCallback() {

			@Override
			public void onCompleted() {
				callback.exitViewOnFinish(0, "游戏退出");
			}
		});

		return true;
	}

	@Override
	public String getChannelVersion() {

		return "2.8.5";
	}

	@Override
	public String getChannelName() {

		return "sogou";
	}

	@Override
	public void reLogin(Activity activity, SdkLoginInfo loginInfo) {
		this.activity = activity;
		// A successful switch is reported as an ordinary login, not as a change of user; a failed
		// one is reported as -1.
		SogouGamePlatform.getInstance().switchUser(activity, new SwitchUserListener() {

			@Override
			public void switchSuccess(int resultCode, UserInfo info) {
				userId = "" + info.getUserId();
				notifyLoginSuccess(info, false);
			}

			@Override
			public void switchFail(int resultCode, String errorMsg) {
				callback.onLoginFail(-1);
			}
		});
	}

	@Override
	public boolean showPersonView(Activity activity) {
		this.activity = activity;
		return false;
	}

	@Override
	public void controlFlow(Activity activity, boolean state) {
		if (floatMenu != null) {
			if (state) {
				floatMenu.show();
			} else {
				floatMenu.hide();
			}
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		this.activity = activity;
		// The menu is released and dropped, so a later login creates a new one.
		if (floatMenu != null) {
			floatMenu.release();
			floatMenu = null;
		}
	}

	/**
	 * Handed to the floating menu; it is set when the object is built, so it is already present
	 * when notifyLoginSuccess checks it.
	 */
	private SwitchUserListener switchListener = new SwitchUserListener() {

		@Override
		public void switchSuccess(int resultCode, UserInfo userInfo) {
			Logger.d("sogou flaot switchuser switchSuccess");
			userId = "" + userInfo.getUserId();
			notifyLoginSuccess(userInfo, true);
		}

		@Override
		public void switchFail(int resultCode, String errorMsg) {
			// A failed switch from the menu is only logged, and the game is not told.
			Logger.d("sogou flaot switchuser switchFail");
		}
	};

}
