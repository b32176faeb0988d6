/*
 * Shows the SMS-code entry page for the phone number held by LoginActivity; once every code box is
 * filled, it calls startLogin with type 3 and a phone/code payload. A TimeDownHelper countdown
 * sends each tick as message 101 to a Handler. The handler updates the resend button and tells the
 * activity whether a new code may be sent. isCountDown keeps startCountDown from starting a second
 * timer, while restartCountDown always cancels and restarts. Clicks are routed by integer view
 * tags rather than view identity.
 */
package cn.draritro.gamesdk.k3.login.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draritro.gamesdk.k3.KKKCoreManager;
import cn.draritro.gamesdk.sdk.http.K3WebWithOutX5Activity;
import cn.draritro.gamesdk.k3.login.LoginActivity;
import cn.draritro.gamesdk.k3.ui.DialogHelper;
import cn.draritro.gamesdk.k3.ui.TimeDownHelper;
import cn.draritro.gamesdk.k3.ui.VerificationCodeView;
import cn.draritro.gamesdk.k3.util.LogKKK;
import cn.draritro.gamesdk.k3.util.ResUtils;
import cn.draritro.gamesdk.k3.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPhoneVerificationCodeFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private boolean isDestroyed;
    private LoginActivity activity;
    private VerificationCodeView codeView;

    private TextView customerServiceText;
    private TextView phoneHintText;

    private Button resendButton;
    private ImageView backIcon;
    /**
     * True from the time a countdown is started until a tick reaches zero.
     */
    private boolean isCountDown;
    private boolean skipOnResume;

    // 使用Handler实时更新短信验证码倒计时
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 计时器更新
            if (msg.what == 101) {
                updateCountDown((Integer) msg.obj);
            }

            else if (msg.what == 102) {

            }
        }
    };

    /**
     * For example, a tick of 5 shows "5", disables the button and reports false to the activity; a
     * tick of 0 or less shows "重发", enables it and reports true. The null check covers ticks that
     * arrive before the views exist.
     */
    private void updateCountDown(int countdown) {
        if (resendButton != null) {
            if (countdown <= 0) {
                isCountDown = false;
                resendButton.setText("重发");
                resendButton.setEnabled(true);
                activity.setSendVerCodeCountDown(true);
            } else {
                resendButton.setText("" + countdown);
                resendButton.setEnabled(false);
                activity.setSendVerCodeCountDown(false);
            }
        }
    }

    // 初始化标题栏、返回按钮和验证码相关控件
    private void initViews(View rootView) {
        TextView tvTitle = (TextView) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_tv_title", "id"));
        tvTitle.setText("手机登录");

        // backIcon must be found before initCodeViews, because that method calls
        // bindClickListeners, which sets a tag and listener on backIcon.
        backIcon = (ImageView) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_iv_return", "id"));

        initCodeViews(rootView);
        bindClickListeners();
    }

    // 处理并绑定验证码控件、控件事件
    private void initCodeViews(View rootView) {
        codeView = (VerificationCodeView) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_my_code", "id"));
        phoneHintText = (TextView) rootView
                .findViewById(ResUtils.getViewId(getActivity(), "kkk_tv_show_number", "id"));
        resendButton = (Button) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_tv_report", "id"));
        customerServiceText = (TextView) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_tv_gm", "id"));
        customerServiceText.setText(Html.fromHtml("<u>联系客服</u>"));
        // activity has to be assigned before initViews runs; onCreateView does that first.
        phoneHintText.setText("验证码已发送至" + Utils.dealPhoneNumber(activity.getPhoneNumber()));
        // Focuses the code boxes so typing can start right away.
        codeView.getFocus();
        codeView.setVerificationCodeViewListener(new VerificationCodeView.VerificationCodeViewListener() {
            @Override
            public void onCodeViewFilled(String code) {
                // Called once all code boxes are filled, with the full code string.
                JSONObject loginData = new JSONObject();
                try {
                    loginData.put("phone", activity.getPhoneNumber());
                    loginData.put("code", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity
                        .startLogin(3, loginData);
            }
        });
        bindClickListeners();
    }

    private void bindClickListeners() {
        // These tags are the values onClick switches on: 1003 is customer service, 1004 is resend
        // and 1000 is back. Calling this again just replaces the same tags and listeners.
        customerServiceText.setTag(1003);
        resendButton.setTag(1004);
        backIcon.setTag(1000);
        customerServiceText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        resendButton.setOnClickListener(this);
    }

    /**
     * The null check allows calls before the view has been created.
     */
    public void refreshPhoneHint() {
        if (phoneHintText != null) {
            phoneHintText.setText("验证码已发送至" + Utils.dealPhoneNumber(activity.getPhoneNumber()));
        }
    }

    // 开始倒计时
    public synchronized void startCountDown() {
        // If a timer is already running, no new one is started; the running timer's ticks keep
        // driving the button.
        if (!isCountDown) {
            isCountDown = true;
            if (!TimeDownHelper.isRunning()) {
                TimeDownHelper.start(new TimeDownHelper.TimeCallback() {
                    @Override
                    public void onTime(int time) {
                        Message msg = new Message();
                        msg.what = 101;
                        msg.obj = time;
                        handler.sendMessage(msg);
                    }
                });
            }
        }
    }

    // 重新开始倒计时
    public synchronized void restartCountDown() {
        // Unlike startCountDown, this ignores isCountDown and always replaces any running timer
        // with a fresh one.
        isCountDown = true;
        LogKKK.d("resetVerificationCodeCountDown");
        if (TimeDownHelper.isRunning()) {
            TimeDownHelper.cancel();
            LogKKK.d("TimeDownHelper.isRunning, cancel now!");
        }
        TimeDownHelper.start(new TimeDownHelper.TimeCallback() {
            @Override
            public void onTime(int time) {
                Message msg = new Message();
                msg.what = 101;
                msg.obj = time;
                handler.sendMessage(msg);
            }
        });
    }

    // 重置验证码
    public void resetCode() {
        codeView.resetCode();
    }

    // 开始获取验证码
    public synchronized void requestCode() {
        // Asks the activity to send a code to the phone number it currently holds.
        activity.postPhoneCode(activity.getPhoneNumber());
    }

    @Override
    public void onClick(View v) {
        // Views without a tag are ignored; the tag is unboxed from an Integer.
        if (v.getTag() != null) {
            switch ((int) v.getTag()) {
                // 客服界面
                case 1003:
                    // Set before leaving, so the next onResume does not take up the running
                    // countdown.
                    skipOnResume = true;
                    if (!TextUtils
                            .isEmpty(KKKCoreManager
                                    .getInstance()
                                    .getInitKKK().gmInfo)) {
                        DialogHelper
                                .newDialog(getActivity(),
                                        KKKCoreManager
                                                .getInstance().getInitKKK().gmInfo,
                                        null)
                                .show();
                    } else {
                        K3WebWithOutX5Activity.start(getActivity(),
                                KKKCoreManager.getInstance().getInitKKK().gmUrl);
                    }
                    break;

                // 关闭返回键
                case 1000:
                case 1002:
                    activity.switchFragment("LoginPhone");
                    break;

                case 1004:
                    // The countdown starts before the request is sent, so the button is disabled
                    // at once; if a countdown is already running, nothing new starts.
                    startCountDown();
                    requestCode();
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view and activity are set up only on the first call; later calls return the cached
        // view.
        if (mView == null) {
            mView = inflater.inflate(ResUtils.getViewId(getActivity(), "kkk_login_phone_verification_code", "layout"),
                    container, false);
            activity = (LoginActivity) getActivity();
            initViews(mView);
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        // Cancels the timer when the fragment is destroyed so no further ticks are posted.
        TimeDownHelper.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the page takes up a countdown still running, unless the customer service page
        // was just visited; with none running no code was sent, so none starts. The flag is always
        // cleared afterwards.
        if (!skipOnResume && TimeDownHelper.isRunning()) {
            startCountDown();
        }
        skipOnResume = false;
    }
}
