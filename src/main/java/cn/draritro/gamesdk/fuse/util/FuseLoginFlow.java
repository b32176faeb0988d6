/*
 * Verifies a login with the server and drives everything that follows, passing data through the
 * shared CommonBackLoginInfo singleton and a few static fields. On success doLogin fills the
 * singleton from the response and fires login and registration events. Depending on the real-name
 * mode it then finishes at once, shows a real-name dialog, or shows a blocking guest-limit prompt,
 * and every path that completes the login goes through finishLogin. finishLogin stores a copy in
 * FuseLoginStack, shows the init-config login notice, calls the game's login callback and posts
 * message 200. On failure doLogin can restore the last successful login from FuseLoginStack,
 * reports -1 through loginFailed and posts message 119.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.draritro.apm.datasdk.DataInsideEvent;
import cn.draritro.gamesdk.base.entity.ChannelFunctionName;
import cn.draritro.gamesdk.base.entity.CommonBackChargeInfo;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.FuseLoginStack;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.base.track.FuseTrackEventTag;
import cn.draritro.gamesdk.base.track.FuseTrackManager;
import cn.draritro.gamesdk.base.util.Config;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.ToastUtil;
import cn.draritro.gamesdk.base.util.Utils;
import cn.draritro.gamesdk.fuse.ChannelExtensionInvoker;
import cn.draritro.gamesdk.fuse.CommonSdkMangerImpl;
import cn.draritro.gamesdk.fuse.FuseWebActivity;
import cn.draritro.gamesdk.fuse.bean.init.NoticeInfo;
import cn.draritro.gamesdk.fuse.http.FuseApiRequests;
import cn.draritro.gamesdk.fuse.media.MediaTrackHandler;
import cn.draritro.tools.SPUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description 具体登录流程处理类
 */
public class FuseLoginFlow {

	/**
	 * Holds the latest image notice dialog; it is static so it stays referenced after
	 * showLoginNotice returns.
	 */
	private static Dialog currentDialog;
	
	// 实名提醒弹框
	private static TipsFuseConfirmDialog confirmDialog;
	
	/**
	 * 最近一次登录成功后弹出的公告信息
	 */
	public static NoticeInfo pendingNotice;

	/**
	 * 充值结果回调
	 */
	public static void reportChargeResult(KKKGameCallBack gameCallBack, int code) {
		CommonBackChargeInfo chargeInfo = new CommonBackChargeInfo();
		// Only code 0 counts as finished; any other value, such as 1 or -1, becomes statusCode -2.
		if(code == 0) {
			chargeInfo.statusCode = 0;
			chargeInfo.desc = "充值流程完成";
		} else {
			chargeInfo.statusCode = -2;
			chargeInfo.desc = "充值流程未完成";
		}
		// With a null callback the result is built but reported to no one.
		if(gameCallBack != null) {
			gameCallBack.chargeOnFinish(chargeInfo.statusCode, chargeInfo.toJson());
		}
	}

	/**
	 * 登录公告弹框
	 */
	private static TextNoticeDialog noticeDialog;

	/**
	 * Runs only from finishLogin. gameCallBack is called without a null check, so callers must
	 * pass one.
	 */
	private static void noticeLoginSuccess(Activity activity, CommonBackLoginInfo loginBackInfo, KKKGameCallBack gameCallBack) {
		Logger.d("noticeLoginSuccess");
		// 向bugly上报一下 sdk 用户id
		if(Utils.isBuglyAccessable(activity)) {
			BuglyHelper.setUserId(loginBackInfo.userId);
		}
		// The login notice comes from the init config, so no notice appears if init produced no
		// login config.
		if (CommonSdkMangerImpl.mInitBean != null && CommonSdkMangerImpl.mInitBean.loginConfig != null
				&& CommonSdkMangerImpl.mInitBean.loginConfig.loginNotice != null) {
			showLoginNotice(activity, CommonSdkMangerImpl.mInitBean.loginConfig.loginNotice, gameCallBack);
		}
		Logger.d(loginBackInfo.toJson());
		// On an account switch the game gets reloginOnFinish with 4 before loginOnFinish, so it
		// learns of the switch before it receives the new login data.
		if(loginBackInfo.isChangeUser) {
			gameCallBack.reloginOnFinish(4, "切换账号回调");
		}	
		gameCallBack.loginOnFinish(loginBackInfo.statusCode, loginBackInfo.toJson());
		// isLogined is set only after both game callbacks have returned.
		CommonBackLoginInfo.getInstance().isLogined = true;
		
	}

