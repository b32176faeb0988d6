/*
 * Shows the login-method chooser inside LoginActivity, with account, phone and WeChat entries
 * filtered by the server's allowed login types, an agreement checkbox that gates every entry, and
 * links to the service and privacy pages. On the first onCreateView it restores the saved session.
 * If that session holds a uid and token, or a username and password, and phoneRegFlag is off, the
 * options are swapped for a welcome-back banner. A delayed Handler message then calls
 * loginActivity.startLogin after two seconds, unless autoLoginCancelled was set first. Phone
 * one-click login also posts a six-second fallback to the phone page in case the Ali callback
 * never comes.
 */
package cn.draritro.gamesdk.k3.login.Fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draritro.gamesdk.base.track.K3TrackEventManager;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.base.util.ToastUtil;
import cn.draritro.gamesdk.k3.KKKCoreManager;
import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.entity.StoredUser;
import cn.draritro.gamesdk.sdk.http.K3WebWithOutX5Activity;
import cn.draritro.gamesdk.k3.login.LoginActivity;
import cn.draritro.gamesdk.k3.util.AliAuthUtils;
import cn.draritro.gamesdk.k3.util.LogKKK;
import cn.draritro.gamesdk.k3.util.ResUtils;
import cn.draritro.gamesdk.k3.util.ToastKKK;
import cn.draritro.gamesdk.k3.util.UserHelper;
import cn.draritro.gamesdk.k3.util.Utils;
import cn.draritro.tools.AppUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginChooseFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	private LinearLayout llWxLogin;
	private LinearLayout llAccountLogin;
	private RelativeLayout rlPhoneLogin;
	private LoginActivity loginActivity;
	private TextView tvGameServer;
	private TextView tvGamePrivacy;
	private IWXAPI wxApi;
	private LinearLayout llLoginHintContainer;
	private TextView tvLoginHint;
	private LinearLayout llLogin;
	private LinearLayout llAgreement;
	private ImageView ivCheck;
	/**
	 * Starts true in initViews and is flipped only by toggleAgreement; each of the three login
	 * entries checks it before doing anything.
	 */
	private boolean agreed;
	private Drawable checkedIcon;
	private Drawable uncheckedIcon;
	private TextView tvLoginHistory;
	private TextView tvSwitchUser;
	private Button btnCancelAutoLogin;
	/**
	 * Set by the cancel button, the switch-user link and onDestroyView, and never cleared in this
	 * class. Once it is true, pending 201/202 messages do nothing and every onResume redraws the
	 * main options.
	 */
	private boolean autoLoginCancelled;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
	 * Message 301 is the one-click fallback, 201 is uid/token auto-login and 202 is
	 * username/password auto-login.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 手机号一键登录
			if (msg.what == 301) {
				// Falls back only if the Ali callback flag is still false when the 6000 ms message
				// posted in onClick arrives; if the callback already came, this message is a
				// no-op.
				if (loginActivity != null) {
					if (!loginActivity.isGetAliLoginCallback) {
						LogKKK.d("未收到阿里登录回调，说明功能加载异常，跳转手机号登录");
						loginActivity.hideLoading();
						loginActivity.switchFragment(
								"LoginPhone");
					}
				}
			}
			// L2熟号一键登录
			else if (msg.what == 201) {
				// The flag is checked when the message fires, not when it is posted, so cancelling
				// during the two-second window stops the login.
				if (!autoLoginCancelled) {
					JSONObject loginData = new JSONObject();
					try {
						// Prefixing with "" turns the numeric sessionId into a string value in the
						// JSON.
						loginData.put("uid", ""
								+ SessionManager.currentSession.sessionId);
						loginData.put("access_token",
								SessionManager.currentSession.access_token);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Type 0 goes with the uid/token payload, matching showWelcomeBack(0).
					loginActivity.startLogin(0, loginData);
				}
			}
			// L1登录
			else if (msg.what == 202) {
				if (!autoLoginCancelled) {
					JSONObject loginData = new JSONObject();
					try {
						loginData.put("username",
								SessionManager.currentSession.userName);
						loginData.put("password",
								SessionManager.currentSession.password);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Type 1 goes with the username/password payload, matching showWelcomeBack(1).
					loginActivity.startLogin(1, loginData);
				}
			}
		}
	};

	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		Resources resources = context.getResources();
		// The status bar height is looked up by name in the "android" package at runtime, so it
		// follows the device's own dimension.
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		int height = resources.getDimensionPixelSize(resourceId);
		return height;
	}

	private void initViews(View rootView) {
		// 设置透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getActivity().getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			getActivity().getWindow().setStatusBarColor(
					Color.TRANSPARENT);
		}

		llAccountLogin = (LinearLayout) rootView.findViewById(
				ResUtils.getViewId(getActivity(), "kkk_ll_account_login",
						"id"));
		rlPhoneLogin = (RelativeLayout) rootView.findViewById(
				ResUtils.getViewId(getActivity(), "kkk_rl_phone_login", "id"));
		llWxLogin = (LinearLayout) rootView.findViewById(
				ResUtils.getViewId(getActivity(), "kkk_ll_wx_login", "id"));
		tvGameServer = (TextView) rootView.findViewById(
				ResUtils.getViewId(getActivity(), "kkk_tv_game_server", "id"));
		tvGamePrivacy = (TextView) rootView.findViewById(
				ResUtils.getViewId(getActivity(), "kkk_tv_game_private", "id"));
		tvLoginHint = (TextView) rootView.findViewById(
				ResUtils.getViewId(getActivity(), "kkk_tv_login_hint", "id"));
		llLoginHintContainer = (LinearLayout) rootView.findViewById(
				ResUtils.getViewId(getActivity(), "ll_tv_login_hint", "id"));
		// The cast requires the banner's parent to be a RelativeLayout; the top margin equals the
		// status bar height.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llLoginHintContainer.getLayoutParams();
		layoutParams.setMargins(0, getStatusBarHeight(
				getActivity()), 0, 0);
		llLoginHintContainer.setLayoutParams(layoutParams);
		tvSwitchUser = (TextView) rootView.findViewById(
				ResUtils.getViewId(getActivity(), "tv_go_switch_user", "id"));
		btnCancelAutoLogin = (Button) rootView.findViewById(
				ResUtils.getViewId(getActivity(),
						"kkk_btn_cancel_auto_login", "id"));
		llLogin = (LinearLayout) rootView.findViewById(
				ResUtils.getViewId(getActivity(), "kkk_ll_login", "id"));
		llAgreement = (LinearLayout) rootView.findViewById(
				ResUtils.getViewId(getActivity(), "kkk_ll_xieyi", "id"));
		ivCheck = (ImageView) rootView.findViewById(
				ResUtils.getViewId(getActivity(), "kkk_iv_check", "id"));
		tvLoginHistory = (TextView) rootView.findViewById(
				ResUtils.getViewId(getActivity(), "tv_go_login_history", "id"));

		// Both icons are loaded once and kept so toggleAgreement can swap them without further
		// lookups.
		checkedIcon = getResources().getDrawable(ResUtils.getViewId(
				getActivity(), "kkk_icon_checked", "drawable"));
		uncheckedIcon = getResources().getDrawable(ResUtils.getViewId(
				getActivity(), "kkk_icon_check", "drawable"));
		// The agreement starts out checked each time the views are built.
		ivCheck.setImageDrawable(checkedIcon);
		agreed = true;

		llAccountLogin.setOnClickListener(this);
		rlPhoneLogin.setOnClickListener(this);
		llWxLogin.setOnClickListener(this);
		tvGameServer.setOnClickListener(this);
		tvGamePrivacy.setOnClickListener(this);
		ivCheck.setOnClickListener(this);
		btnCancelAutoLogin.setOnClickListener(this);
		tvSwitchUser.setOnClickListener(this);

		// The welcome banner and the cancel button stay hidden until showWelcomeBack.
		llLoginHintContainer.setVisibility(View.GONE);
		btnCancelAutoLogin.setVisibility(View.GONE);

		// A long press shows a toast when one-click login is allowed but LoginActivity has no Ali
		// key. Returning false leaves the long press unconsumed, so the normal click still runs on
		// release.
		rlPhoneLogin.setOnLongClickListener(
				new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (isLoginTypeEnabled(1)) {
							if (TextUtils.isEmpty(
									loginActivity.getAliKey())) {
								ToastUtil.toastInfo(getActivity(),
										"未配置ali key");
							}
						}
						return false;
					}
				});
		updateLoginHistory();
	}

	private void updateLoginHistory() {
		// Loads at most five locally stored users. A null or empty list hides both the history
		// link and the switch-user link.
		ArrayList<StoredUser> userList =
				UserHelper.getLocalUserLimit5(getActivity());
		if (userList == null || userList.size() == 0) {
			tvLoginHistory.setVisibility(View.GONE);
			tvSwitchUser.setVisibility(View.GONE);
		} else {
			tvLoginHistory.setVisibility(View.VISIBLE);
			tvSwitchUser.setVisibility(View.VISIBLE);
			// The history link gets its click listener only here, so it is clickable only when
			// stored users exist.
			tvLoginHistory.setOnClickListener(this);
			tvLoginHistory.setText("最近登录账号");
			tvLoginHistory.getPaint().setFlags(
					Paint.UNDERLINE_TEXT_FLAG);
		}
	}

	/**
	 * Maps codes 0–3 to the server's type names. Any other code leaves loginTypeStr null, and
	 * since equals(null) is false the type counts as disabled.
	 */
	private boolean isLoginTypeEnabled(int type) {
		String loginTypeStr = null;
		switch (type) {
			case 0:
				loginTypeStr = "account";
				break;
			case 1:
				loginTypeStr = "phone_oneclick";
				break;
			case 2:
				loginTypeStr = "phone_code";
				break;
			case 3:
				loginTypeStr = "wechat";
				break;
		}
		// A type is enabled when any entry in the init config's loginTypes matches its name
		// exactly.
		String types[] =
				KKKCoreManager.getInstance()
						.getInitKKK().loginRegister.login.loginTypes;
		for (String allowedType : types) {
			if (allowedType.equals(loginTypeStr)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This method only hides entries, so anything left visible comes from the layout. The phone
	 * entry stays if either one-click or code login is allowed. WeChat needs its type allowed, the
	 * WeChat app installed and a non-empty app id.
	 */
	private void updateLoginTypeVisibility() {
		if (!isLoginTypeEnabled(0)) {
			llAccountLogin.setVisibility(View.GONE);
		}
		if (!isLoginTypeEnabled(1)
				&&
				!isLoginTypeEnabled(2)) {
			rlPhoneLogin.setVisibility(View.GONE);
		}
		if (!isLoginTypeEnabled(3)) {
			llWxLogin.setVisibility(View.GONE);
		} else {
			if (!AppUtils.isPackageInstalled(getActivity(),
					"com.tencent.mm")) {
				llWxLogin.setVisibility(View.GONE);
			}
		}
		if (TextUtils.isEmpty(loginActivity.getWxAppId())) {
			llWxLogin.setVisibility(View.GONE);
		}
	}

	/**
	 * Flips the flag and the icon together so the checkbox image always matches agreed.
	 */
	private void toggleAgreement() {
		if (agreed) {
			agreed = false;
			ivCheck.setImageDrawable(uncheckedIcon);
		} else {
			agreed = true;
			ivCheck.setImageDrawable(checkedIcon);
		}
	}

	private void initWxApi() {
		// Without an app id, wxApi stays null and the WeChat click sends nothing.
		if (!TextUtils.isEmpty(loginActivity.getWxAppId())) {
			wxApi = WXAPIFactory.createWXAPI(getActivity(),
					loginActivity.getWxAppId(), false);
			wxApi.registerApp(loginActivity.getWxAppId());
		}
	}

	/**
	 * The inverse of showWelcomeBack; it also refreshes the history links, since the stored user
	 * list may have changed.
	 */
	public void showMainOptions() {
		llLoginHintContainer.setVisibility(View.GONE);
		btnCancelAutoLogin.setVisibility(View.GONE);
		llLogin.setVisibility(View.VISIBLE);
		llAgreement.setVisibility(View.VISIBLE);
		updateLoginHistory();
	}

	/**
	 * The greeting uses the stored user's nickname if the session username is found locally,
	 * otherwise the raw username. For example, showWelcomeBack(1) hides the options and, 2000 ms
	 * later, the handler receives 202.
	 */
	public void showWelcomeBack(int type) {
		StoredUser user = UserHelper.getUserInfo(getActivity(),
				SessionManager.currentSession.userName);
		if (user != null) {
			String nick = Utils.getUserNickName(user);
			tvLoginHint.setText("欢迎回来，" + nick);
		} else {
			tvLoginHint.setText(
					"欢迎回来，" + SessionManager.currentSession.userName);
		}
		// Only the history link is hidden; the switch-user link keeps the visibility
		// updateLoginHistory gave it, so it stays available as a way out that also cancels
		// auto-login.
		tvLoginHistory.setVisibility(View.GONE);
		llLoginHintContainer.setVisibility(View.VISIBLE);
		btnCancelAutoLogin.setVisibility(View.VISIBLE);
		llLogin.setVisibility(View.GONE);
		llAgreement.setVisibility(View.GONE);

		// 2秒后自动登录
		if (type == 0) {
			handler.sendEmptyMessageDelayed(201, 2000);
		} else {
			handler.sendEmptyMessageDelayed(202, 2000);
		}
	}

	@Override
	public void onClick(View v) {
		// Each login entry shows the same toast and stops when the agreement is unchecked.
		if (v == llAccountLogin) {
			if (!agreed) {
				ToastKKK.show(getActivity(), "请先阅读并同意游戏用户服务协议和隐私政策");
			} else {
				loginActivity.switchFragment(
						"LoginAccount");
				K3TrackEventManager.getInstance().invokeTrackEvent(getActivity(), 2, 20102);
			}
		} else if (v == rlPhoneLogin) {
			if (!agreed) {
				ToastKKK.show(getActivity(), "请先阅读并同意游戏用户服务协议和隐私政策");
			} else {
				// One-click login is tried only when the auth helper exists and the SIM check
				// passed; otherwise it goes straight to the phone-code page.
				if (AliAuthUtils.getPhoneNumberAuthHelper() != null &&
						AliAuthUtils.isGetSIMOK
				) {
					loginActivity.showLoading();
					AliAuthUtils.getLoginToken(getActivity());
					K3TrackEventManager.getInstance().invokeTrackEvent(getActivity(), 2, 20401);
					// If no Ali callback has arrived within 6000 ms, message 301 switches to the
					// phone page.
					handler.sendEmptyMessageDelayed(301, 6000);
				} else {
					loginActivity.switchFragment("LoginPhone");
				}
                // Logged in both branches, after either one-click or the phone page has been
                // chosen.
                K3TrackEventManager.getInstance().invokeTrackEvent(getActivity(), 2, 20103);
			}
		} else if (v == llWxLogin) {
			if (!agreed) {
				ToastKKK.show(getActivity(), "请先阅读并同意游戏用户服务协议和隐私政策");
			} else {
				// The request is skipped when wxApi is null, but the event below is still logged.
				if (wxApi != null) {
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo,snsapi_friend," +
							"snsapi_message,snsapi_contact";
					req.state = "none";
					wxApi.sendReq(req);
				}
				K3TrackEventManager.getInstance().invokeTrackEvent(getActivity(), 2, 20104);
			}
		} else if (v == tvGameServer) {
			K3WebWithOutX5Activity.start(getActivity(),
					KKKCoreManager.getInstance().
							getInitKKK().loginRegister.register.xieyiUrl);
		} else if (v == tvGamePrivacy) {
			// The privacy page address is chosen by the metadata flag read from the app.
			if (MetaDataUtil.getMaJiaFlag(getActivity())) {
				K3WebWithOutX5Activity.start(getActivity(),
						"https://sdkapi.brand-b.example/myinsi.html");
			} else {
				K3WebWithOutX5Activity.start(getActivity(),
						"https://sdkapi.brand-a.example/yinsi.html");
			}
		} else if (v == btnCancelAutoLogin) {
			// Setting the flag before redrawing turns any queued 201/202 message into a no-op.
			autoLoginCancelled = true;
			showMainOptions();
		} else if (v == ivCheck) {
			toggleAgreement();
		} else if (v == tvLoginHistory) {
			loginActivity.switchFragment(
					"LoginSwitchAccount");
		} else if (v == tvSwitchUser) {
			// Cancels auto-login before leaving, so a queued welcome-back login cannot fire while
			// another account is being picked.
			autoLoginCancelled = true;
			loginActivity.switchFragment(
					"LoginSwitchAccount");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// loginActivity is refreshed on every call, but the views are built only once.
		loginActivity = (LoginActivity) getActivity();
		// rootView is cached, so later calls return the same view without rebuilding it or
		// restoring the session again.
		if (rootView == null) {
			rootView = inflater.inflate(ResUtils.getViewId(getActivity(),
					"kkk_login_choose", "layout"), container, false);
			initViews(rootView);

			// 根据开关选择展示的登录方式
			updateLoginTypeVisibility();

			// 初始化微信
			initWxApi();

			// Fills SessionManager.currentSession; null means there is no saved session and the
			// main options stay.
			SessionManager.restoreSession(
					getActivity().getApplicationContext());
			if (SessionManager.currentSession != null) {
				LogKKK.d(
						"KKKCoreSession.mSession != null " +
								SessionManager.currentSession.toString());
				// A nonzero uid with a token selects token login; otherwise a username plus
				// password selects password login. phoneRegFlag suppresses both, leaving the main
				// options shown.
				if (SessionManager.currentSession.sessionId != 0 &&
						!TextUtils.isEmpty(
								SessionManager.currentSession.access_token)) {
					if (!SessionManager.phoneRegFlag) {
						showWelcomeBack(0);
					}
				} else {
					if (!TextUtils.isEmpty(
							SessionManager.currentSession.userName) &&
							!TextUtils.isEmpty(
									SessionManager.currentSession.password)) {
						if (!SessionManager.phoneRegFlag) {
							showWelcomeBack(1);
						}
					}
				}
			}
			// Logs the same event with an extra value chosen by phoneRegFlag.
			if (!SessionManager.phoneRegFlag) {
				K3TrackEventManager.getInstance().invokeTrackEvent(getActivity(), 2, 20101, "0");
			} else {
				K3TrackEventManager.getInstance().invokeTrackEvent(getActivity(), 2, 20101, "2");
			}
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops any message still queued after the view is gone from starting a login. Because
		// rootView is cached, a reattached view goes through onResume and shows the main options.
		autoLoginCancelled = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// After any cancellation, returning to the page shows the login options instead of the
		// welcome banner.
		if (autoLoginCancelled) {
			showMainOptions();
		}
	}
}
