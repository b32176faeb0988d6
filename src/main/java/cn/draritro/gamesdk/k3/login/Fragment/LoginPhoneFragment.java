/*
 * Shows the phone login page. onCreateView inflates and wires the views once. The get-code tap
 * hands the trimmed phone number to LoginActivity.sendPhoneVerificationCode, and the return tap
 * tracks an event and goes back.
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

/**
 * 手机号登录界面：输入手机号获取短信验证码，验证码在下一页输入
 */
public class LoginPhoneFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	private LoginActivity loginActivity;

	private ImageView ivReturn;
	private EditText etPhone;
	private Button btnGetCode;

	private void initViews(View rootView) {
		((TextView) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_tv_title", "id"))).setText("手机登录");
		ivReturn = (ImageView) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_iv_return", "id"));
		etPhone = (EditText) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_et_phone", "id"));
		btnGetCode = (Button) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_btn_get_code", "id"));

		ivReturn.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnGetCode) {
			// No empty or format check happens here, unlike the account page. The trimmed text,
			// even an empty string, goes straight to LoginActivity, and no tracking event is sent
			// for this tap.
			loginActivity.sendPhoneVerificationCode(etPhone.getText().toString().trim());
		} else if (v == ivReturn) {
			K3TrackEventManager.getInstance().invokeTrackEvent(getActivity(), K3TrackEventTag.TRACK_EVENT_LOGIN_REG,
					K3TrackEventTag.LoginRegEvent.OPT_PHONE_RETURN_BTN);
			loginActivity.onBackPressed();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Reassigned on every onCreateView so it matches the current host. The cast fails under
		// any other activity.
		loginActivity = (LoginActivity) getActivity();
		// Because the view is cached, the origin value is read from LoginActivity and tracked only
		// when the page is first built, not each time it is shown again.
		if (rootView == null) {
			rootView = inflater.inflate(ResUtils.getViewId(getActivity(), "kkk_login_phone", "layout"), container, false);
			initViews(rootView);
			// 带上进入手机登录页的来源（0 一键登录失败，1 一键登录页切换，2 未启用一键登录）
			K3TrackEventManager.getInstance().invokeTrackEvent(getActivity(), K3TrackEventTag.TRACK_EVENT_LOGIN_REG,
					K3TrackEventTag.LoginRegEvent.OPT_SHOW_PHONE_PAGE, loginActivity.getLoginPhoneCodePageOrigin());
		}
		return rootView;
	}
}
