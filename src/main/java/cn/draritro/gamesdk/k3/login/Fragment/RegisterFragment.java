/*
 * Shows the account registration page inside LoginActivity. Input is checked with
 * LoginAccountFragment.accountLoginData and then passed to LoginActivity.startRegister, with the
 * register button disabled until onRegisterFailed re-enables it. Other taps switch to the account
 * login page or go back, each with a tracking event. isActive follows the fragment's resume and
 * pause.
 */
package cn.draritro.gamesdk.k3.login.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draritro.gamesdk.base.track.K3TrackEventManager;
import cn.draritro.gamesdk.base.track.K3TrackEventTag;
import cn.draritro.gamesdk.k3.login.LoginActivity;
import cn.draritro.gamesdk.k3.util.ResUtils;

import org.json.JSONObject;

/**
 * 账号注册界面，注册成功即登录
 */
public class RegisterFragment extends Fragment implements View.OnClickListener {
	/**
	 * 注册页正在显示；隐藏时 LoginActivity 会调用 onPause
	 */
	public boolean isActive;

	/**
	 * Cached so later onCreateView calls reuse the same views and the page-shown event is tracked
	 * once per instance.
	 */
	private View rootView;
	private LoginActivity loginActivity;

	private ImageView ivReturn;
	private EditText etAccount;
	private EditText etPassword;
	private Button btnRegister;
	private TextView tvGoLogin;

	private void initViews(View rootView) {
		((TextView) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_tv_title", "id"))).setText("注册账号");
		ivReturn = (ImageView) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_iv_return", "id"));
		etAccount = (EditText) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_et_reg_account", "id"));
		etPassword = (EditText) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_et_reg_password", "id"));
		btnRegister = (Button) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_btn_register", "id"));
		tvGoLogin = (TextView) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_tv_go_login", "id"));

		ivReturn.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		tvGoLogin.setOnClickListener(this);
	}

	/**
	 * 注册失败：注册按钮恢复可点
	 */
	public void onRegisterFailed() {
		// btnRegister is null until onCreateView has run, so an earlier failure report is ignored.
		if (btnRegister != null) {
			btnRegister.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnRegister) {
			// Uses the same checks and toasts as account login, so registration data has the same
			// username and password keys. A null result means a toast was already shown.
			JSONObject registerData = LoginAccountFragment.accountLoginData(getActivity(), etAccount, etPassword);
			if (registerData == null) {
				return;
			}
			K3TrackEventManager.getInstance().invokeTrackEvent(getActivity(), K3TrackEventTag.TRACK_EVENT_LOGIN_REG,
					K3TrackEventTag.LoginRegEvent.OPT_CLICK_REG_BTN);
			// Disabled before the request to block repeated taps. Until onRegisterFailed is called
			// it stays disabled.
			btnRegister.setEnabled(false);
			loginActivity.startRegister(registerData);
		} else if (v == tvGoLogin) {
			K3TrackEventManager.getInstance().invokeTrackEvent(getActivity(), K3TrackEventTag.TRACK_EVENT_LOGIN_REG,
					K3TrackEventTag.LoginRegEvent.OPT_CLICK_REG_HAS_ACCOUNT_BTN);
			// Switches to account login without carrying the typed text along.
			loginActivity.switchFragment("LoginAccount");
		} else if (v == ivReturn) {
			K3TrackEventManager.getInstance().invokeTrackEvent(getActivity(), K3TrackEventTag.TRACK_EVENT_LOGIN_REG,
					K3TrackEventTag.LoginRegEvent.OPT_CLICK_REG_RETURN_BTN);
			loginActivity.onBackPressed();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The cast fails if the fragment is hosted by any activity other than LoginActivity.
		loginActivity = (LoginActivity) getActivity();
		if (rootView == null) {
			rootView = inflater.inflate(ResUtils.getViewId(getActivity(), "kkk_register", "layout"), container, false);
			initViews(rootView);
			K3TrackEventManager.getInstance().invokeTrackEvent(getActivity(), K3TrackEventTag.TRACK_EVENT_LOGIN_REG,
					K3TrackEventTag.LoginRegEvent.OPT_SHOW_REG_ACCOUNT_PAGE);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// True only between onResume and onPause, so a page that is built but paused reads as
		// inactive.
		isActive = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		isActive = false;
	}
}
