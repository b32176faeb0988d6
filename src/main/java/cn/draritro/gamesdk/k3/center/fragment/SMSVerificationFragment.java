/*
 * Sends an SMS code for the chosen verify type and runs a countdown on the resend button. On
 * submit it stores the typed code in the current session and asks K3CenterFragmentManager for
 * request 3002. The phone number is looked up from the session once and reused for every resend.
 * The timeout and code_sign from the send response are saved into the session for the later
 * request. codeSent stops a recreated view from sending again. resendButton is set to null when
 * the view is destroyed, so late countdown or network callbacks leave the old view alone.
 */
package cn.draritro.gamesdk.k3.center.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.draritro.gamesdk.base.track.K3TrackEventManager;
import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.center.K3CenterActivity;
import cn.draritro.gamesdk.k3.center.K3CenterFragmentManager;
import cn.draritro.gamesdk.k3.entity.Session;
import cn.draritro.gamesdk.k3.ui.TimeDownHelper;
import cn.draritro.gamesdk.k3.util.LogKKK;
import cn.draritro.gamesdk.k3.util.ResUtils;
import cn.draritro.gamesdk.k3.util.ToastKKK;
import cn.draritro.gamesdk.k3.util.Utils;
import cn.draritro.gamesdk.sdk.http.GameApi;
import cn.draritro.gamesdk.sdk.http.HttpResponse;
import cn.draritro.gamesdk.sdk.http.ResponseCallback;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 短信验证页：给手机发验证码，输入后按验证类型提交（K3CenterFragmentManager 的 3002）。
 * 验证类型 VERIFY_TYPE：0 绑定、2 更换（发到新输入的手机号），1 解绑、3 验证原手机号（发到已绑定的手机号）；
 * FROM_TYPE 为从哪个功能来（6000 修改密码、4000 实名、-1 外部打开）
 */
public class SMSVerificationFragment extends K3BaseFragment {

    private EditText codeEdit;
    private Button resendButton;
    /**
     * Set in onCreateView before getPhone runs, because getPhone uses it to choose which number to
     * read.
     */
    private int verifyType;
    /**
     * Set to true on the first automatic send and never reset. While this fragment instance lives,
     * rebuilding its view does not send another code, but the resend button still can.
     */
    private boolean codeSent;
    /**
     * 验证码发送的手机号，页面第一次创建时确定
     */
    private String phone;

    public static SMSVerificationFragment newInstance(int typeId, HashMap<String, Object> data) {
        Bundle args = new Bundle();
        args.putInt("TYPE", typeId);
        args.putSerializable("DATA", data);
        SMSVerificationFragment fragment = new SMSVerificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentSwitcher.onCreateView(this);
        // With only FROM_TYPE present (for example FROM_TYPE 6000 from the password entry), the
        // type defaults to 3.
        HashMap<String, Object> data = getData();
        // 只带 FROM_TYPE 来的（修改密码）是验证原手机号
        verifyType = data.containsKey("VERIFY_TYPE") ? (Integer) data.get("VERIFY_TYPE") : 3;
        View view = inflater.inflate(ResUtils.getViewId(getContext(), "kkk_sms_verification", "layout"), container, false);
        codeEdit = (EditText) view.findViewById(ResUtils.getViewId(getContext(), "kkk_et_sms_code", "id"));
        resendButton = (Button) view.findViewById(ResUtils.getViewId(getContext(), "kkk_btn_sms_resend", "id"));
        ((TextView) view.findViewById(ResUtils.getViewId(getContext(), "kkk_tv_sms_phone", "id")))
                .setText("验证码将发送至" + Utils.dealPhoneNumber(getPhone()));
        // The tags let the shared onClick tell the buttons apart. Only 1000 is tested, so any
        // other tag is handled as a submit.
        resendButton.setTag(1000);
        resendButton.setOnClickListener(this);
        View submit = view.findViewById(ResUtils.getViewId(getContext(), "kkk_btn_sms_submit", "id"));
        submit.setTag(2000);
        submit.setOnClickListener(this);
        K3TrackEventManager.getInstance().invokeTrackEvent(getContext(), 5, 51001, "", "", "", "");
        if (!codeSent) {
            sendCode();
        }
        return view;
    }