	/**
	 * Does nothing when the activity is null or finishing.
	 */
	private static void showLoginNotice(Activity activity, NoticeInfo noticeInfo,
			KKKGameCallBack gameCallBack) {
		if (activity != null && !activity.isFinishing()) {
			// Must be set before a text dialog can be clicked, because its click listener reads
			// pendingNotice.noticeId for tracking.
			pendingNotice = noticeInfo;
			String title = noticeInfo.title;
			String content = noticeInfo.content;
			int pictureType=noticeInfo.urlType;
			String url=noticeInfo.url;
			String landscapeURL = noticeInfo.landscapeImageUrl;
			String portraitURL = noticeInfo.portraitImageUrl;
			// showMode 0 limits the notice through SPUtils with the key "login_after_notice"; any
			// other showMode shows it every login.
			boolean isShowFlag =  noticeInfo.showMode == 0 ?
					SPUtils.getDialogShowTimeByName(activity, "login_after_notice")
					: true;
			if(isShowFlag) {
				FuseTrackManager.getInstance().invokeTrackEvent(activity.getApplicationContext(), FuseTrackEventTag.TRACK_EVENT_NOTICE,
						FuseTrackEventTag.NoticeEvent.OPT_TYPE_ATTACH_NOTICE_DIALOG, noticeInfo.noticeId, 1+"", 0+"");
				// Only the portrait image URL decides the style. If it is empty, a text dialog of
				// type 2000 is built; otherwise an image dialog is used even when
				// landscapeImageUrl is empty.
				if (TextUtils.isEmpty(portraitURL)) {
					HashMap<String, Object> data = new HashMap<String, Object>();
					data.put("title", title);
					data.put("content", content);
					data.put("actionCount", 1);
					data.put("url", url);
					data.put("urlType", pictureType);
					// With no url the single button only acknowledges the notice. With a url it
					// reads as a details button, and its click opens FuseWebActivity.
					if (TextUtils.isEmpty(url)) {
						data.put("leftAction", "我知道了");
					} else {
						data.put("leftAction", "查看详情");
					}
					noticeDialog = buildNoticeDialog(activity, 2000, data, gameCallBack);
					noticeDialog.show();
				} else {
					// Portrait uses portraitURL; any other orientation, landscape or undefined,
					// uses landscapeURL.
					if(activity.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
						currentDialog = NoticeAdDialog.createNoticeDialog(activity,portraitURL, url,title,pictureType);
					else
						currentDialog = NoticeAdDialog.createNoticeDialog(activity,landscapeURL, url,title,pictureType);
					// show is skipped when createNoticeDialog produced no dialog.
					if(currentDialog!=null)
						currentDialog.show();
				}
			}
			
		}
	}

	private static TextNoticeDialog buildNoticeDialog(final Activity activity, int dialogType, HashMap<String, Object> data,
			KKKGameCallBack gameCallBack) {
		TextNoticeDialog.NoticeDialogBuilder dialogBuilder = new TextNoticeDialog.NoticeDialogBuilder(activity);
		dialogBuilder.setType(dialogType);
		dialogBuilder.setParams(data);
		dialogBuilder.setListener(new TextNoticeDialog.NoticeClickListener() {

			@Override
			public void onActionClick(View v, int clickType, int actionId, String url, int urlType) {
				// Dismisses through the static noticeDialog field, which showLoginNotice assigns
				// right after building the dialog.
				FuseTrackManager.getInstance().invokeTrackEvent(activity.getApplicationContext(), FuseTrackEventTag.TRACK_EVENT_NOTICE,
						FuseTrackEventTag.NoticeEvent.OPT_TYPE_CLICK_CONFIRM, pendingNotice.noticeId, 1+"", 0+"");
				if(noticeDialog != null) {
					noticeDialog.dismiss();
				}
				if (!TextUtils.isEmpty(url))
					FuseWebActivity.start(activity, url);
			}

			@Override
			public void onUrlClick(View v, String ad_url) {
				
			}

		});
		return dialogBuilder.build();
	}

	/**
	 * Clears the identity fields of the singleton, stamps the current time in milliseconds as a
	 * string, and resets the real-name and age fields the same way doLogin does before reporting
	 * statusCode to the game.
	 */
	public static void loginFailed(Activity activity, KKKGameCallBack gameCallBack, int statusCode) {
		CommonBackLoginInfo loginInfo = CommonBackLoginInfo.getInstance();
		loginInfo.userId = "";
		loginInfo.cpUserId = "";
		loginInfo.timestamp = System.currentTimeMillis() + "";
		loginInfo.statusCode = statusCode;
		loginInfo.guid = "";
		loginInfo.cp_ext = null;
		loginInfo.ext_channel_resp = null;
		loginInfo.is_bind_phone = 0;
		loginInfo.new_sign = "";
		
		CommonBackLoginInfo.getInstance().login_real_name_cfg_mode = 0;
		CommonBackLoginInfo.getInstance().login_real_name_cfg_show_count = 0;
		CommonBackLoginInfo.getInstance().ext = "";
		CommonBackLoginInfo.getInstance().is_skip_realname = 0;
		CommonBackLoginInfo.getInstance().age = 0;
		Logger.d("ShowLoginFail="+loginInfo.toJson());
		gameCallBack.loginOnFinish(loginInfo.statusCode, loginInfo.toJson());
	}

	/**
	 * Records a channel login in the singleton with statusCode 0; a null userName becomes "".
	 * hasCheck ends true only when subChannelData is given and passed to setSessionData.
	 */
	public static void saveLoginInfo(Activity activity, String userId, String userName, String channelVerify, JSONObject subChannelData, int platformChanleId) {
		CommonBackLoginInfo.getInstance().userId = userId;
		CommonBackLoginInfo.getInstance().cpUserId = "";
		userName = userName == null ? "" : userName;
		CommonBackLoginInfo.getInstance().userName = userName;
		CommonBackLoginInfo.getInstance().statusCode = 0;
		CommonBackLoginInfo.getInstance().hasCheck = false;
		CommonBackLoginInfo.getInstance().platformChanleId = platformChanleId;
		if (subChannelData != null) {
			CommonBackLoginInfo.getInstance().setSessionData(subChannelData);
			CommonBackLoginInfo.getInstance().hasCheck = true;
		}
	}

	public static void doLogin(final Activity activity, final JSONObject loginParams, final Handler handler, final KKKGameCallBack gameCallBack,
							   final Config config, final CommonSdkMangerImpl sdkManagerImpl,
							   final MediaTrackHandler mediaTrackHandler) {
		
		// These fields are reset before the request so that values from a previous login don't
		// survive into this one when the response leaves them out. With no login_real_name_cfg,
		// the mode stays 0 and the login finishes directly.
		CommonBackLoginInfo.getInstance().login_real_name_cfg_mode = 0;
		CommonBackLoginInfo.getInstance().login_real_name_cfg_show_count = 0;
		CommonBackLoginInfo.getInstance().ext = "";
		CommonBackLoginInfo.getInstance().is_skip_realname = 0;
		CommonBackLoginInfo.getInstance().age = 0;
		
		FuseApiRequests.verifyUserLogin(activity.getApplicationContext(), loginParams, new IRequestCallback() {
			@Override
			public void onResponse(ResultInfo result) {
				// Defaults are failure callback on, no restore and action 0. For example,
				// {"isResetLastLoginUserInfo":true} gives true, true and 0. A JSONException
				// restores both flag defaults, but actionChannelLoginUserInfo keeps whatever was
				// read before it.
				boolean isLoginFailCallBack = true;
				boolean isResetLastLoginUserInfo = false;
				int actionChannelLoginUserInfo = 0;
				try{
					if(loginParams != null) {
						isLoginFailCallBack = loginParams.has("isLoginFailCallBack") ? loginParams.getBoolean("isLoginFailCallBack") : true;
						actionChannelLoginUserInfo = loginParams.has("actionChannelLoginUserInfo") ? loginParams.getInt("actionChannelLoginUserInfo") : 0;
						isResetLastLoginUserInfo = loginParams.has("isResetLastLoginUserInfo") ? loginParams.getBoolean("isResetLastLoginUserInfo") : false;
					}
				}catch (JSONException e){
					e.printStackTrace();
					isResetLastLoginUserInfo = false;
					isLoginFailCallBack = true;
				}

				// Success needs code 0 and non-empty data; code 0 with empty data takes the
				// failure branch.
				if (result.code == 0 && !TextUtils.isEmpty(result.data)) {
					// user_id through is_reg_user are read with getString or getInt, so a missing
					// key throws. That skips the rest of the parsing, including setFuseGuid, yet
					// the flow still goes on to the events and the real-name branch with whatever
					// was filled.
					try {
						JSONObject data = new JSONObject(result.data);
						CommonBackLoginInfo loginBackInfo = CommonBackLoginInfo.getInstance();
						loginBackInfo.userId = data.getString("user_id");
						loginBackInfo.cpUserId = data.getString("cp_user_id");
						loginBackInfo.guid = data.getString("guid");
						loginBackInfo.new_sign = data.getString("new_sign");
						loginBackInfo.timestamp = data.getString("timestamp");
						loginBackInfo.is_reg_user = data.getInt("is_reg_user");
						// The register event for the media tracker fires only when is_reg_user is
						// 1.
						if(data.getInt("is_reg_user") == 1 && mediaTrackHandler != null) {
							mediaTrackHandler.onRegister(activity);
						}
						if (Utils.hasJsonKey(data, "is_bind_phone")) {
							loginBackInfo.is_bind_phone = data.getInt("is_bind_phone");
						}
						if (Utils.hasJsonKey(data, "bind_phone_url")) {
							loginBackInfo.bind_phone_url = data.getString("bind_phone_url");
						}
						if (Utils.hasJsonKey(data, "ext_channel_resp")) {
							loginBackInfo.ext_channel_resp = data.getJSONObject("ext_channel_resp");
						}
						// cp_ext arrives as a string holding JSON and is parsed into its own
						// object.
						if (data.has("cp_ext")) {
							loginBackInfo.cp_ext = new JSONObject(data.getString("cp_ext"));
						}
						// A log upload starts only when is_report is 1 and the task id is
						// non-zero; {"is_report":1,"report_before_days":3,"report_task_id":0}
						// uploads nothing.
						if (Utils.hasJsonKey(data, "init_log_report")) {
							JSONObject subObject = data.getJSONObject("init_log_report");
							int isReport = subObject.getInt("is_report");
							int reportBeforeDays = subObject.getInt("report_before_days");
							int reportTaskId = subObject.getInt("report_task_id");
							if(isReport == 1 && reportTaskId != 0) {
								FuseApiRequests.uploadLog(activity.getApplicationContext(), loginBackInfo.userId,
										reportTaskId, reportBeforeDays);
							}
						}
						// ext keeps the raw text of ext_channel_resp; finishLogin forwards it to
						// the handler under "data".
						if(Utils.hasJsonKey(data, "ext_channel_resp")) {
							loginBackInfo.ext = data.getString("ext_channel_resp");
						}
						if(Utils.hasJsonKey(data, "login_real_name_cfg")) {
							JSONObject loginRealName = data.getJSONObject("login_real_name_cfg");
							CommonBackLoginInfo.getInstance().login_real_name_cfg_mode = loginRealName.getInt("mode");
							CommonBackLoginInfo.getInstance().login_real_name_cfg_show_count = loginRealName.getInt("show_count");
							CommonBackLoginInfo.getInstance().guest_limit_msg = loginRealName.getString("guest_limit_msg");
						}
						/** 实名年龄 */
						if(Utils.hasJsonKey(data, "real_name_info")) {
							JSONObject realNameInfo = data.getJSONObject("real_name_info");
							CommonBackLoginInfo.getInstance().age = realNameInfo.getInt("age");
						}

						// agreementState is 1 only when the init config has agreementSwitch 1 and
						// agreementType 0, and 0 in every other case, including a missing config.
						CommonBackLoginInfo.getInstance().agreementState = 0;
						if (CommonSdkMangerImpl.mInitBean != null
								&& CommonSdkMangerImpl.mInitBean.loginConfig != null
								&& CommonSdkMangerImpl.mInitBean.loginConfig.agreementConfig != null
								&& CommonSdkMangerImpl.mInitBean.loginConfig.agreementConfig.agreementSwitch == 1
								&& CommonSdkMangerImpl.mInitBean.loginConfig.agreementConfig.agreementType == 0) {
							CommonBackLoginInfo.getInstance().agreementState = 1;
						}

						// 收入防沉迷配置
						if(Utils.hasJsonKey(data, "income_anti_limit_cfg")) {
							JSONObject income_anti_limit_cfg = data.getJSONObject("income_anti_limit_cfg");
							if(Utils.hasJsonKey(income_anti_limit_cfg, "income_limit_tips_switch")) {
								CommonBackLoginInfo.getInstance().income_limit_tips_switch = income_anti_limit_cfg.getInt("income_limit_tips_switch");
							}
							if(Utils.hasJsonKey(income_anti_limit_cfg, "income_limit_tips")) {
								CommonBackLoginInfo.getInstance().income_limit_tips = income_anti_limit_cfg.getString("income_limit_tips");
							}
						}
						Utils.setFuseGuid(activity, loginBackInfo.guid);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The login event fires on every successful response, even if parsing threw
					// part way.
					String eventId = DataInsideEvent.SDK_USER_LOGIN + "";
					sdkManagerImpl.onEvent(activity, eventId, null);
					// 用户注册事件
					if(CommonBackLoginInfo.getInstance().is_reg_user == 1) {
						eventId = DataInsideEvent.SDK_USER_ADD + "";
						sdkManagerImpl.onEvent(activity, eventId, null);
					}

					// 处理实名认证
					int login_real_name_cfg_mode = CommonBackLoginInfo.getInstance().login_real_name_cfg_mode;
					// Mode 0 finishes at once, 1 or 2 shows the real-name dialog, and any other
					// value, such as 3, shows the guest-limit prompt.
					if(login_real_name_cfg_mode == 0) {
						finishLogin(activity, gameCallBack, handler);
					} else if(login_real_name_cfg_mode == 1 || login_real_name_cfg_mode == 2) {
						// Only mode 1 with show_count 0 is throttled by SPUtils under
						// "kkk_fuse_real_name_dialog". Mode 1 with a non-zero show_count, or mode
						// 2, always shows the dialog.
						boolean isShowRealNameDialog =
								login_real_name_cfg_mode == 1 && CommonBackLoginInfo.getInstance().login_real_name_cfg_show_count == 0 ?
										SPUtils.getDialogShowTimeByName(activity, "kkk_fuse_real_name_dialog")
										: true;
						if(isShowRealNameDialog) {
							RealNameDialog realNameDialog = new RealNameDialog(activity);
							// Mode 1 lets the user close the dialog; in mode 2 it has no close
							// button.
							if(login_real_name_cfg_mode == 1) {
								realNameDialog.showCloseButton();
							} else {
								realNameDialog.hideCloseButton();
							}
							// finishLogin runs whatever resultCode the dialog reports, so the
							// login always completes once the dialog answers.
							realNameDialog.setCallback(new RealNameDialog.ResultCallback() {
								@Override
								public void onResult(int resultCode, String desc) {
									finishLogin(activity, gameCallBack, handler);
								}
							});
							realNameDialog.show();
						} else {
							finishLogin(activity, gameCallBack, handler);
						}
					}else{
						// The guest-limit prompt has two ways out: real-name verification and then
						// finishLogin, or quitting the app.
						confirmDialog = new TipsFuseConfirmDialog(activity);
						confirmDialog.setContentText(CommonBackLoginInfo.getInstance().guest_limit_msg);
						confirmDialog.setLeftText("退出游戏");
						confirmDialog.setRightText("立即实名");
						confirmDialog.setRightListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if(confirmDialog != null) {
									confirmDialog.dismiss();
								}
								RealNameDialog realNameDialog = new RealNameDialog(activity);
								realNameDialog.hideCloseButton();
								realNameDialog.setCallback(new RealNameDialog.ResultCallback() {
									@Override
									public void onResult(int resultCode, String desc) {
										finishLogin(activity, gameCallBack, handler);
									}
								});
								realNameDialog.show();
							}
						});
						confirmDialog.setLeftListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if(confirmDialog != null) {
									confirmDialog.dismiss();
								}
								if(activity != null && !activity.isFinishing()) {
									activity.finish();
								}
								// The process ends here, so the game gets no login callback on
								// this path.
								System.exit(0);
							}
						});
						confirmDialog.show();
					}

					// This runs right after the branch above, while a real-name dialog may still
					// be open. The channel result must be a JSONObject or null for the cast.
					Object obj = ChannelExtensionInvoker.invokeForResult(
							ChannelFunctionName.extendFunctionExecute, new Class[] { Activity.class, String.class, String.class },
							new Object[] { activity, "getDataJson", null });
					PayOrderHelper.resendHistoryOrders(activity, config.constants.channelName, (JSONObject) obj, config);
				} else {
					Log.e("commonsdk", "login err " + result.msg);
					Message msg = null;
					// release empties the singleton, and then the last successful login from
					// FuseLoginStack is copied back in. If none is stored, the failure callback is
					// forced on even when the caller turned it off.
					if(isResetLastLoginUserInfo) {
						Logger.d("重置融合登录信息前："+CommonBackLoginInfo.getInstance().toString());
						CommonBackLoginInfo.getInstance().release();
						Logger.d("重置融合登录信息release后："+CommonBackLoginInfo.getInstance().toString());
						Logger.d("最后一次登录成功的userId："+FuseLoginStack.lastLoginUserId);
						CommonBackLoginInfo lastLoginInfo = FuseLoginStack.getLoginInfo(FuseLoginStack.lastLoginUserId);
						if(lastLoginInfo != null) {
							CommonBackLoginInfo.getInstance().setLoginInfo(lastLoginInfo);
							Logger.d("重置融合登录信息后："+CommonBackLoginInfo.getInstance().toString());
						}else {
							isLoginFailCallBack = true;
						}
						msg = null;
						try {
							JSONObject jsonObject = new JSONObject();
							// previousUserId is the restored userId, or whatever release left when
							// nothing was restored.
							jsonObject.put("previousUserId", CommonBackLoginInfo.getInstance().userId);
							jsonObject.put("actionChannelLoginUserInfo", actionChannelLoginUserInfo);
							msg = new Message();
							msg.obj = jsonObject.toString();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// loginFailed clears userId and the other identity fields. When it runs after
					// a restore, those restored values don't stay in the singleton; msg has
					// already captured previousUserId.
					if(isLoginFailCallBack) {
						loginFailed(activity, gameCallBack, -1);
					}
					// Message 119 carries the JSON string in obj only on the restore path;
					// otherwise it is sent empty.
					if (handler != null) {
						if(msg != null) {
							msg.what = 119;
							handler.sendMessage(msg);
						}else {
							handler.sendEmptyMessage(119);
						}
					}
					ToastUtil.toastInfo(activity, result.msg);
				}
			}
		});
	}

	/**
	 * The copy goes into FuseLoginStack before anything else, so a later failed login with the
	 * reset flag can restore this one.
	 */
	private static void finishLogin(Activity activity, KKKGameCallBack gameCallBack, Handler handler) {
		FuseLoginStack.putLoginInfo(CommonBackLoginInfo.copyNew(CommonBackLoginInfo.getInstance()));
		noticeLoginSuccess(activity, CommonBackLoginInfo.getInstance(), gameCallBack);
		if (handler != null) {
			// A non-empty ext goes with message 200 in a Bundle under "data"; otherwise message
			// 200 is sent empty.
			if(!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().ext)){
				Message msg = new Message();
				msg.what = 200;
				Bundle bundle = new Bundle();
				bundle.putString("data", CommonBackLoginInfo.getInstance().ext);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}else{
				handler.sendEmptyMessage(200);
			}
		}
	}

}
