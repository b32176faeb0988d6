/*
 * Shows the account and password login page inside LoginActivity. onCreateView inflates and wires
 * the views once and prefills the most used stored account. Taps either validate the input and
 * hand it to LoginActivity.startLogin, switch to the register page, or go back. After a login tap
 * the button stays disabled until LoginActivity calls onLoginFailed. accountLoginData is shared
 * with RegisterFragment for the same input checks.
 */
package cn.draritro.gamesdk.k3.login.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draritro.gamesdk.base.track.K3TrackEventManager;
import cn.draritro.gamesdk.base.track.K3TrackEventTag;
import cn.draritro.gamesdk.k3.entity.StoredUser;
import cn.draritro.gamesdk.k3.login.LoginActivity;
import cn.draritro.gamesdk.k3.util.ResUtils;
import cn.draritro.gamesdk.k3.util.ToastKKK;
import cn.draritro.gamesdk.k3.util.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号密码登录界面，可去快速注册
 */
public class LoginAccountFragment extends Fragment implements View.OnClickListener {
	/**
	 * Kept across onCreateView calls, so the layout is inflated, initViews runs and the page-shown
	 * event is tracked only once per fragment instance.
	 */
	private View rootView;
	private LoginActivity loginActivity;

	private ImageView ivReturn;
	private EditText etAccount;
	private EditText etPassword;
	private Button btnLogin;
	private TextView tvRegister;

	private void initViews(View rootView) {
		((TextView) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_tv_title", "id"))).setText("账号登录");
		ivReturn = (ImageView) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_iv_return", "id"));
		etAccount = (EditText) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_et_account", "id"));
		etPassword = (EditText) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_et_password", "id"));
		btnLogin = (Button) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_btn_login", "id"));
		tvRegister = (TextView) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_tv_register", "id"));

		ivReturn.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		tvRegister.setOnClickListener(this);

		// 默认填入登录次数最多的账号
		StoredUser user = UserHelper.getAccountUserByMaxLoginCount(getActivity());
		// No stored account, or one without an account name, leaves the field empty.
		if (user != null && !TextUtils.isEmpty(user.account)) {
			etAccount.setText(user.account);
		}
	}

	/**
	 * 登录失败：清空密码，登录按钮恢复可点
	 */
	public void onLoginFailed() {
		// Views exist only after onCreateView, so a call before that does nothing. btnLogin is set
		// in the same initViews call, so it is non-null whenever etPassword is.
		if (etPassword != null) {
			etPassword.setText("");
			btnLogin.setEnabled(true);
		}
	}

	/**
	 * 账号、密码都已填写时给出 {"username","password"}，有一项为空时提示并返回 null（注册页同用）
	 */
	static JSONObject accountLoginData(Context context, EditText etAccount, EditText etPassword) {
		// The account is trimmed but the password is not, so leading or trailing spaces in a
		// password are sent as typed.
		String account = etAccount.getText().toString().trim();
		String password = etPassword.getText().toString();
		if (TextUtils.isEmpty(account)) {
			ToastKKK.show(context, "请输入账号");
			return null;
		}
		if (TextUtils.isEmpty(password)) {
			ToastKKK.show(context, "请输入密码");
			return null;
		}
		JSONObject loginData = new JSONObject();
		try {
			loginData.put("username", account);
			loginData.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return loginData;
	}

	@Override
	public void onClick(View v) {
		if (v == btnLogin) {
			// A null result means a toast was already shown, so no tracking event is sent and the
			// button stays enabled.
			JSONObject loginData = accountLoginData(getActivity(), etAccount, etPassword);
			if (loginData == null) {
				return;
			}
			K3TrackEventManager.getInstance().invokeTrackEvent(getActivity(), K3TrackEventTag.TRACK_EVENT_LOGIN_REG,
					K3TrackEventTag.LoginRegEvent.OPT_CLICK_ACCOUNT_LOGIN_BTN);
			// 防止重复点击，失败时由 onLoginFailed 恢复
			btnLogin.setEnabled(false);
			loginActivity.startLogin(1, loginData);
		} else if (v == tvRegister) {
			K3TrackEventManager.getInstance().invokeTrackEvent(getActivity(), K3TrackEventTag.TRACK_EVENT_LOGIN_REG,
					K3TrackEventTag.LoginRegEvent.OPT_CLICK_ACCOUNT_QUICK_REG_BTN);
			loginActivity.switchFragment("Register");
		} else if (v == ivReturn) {
			K3TrackEventManager.getInstance().invokeTrackEvent(getActivity(), K3TrackEventTag.TRACK_EVENT_LOGIN_REG,
					K3TrackEventTag.LoginRegEvent.OPT_CLICK_ACCOUNT_RETURN_BTN);
			loginActivity.onBackPressed();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Read again on every onCreateView so it follows the current host. The cast fails if the
		// fragment is hosted by any other activity.
		loginActivity = (LoginActivity) getActivity();
		// On a repeat call the cached view is returned as is, keeping any text already typed.
		if (rootView == null) {
			rootView = inflater.inflate(ResUtils.getViewId(getActivity(), "kkk_login_account", "layout"), container, false);
			initViews(rootView);
			K3TrackEventManager.getInstance().invokeTrackEvent(getActivity(), K3TrackEventTag.TRACK_EVENT_LOGIN_REG,
					K3TrackEventTag.LoginRegEvent.OPT_SHOW_ACCOUNT_LOGIN_PAGE);
		}
		return rootView;
	}
}