    private String getPhone() {
        // The result is cached after the first non-null lookup. Types 1 and 3 read session.mobile;
        // types 0 and 2 read session.inputMobile. For example, type 2 sends to the newly entered
        // number. A null number comes back as "" but is not cached, so the next call looks it up
        // again.
        if (phone == null) {
            Session session = SessionManager.currentSession;
            phone = verifyType == 1 || verifyType == 3 ? session.mobile : session.inputMobile;
        }
        return phone == null ? "" : phone;
    }

    private void sendCode() {
        // The flag is set before the request goes out, so a view rebuilt while the request is
        // still pending does not trigger a second send.
        codeSent = true;
        // The application context is taken once, while the fragment is attached. The callback can
        // then show toasts even if getContext would return null by the time the response arrives.
        final Context context = getContext().getApplicationContext();
        // The countdown starts before the response, so resend is disabled at once. On a non-zero
        // code the countdown is cancelled and resend is enabled again.
        startCountDown();
        GameApi.sendSmsCode(context, verifyType, getPhone(), new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.code != 0) {
                    K3TrackEventManager.getInstance().invokeTrackEvent(context, 5, 51004, "", "", "", "");
                    TimeDownHelper.cancel();
                    showResend("重发");
                    ToastKKK.show(context, "发送验证码失败：" + response.msg);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.data);
                    // Both keys are required. If either is missing, the exception is only printed,
                    // the success toast is skipped, and the session keeps any earlier values.
                    SessionManager.currentSession.verCodeTimeOut = jsonObject.getString("timeout");
                    SessionManager.currentSession.verCodeCodeSign = jsonObject.getString("code_sign");
                    ToastKKK.show(context, "验证码已发送");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void startCountDown() {
        TimeDownHelper.start(new TimeDownHelper.TimeCallback() {
            @Override
            public void onTime(int time) {
                // Each tick shows the remaining seconds. At zero the text becomes the retry label,
                // and showResend treats that label as the signal to enable the button.
                showResend(time > 0 ? time + "秒" : "重发");
            }
        });
    }

    private void showResend(String text) {
        if (resendButton != null) {
            resendButton.setText(text);
            // The button is enabled only when the text equals the retry label, so any seconds text
            // disables it.
            resendButton.setEnabled("重发".equals(text));
        }
    }

    @Override
    public void onClick(View v) {
        // A resend ignores codeSent and always sends a new request.
        if ((Integer) v.getTag() == 1000) {
            sendCode();
            return;
        }
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastKKK.show(getContext(), "请输入验证码");
            return;
        }
        K3TrackEventManager.getInstance().invokeTrackEvent(getContext(), 5, 51003, "", "", "", "");
        // The code travels through the session, not the request arguments. Request 3002 itself
        // gets false, the verify type and, in the first branch, the source type.
        SessionManager.currentSession.code = code;
        HashMap<String, Object> data = getData();
        LogKKK.d("短信验证 verifyType = " + verifyType + " , data = " + data);
        K3CenterActivity activity = (K3CenterActivity) getActivity();
        // 带来源页或验证原手机号时多传来源页类型，验证原号码没有来源时回到选择绑定操作页
        if (data.containsKey("FROM_TYPE") || verifyType == 3) {
            // From the password entry, fromType is 6000 with type 3. Coming from
            // SelectBindActionFragment with type 1, there is no FROM_TYPE, so the else branch is
            // taken.
            int fromType = data.containsKey("FROM_TYPE") ? (Integer) data.get("FROM_TYPE") : 3000;
            K3CenterFragmentManager.getInstance().invokeReqApi(activity, 3002, fragmentSwitcher, false, verifyType, fromType);
        } else {
            K3CenterFragmentManager.getInstance().invokeReqApi(activity, 3002, fragmentSwitcher, false, verifyType);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once this is null, showResend does nothing when a countdown tick or network response
        // arrives after the view is gone.
        resendButton = null;
    }
}
