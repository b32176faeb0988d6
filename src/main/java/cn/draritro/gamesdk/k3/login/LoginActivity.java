/*
 * Runs the SDK login flow as one activity whose pages are fragments, shown and hidden in a single
 * container, with a stack of page tags driving back navigation. onCreate closes at once if the
 * login configuration is missing. Otherwise it sets the orientation, reads the launch extras and
 * shows the first page; when one-click phone login is configured, it starts the auth SDK, whose
 * callbacks are passed to aliAuthHandler as messages. Pages call back into the activity to request
 * SMS codes, log in or register; each request goes through GameApi behind one shared loading
 * dialog. A successful response becomes SessionManager.currentSession, is saved, closes the
 * activity and is reported to KKKCoreManager. Fields such as phoneNumber, codeSign, timeout and
 * loginPageOrigin carry state from one step to a later step or page.
 */
package cn.draritro.gamesdk.k3.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Display;
import android.widget.RelativeLayout;

import cn.draritro.gamesdk.base.inter.IWXApi;
import cn.draritro.gamesdk.base.track.K3TrackEventManager;
import cn.draritro.gamesdk.k3.KKKCoreManager;
import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.entity.Session;
import cn.draritro.gamesdk.k3.entity.LoginResponse;
import cn.draritro.gamesdk.sdk.http.ResponseCallback;
import cn.draritro.gamesdk.sdk.http.GameApi;
import cn.draritro.gamesdk.sdk.http.HttpResponse;
import cn.draritro.gamesdk.k3.login.Fragment.LoginAccountFragment;
import cn.draritro.gamesdk.k3.login.Fragment.LoginChooseFragment;
import cn.draritro.gamesdk.k3.login.Fragment.LoginPhoneFragment;
import cn.draritro.gamesdk.k3.login.Fragment.LoginPhoneVerificationCodeFragment;
import cn.draritro.gamesdk.k3.login.Fragment.LoginSwitchAccountFragment;
import cn.draritro.gamesdk.k3.login.Fragment.RegisterFragment;
import cn.draritro.gamesdk.k3.ui.TimeDownHelper;
import cn.draritro.gamesdk.k3.util.AliAuthUtils;
import cn.draritro.gamesdk.k3.util.LogKKK;
import cn.draritro.gamesdk.k3.util.ResUtils;
import cn.draritro.gamesdk.k3.util.ToastKKK;
import cn.draritro.tools.view.dialog.CircleProgressLoadingDialog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWXApi and registers itself with SessionManager in onCreate, so WeChat responses
 * arrive in onWxResp.
 */
public class LoginActivity extends FragmentActivity implements IWXApi {

    /**
     * Page tags, oldest first; the last element is treated as the page on top. Only tag strings
     * are added, which is why entries are compared with contains and toString.
     */
    private LinkedList fragmentStack = new LinkedList<>();

    /**
     * Each page fragment is created by switchFragment the first time its tag is shown and kept for
     * the life of the activity, so the casts in the callbacks need that page to have been shown at
     * least once.
     */
    private Fragment chooseFragment;
    private Fragment accountFragment;
    private Fragment phoneFragment;
    private Fragment verificationCodeFragment;
    private Fragment registerFragment;
    private Fragment switchAccountFragment;

    /**
     * Tag of the visible page. Each addOrShowFragment call sets it, and the network callbacks read
     * it to decide which page to update.
     */
    private String currentFragmentTag;
    private FragmentManager fragmentManager;

    /**
     * Read from the launch extras; when fromPage is AccountCenter, back presses and successful
     * logins take a different route.
     */
    private String fromPage;
    private String toPage;

    //public状态下对外提供参数
    public String aliKey;
    /**
     * When the showFragment extra is present, it names the page to open first instead of
     * LoginChoose.
     */
    public String showFragment;
    /**
     * Set to true by every branch of aliAuthHandler and not reset anywhere in this class.
     */
    public boolean isGetAliLoginCallback;

    /**
     * Last number an SMS code was requested for; the next request compares against it to decide
     * whether to send again.
     */
    private String phoneNumber;
    private String wxAppId;
    /**
     * Starts at 0, becomes 2 when one-click login is not configured, and is set to 0 or 1 by the
     * one-click result handling; pages read it as text through getLoginPhoneCodePageOrigin.
     */
    private int loginPageOrigin;

    /**
     * Filled from the last successful SMS send response, cleared at the start of each send, and
     * attached to mode 3 logins.
     */
    private String codeSign;
    private String timeout;

    private boolean oneClickEnabled;
    private CircleProgressLoadingDialog loadingDialog;
    /**
     * Only consulted when the same number is re-entered while the countdown runs: true makes that
     * request do nothing, false lets it just reopen the code page.
     */
    private boolean sendVerCodeCountDown = true;

    private RelativeLayout parentLayout;

    /**
     * Needs setContentView to have run; onRestart later changes the background of this container.
     */
    private void initViews() {
        parentLayout = (RelativeLayout) findViewById(ResUtils.getViewId(this, "kkk_rl_parent", "id"));
    }
    
    /**
     * A new tag is pushed. For a known tag, the top entry is dropped when it is a different tag
     * and more than one entry exists. Example: with [LoginChoose, LoginAccount, LoginPhone] and
     * tag LoginAccount, LoginPhone is removed and LoginAccount is on top again. Only one entry is
     * removed per call, so with [A, B, C, D] and tag B only D goes.
     */
    private void addOrShowFragment(Fragment fragment, String tag) {
        if (fragmentStack == null)
            return;
        if (fragmentStack.contains(tag)) {
            if (fragmentStack.size() > 1) {
                if (!fragmentStack.getLast().toString().equals(tag)) {
                    fragmentStack.removeLast();
                }
            }
        } else {
            fragmentStack.add(tag);
        }

        // One transaction per switch, with the push and popup animations for enter, exit,
        // pop-enter and pop-exit.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(ResUtils.getViewId(this, "kkk_fragment_push_anim", "anim"),
                ResUtils.getViewId(this, "kkk_fragment_popup_anim", "anim"),
                ResUtils.getViewId(this, "kkk_fragment_push_anim", "anim"),
                ResUtils.getViewId(this, "kkk_fragment_popup_anim", "anim"));
        Fragment currentFragment = fragmentManager.findFragmentByTag(currentFragmentTag);
        // The outgoing page is hidden rather than removed, so its views and input survive. onPause
        // is called by hand because hiding alone does not pause a fragment, and re-showing the
        // current tag skips this step.
        if (currentFragment != null && !tag.equals(currentFragmentTag)) {
            currentFragment.onPause();
            transaction.hide(currentFragment);
        }

        // Existing fragments are looked up by tag, so the fragment passed in is only used the
        // first time its tag is added; later calls show the instance already in the manager.
        Fragment toFragment = fragmentManager.findFragmentByTag(tag);
        if (toFragment == null) {
            transaction.add(ResUtils.getViewId(this, "kkk_rl_parent", "id"), fragment, tag);
        } else {
            toFragment.onResume();
            transaction.show(toFragment);
        }
        currentFragmentTag = tag;
        // Allowing state loss lets network callbacks switch pages even after the activity state
        // has been saved; such a change is not restored with that state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Runs once from onCreate, after fragmentManager is assigned. A showFragment value that
     * matches no page tag shows nothing, because switchFragment ignores unknown names.
     */
    private void showInitialFragment() {
        if (showFragment == null) {
            chooseFragment = new LoginChooseFragment();
            addOrShowFragment(chooseFragment, "LoginChoose");
        } else {
            switchFragment(showFragment);
        }
    }

    /**
     * Keeps one dialog per activity; onDestroy drops the reference, so a later call builds a new
     * one.
     */
    private CircleProgressLoadingDialog createLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new CircleProgressLoadingDialog.Builder(this).build();
        }
        return loadingDialog;
    }

    /**
     * Copies each map entry into the intent as a string extra, which onCreate reads back for
     * showFragment, fromPage, toPage and isCancelAutoLogin. A null map starts the activity with no
     * extras.
     */
    public static void start(Activity activity, Map<String, String> params) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (params != null) {
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                intent.putExtra(key, params.get(key));
            }
        }
        activity.startActivity(intent);
    }

    public String getAliKey() {
        return aliKey;
    }

    /**
     * String concatenation turns the int into text, e.g. 2 becomes "2".
     */
    public String getLoginPhoneCodePageOrigin() {
        return loginPageOrigin + "";
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    /**
     * Does nothing when the activity is finishing, no dialog exists yet, or the dialog is not
     * showing.
     */
    public void hideLoading() {
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * With at most one page left, back leaves the activity when fromPage is empty. For
     * AccountCenter it reopens the account center and then leaves. For any other non-empty
     * fromPage the press is consumed and the activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (fragmentStack == null || fragmentStack.isEmpty() || fragmentStack.size() <= 1) {
            if (!TextUtils.isEmpty(fromPage)) {
                LogKKK.d("LoginActivity back to fromPage[" + fromPage + "]");
                if (fromPage.equals("AccountCenter")) {
                    KKKCoreManager.getInstance().showPersonView(KKKCoreManager.getInstance().mActivity);
                    super.onBackPressed();
                }
            } else
                super.onBackPressed();
        } else {
            // On the switch-account page the press first goes to closeAccountList; only a false
            // result pops the page and shows the one beneath.
            if (fragmentStack.getLast().toString().equals("LoginSwitchAccount")) {
                boolean closeAccountList = ((LoginSwitchAccountFragment) switchAccountFragment).closeAccountList();
                if (!closeAccountList) {
                    fragmentStack.removeLast();
                    switchFragment(fragmentStack.getLast().toString());
                }
            } else {
                // The top tag is removed before switchFragment, so addOrShowFragment finds the new
                // top equal to the tag and leaves the stack as it is.
                fragmentStack.removeLast();
                switchFragment(fragmentStack.getLast().toString());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both checks run before setContentView: without init data or configured login types, the
        // activity shows a toast and closes, and nothing below runs.
        if (KKKCoreManager.getInstance().getInitKKK() == null) {
            ToastKKK.show(getApplicationContext(), "初始化失败，无法唤起登录，请重启重试");
            finish();
            return;
        }

        if (KKKCoreManager.getInstance().getInitKKK().loginRegister == null || KKKCoreManager.getInstance().getInitKKK().loginRegister.login == null || KKKCoreManager.getInstance().getInitKKK().loginRegister.login.loginTypes == null) {
            ToastKKK.show(getApplicationContext(), "登录未配置登录项，请重启重试");
            finish();
            return;
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && getApplicationInfo().targetSdkVersion
                >= Build.VERSION_CODES.O_MR1) {// Android 8.0 (API 26) with targetSdkVersion >= 27
            LogKKK.d("fix android 8.0 orientation bug");
            // SCREEN_ORIENTATION_BEHIND takes the orientation of the activity underneath instead
            // of forcing one; every other case locks to sensor landscape or portrait according to
            // KKKCoreManager.isLandScape.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            if (KKKCoreManager.getInstance().isLandScape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // Reset on every launch; only an isCancelAutoLogin extra equal to "true" sets it back to
        // true.
        SessionManager.phoneRegFlag = false;
        setContentView(ResUtils.getViewId(this, "kkk_login", "layout"));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("showFragment")) {
                showFragment = bundle.getString("showFragment");
            }
            if (bundle.containsKey("fromPage")) {
                fromPage = bundle.getString("fromPage");
            }
            if (bundle.containsKey("toPage")) {
                toPage = bundle.getString("toPage");
            }
            if (bundle.containsKey("isCancelAutoLogin") && bundle.getString("isCancelAutoLogin").equals("true")) {
                SessionManager.phoneRegFlag = true;
            }
        }
        // initViews needs the content view, and fragmentManager must be set before
        // showInitialFragment commits the first page.
        initViews();
        fragmentManager = getSupportFragmentManager();
        showInitialFragment();

        // Without thirdPartyConfig, wxAppId and aliKey stay null for both WeChat and one-click
        // login.
        if (KKKCoreManager.getInstance().getInitKKK().loginRegister.login != null && KKKCoreManager.getInstance().getInitKKK().loginRegister.login.thirdPartyConfig != null) {
            wxAppId = KKKCoreManager.getInstance().getInitKKK().loginRegister.login.thirdPartyConfig.wxAppId;
            aliKey = KKKCoreManager.getInstance().getInitKKK().loginRegister.login.thirdPartyConfig.aliKey;
        }

        // Registers this activity with SessionManager as the target for WeChat responses.
        SessionManager.setWxApi(this);

        // Any loginTypes entry equal to phone_oneclick enables one-click login, and the loop stops
        // at the first match.
        for (String s : KKKCoreManager.getInstance().getInitKKK().loginRegister.login.loginTypes) {
            if (s.equals("phone_oneclick")) {
                oneClickEnabled = true;
                break;
            }
        }
        if (oneClickEnabled) {
            // The screen size in pixels is passed to the auth SDK along with aliAuthHandler and
            // aliKey.
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            int screenWidth = point.x;
            int screenHeight = point.y;
            AliAuthUtils.initAliAuthSdk(getApplicationContext(), aliAuthHandler, screenWidth, screenHeight, aliKey);
            // Both callbacks wrap the SDK result string in a Message, so it is handled on the main
            // thread where aliAuthHandler was created: 2001 carries a token result, 2002 a
            // failure.
            AliAuthUtils.setCallback(new AliAuthUtils.AliAuthCallback() {
                @Override
                public void onTokenSuccess(String arg) {
                    Message msg = new Message();
                    msg.what = 2001;
                    msg.obj = arg;
                    aliAuthHandler.sendMessage(msg);
                }
                @Override
                public void onTokenFailed(String arg) {
                    Message msg = new Message();
                    msg.what = 2002;
                    msg.obj = arg;
                    aliAuthHandler.sendMessage(msg);
                }
            });
        } else {
            // Without one-click login, loginPageOrigin is 2 from the start.
            loginPageOrigin = 2;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With the reference cleared, hideLoading skips the dialog and createLoadingDialog would
        // build a fresh one.
        loadingDialog = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        // When the activity comes back to the front, the container gets the restart background for
        // the current orientation: kkk_restart_bg in portrait, kkk_restart_bg_land otherwise.
        super.onRestart();
        if (parentLayout != null) {
            String backgroundName;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                backgroundName = "kkk_restart_bg";
            } else {
                backgroundName = "kkk_restart_bg_land";
            }
            parentLayout.setBackgroundResource(ResUtils.getViewId(this, backgroundName, "drawable"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWxResp(int type, String code, String state) {
        // Only type 1 responses are handled: the code plus this activity's wxAppId become a mode 4
        // login. A JSON error is only printed, and the login goes ahead with whichever fields were
        // put.
        if (type == 1) {
            JSONObject jsonLoginData = new JSONObject();
            try {
                jsonLoginData.put("wx_code", code);
                jsonLoginData.put("wx_app_id", wxAppId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            startLogin(4, jsonLoginData);
        }
    }

    public void postPhoneCode(String phoneNumber) {
        // Clearing these first means a failed send leaves them null, and JSONObject.put with a
        // null value removes the key, so a later mode 3 login would carry neither code_sign nor
        // code_timeout.
        timeout = null;
        codeSign = null;
        showLoading();
        GameApi.sendSmsCode(getApplicationContext(), 4, phoneNumber, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                hideLoading();
                // A non-zero code shows the server message and stays on the current page.
                if (response.code != 0) {
                    ToastKKK.show(LoginActivity.this, "发送验证码失败：" + response.msg);
                    return;
                } else {
                    try {
                        // If timeout is missing, both values stay null; if only code_sign is
                        // missing, timeout is kept. The code page is shown in either case.
                        JSONObject jsonObject = new JSONObject(response.data);
                        timeout = jsonObject.getString("timeout");
                        codeSign = jsonObject.getString("code_sign");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The switch, hint refresh and countdown restart happen only when the code
                    // page is not on top. verificationCodeFragment is assigned by the
                    // switchFragment call just before the casts.
                    if (!currentFragmentTag.equals("LoginPhoneVerificationCode")) {
                        LoginActivity.this.switchFragment("LoginPhoneVerificationCode");
                        ((LoginPhoneVerificationCodeFragment) verificationCodeFragment).refreshPhoneHint();
                        ((LoginPhoneVerificationCodeFragment) verificationCodeFragment).restartCountDown();
                    }
                }
            }
        });
    }

    /**
     * An empty number only shows a toast. Otherwise a new code is sent when the number differs
     * from the last one or no countdown is running. Example: entering the same number again during
     * the countdown sends nothing; with sendVerCodeCountDown false it just reopens the code page,
     * and with it true nothing happens.
     */
    public void sendPhoneVerificationCode(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastKKK.show(this, "手机号不能为空");
        } else {
            boolean isNumberChanged = true;
            if (this.phoneNumber != null) {
                if (this.phoneNumber.equals(phoneNumber)) {
                    isNumberChanged = false;
                }
            }
            LogKKK.d("是否输入了新手机号：" + isNumberChanged);
            if (isNumberChanged || (!TimeDownHelper.isRunning())) {
                this.phoneNumber = phoneNumber;
                // A running countdown for an older number is cancelled before the new request, so
                // the code page can start a fresh one.
                if (TimeDownHelper.isRunning()) {
                    TimeDownHelper.cancel();
                }
                postPhoneCode(phoneNumber);
            } else {
                if (sendVerCodeCountDown) {
                    return;
                }
                if (!currentFragmentTag.equals("LoginPhoneVerificationCode")) {
                    this.switchFragment("LoginPhoneVerificationCode");
                }
            }
        }
    }

    public void setSendVerCodeCountDown(boolean sendVerCodeCountDown) {
        this.sendVerCodeCountDown = sendVerCodeCountDown;
    }

    /**
     * Shows the dialog only if it is not already visible, so consecutive calls, such as a send
     * followed by a login, do not stack dialogs.
     */
    public void showLoading() {
        loadingDialog = createLoadingDialog();
        if (!isFinishing() && loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * The page data is nested under a key chosen by mode: 0 token, 1 account, 2 phone_oneclick, 3
     * phone_code, 4 wechat. Any other mode sends only the mode field.
     */
    public void startLogin(final int mode, JSONObject jsonLoginData) {
        showLoading();
        // A null payload is logged and no request is made.
        if (jsonLoginData == null) {
            LogKKK.e("登录失败：jsonLoginData is null");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mode", mode);
            switch (mode) {
                case 0:
                    jsonObject.put("token", jsonLoginData);
                    break;
                case 1:
                    jsonObject.put("account", jsonLoginData);
                    break;
                case 2:
                    jsonObject.put("phone_oneclick", jsonLoginData);
                    break;
                case 3:
                    // Mode 3 writes the code_sign and timeout saved by postPhoneCode into the
                    // caller's own object before nesting it.
                    jsonLoginData.put("code_sign", codeSign);
                    jsonLoginData.put("code_timeout", timeout);
                    jsonObject.put("phone_code", jsonLoginData);
                    break;
                case 4:
                    jsonObject.put("wechat", jsonLoginData);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GameApi.login(getApplicationContext(), jsonObject, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                hideLoading();
                // On failure the page on top is reset so the user can retry: the casts work
                // because switchFragment assigned the field matching currentFragmentTag. Each mode
                // then records its own tracking event.
                if (response.code != 0) {
                    LogKKK.d("mode : " + mode);
                    if (currentFragmentTag.equals("LoginAccount")) {
                        ((LoginAccountFragment) accountFragment).onLoginFailed();
                    } else if (currentFragmentTag.equals("LoginChoose")) {
                        ((LoginChooseFragment) chooseFragment).showMainOptions();
                    } else if (currentFragmentTag.equals("LoginSwitchAccount")) {
                        ((LoginSwitchAccountFragment) switchAccountFragment).enableLoginButton();
                    } else if (currentFragmentTag.equals("LoginPhoneVerificationCode")) {
                        ((LoginPhoneVerificationCodeFragment) verificationCodeFragment).resetCode();
                    }
                    ToastKKK.show(LoginActivity.this, response.msg + "");
                    if (mode == 0) {
                        K3TrackEventManager.getInstance().invokeTrackEvent(getApplicationContext(), 2, 20101, "1");
                    } else if (mode == 4) {
                        K3TrackEventManager.getInstance().invokeTrackEvent(getApplicationContext(), 2, 20003);
                    } else if (mode == 1) {
                        K3TrackEventManager.getInstance().invokeTrackEvent(getApplicationContext(), 2, 20208);
                    } else if (mode == 2) {
                        K3TrackEventManager.getInstance().invokeTrackEvent(getApplicationContext(), 2, 20406);
                    } else if (mode == 3) {
                        K3TrackEventManager.getInstance().invokeTrackEvent(getApplicationContext(), 2, 20505);
                    }
                    return;
                } else {
                    // If parse returns null, a parsing error is shown and no session is created.
                    LoginResponse userInfo = LoginResponse.parse(response.data);
                    if (userInfo != null) {
                        String password = null;
                        // The password is stored only when the caller's payload includes one;
                        // otherwise the session gets a null password.
                        if (jsonLoginData.has("password")) {
                            try {
                                password = jsonLoginData.getString("password");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        SessionManager.currentSession = userInfo.toSession(password);
                        SessionManager.currentSession.loginMode = mode;
                        SessionManager.currentSession.isOnline = true;
                        boolean isPhoneReg = false;
                        // Modes 2 and 3 cancel the SMS countdown and count as a phone
                        // registration; an isPhoneReg payload flag set to true also counts, in any
                        // mode, but does not cancel the countdown.
                        switch (mode) {
                            case 3:
                            case 2:
                                TimeDownHelper.cancel();
                                isPhoneReg = true;
                                break;
                        }

                        if (jsonLoginData.has("isPhoneReg")) {
                            try {
                                if (jsonLoginData.getBoolean("isPhoneReg")) {
                                    isPhoneReg = true;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The session is added to the list through Session.copy, then saved
                        // together with the isPhoneReg result.
                        SessionManager.addSession(Session.copy(SessionManager.currentSession));
                        SessionManager.saveSession(LoginActivity.this, isPhoneReg, SessionManager.currentSession);
                        // finish runs before the result is posted. isSwitchAccountLogin becomes
                        // true when coming from AccountCenter, false when fromPage is empty, and
                        // stays unchanged for any other fromPage.
                        finish();
                        if (!TextUtils.isEmpty(fromPage)) {
                            //  usercenter to login page
                            if (fromPage.equals("AccountCenter")) {
                                KKKCoreManager.getInstance().isSwitchAccountLogin = true;
                            }
                        } else {
                            //  someway to login page
                            KKKCoreManager.getInstance().isSwitchAccountLogin = false;
                        }
                        // KKKCoreManager is notified with 101 here, while startRegister uses 102.
                        KKKCoreManager.getInstance().notifyResult(101, null);
                    } else {
                        ToastKKK.show(LoginActivity.this, "登录失败：解析用户数据异常");
                        return;
                    }
                }
            }
        });
    }


    /**
     * On failure the register page is told only if it reports itself active; on success the parsed
     * user is stored the same way as a login and reported with 102.
     */
    public void startRegister(JSONObject jsonRegisterData) {
        showLoading();
        GameApi.register(getApplicationContext(), jsonRegisterData, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                hideLoading();
                if (response.code != 0) {
                    ToastKKK.show(LoginActivity.this, response.msg + "");
                    K3TrackEventManager.getInstance().invokeTrackEvent(getApplicationContext(), 2, 20305);
                    if (registerFragment != null) {
                        if (((RegisterFragment) registerFragment).isActive) {
                            ((RegisterFragment) registerFragment).onRegisterFailed();
                        }
                    }
                } else {
                    LoginResponse userInfo = LoginResponse.parse(response.data);
                    // As in startLogin, data that cannot be parsed is reported and nothing is saved.
                    // A registration is always saved with loginMode 1 and is never marked as a phone
                    // registration.
                    if (userInfo == null) {
                        ToastKKK.show(LoginActivity.this, "注册失败：解析用户数据异常");
                        return;
                    }
                    // Marks the parsed user as registered before it is turned into the session.
                    userInfo.isRegUser = 1;
                    LogKKK.d("register user = " + userInfo.toString());
                    String password = null;
                    if (jsonRegisterData.has("password")) {
                        try {
                            password = jsonRegisterData.getString("password");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    SessionManager.currentSession = userInfo.toSession(password);
                    SessionManager.currentSession.loginMode = 1;
                    SessionManager.currentSession.isOnline = true;
                    SessionManager.addSession(Session.copy(SessionManager.currentSession));
                    SessionManager.saveSession(LoginActivity.this, false, SessionManager.currentSession);
                    finish();
                    if (!TextUtils.isEmpty(fromPage)) {
                        //  usercenter to login page
                        if (fromPage.equals("AccountCenter")) {
                            KKKCoreManager.getInstance().isSwitchAccountLogin = true;
                        }
                    } else {
                        //  someway to login page
                        KKKCoreManager.getInstance().isSwitchAccountLogin = false;
                    }
                    KKKCoreManager.getInstance().notifyResult(102, null);
                }
            }
        });
    }

    /**
     * Created with the no-argument Handler constructor while the activity is being constructed, so
     * it runs on the main thread's looper, where its fragment switches are allowed.
     */
    private Handler aliAuthHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2001) {
                isGetAliLoginCallback = true;
                String result = (String) msg.obj;
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = Integer.parseInt(jsonObject.getString("code"));
                    // Code 8000 carries a token that becomes a mode 2 login with a tracking event;
                    // 6000 changes nothing; any other code sets loginPageOrigin to 0.
                    switch (code) {
                        case 8000:
                            String token = jsonObject.getString("token");
                            JSONObject jsonLoginData = new JSONObject();
                            jsonLoginData.put("oneclick_token", token);
                            startLogin(2, jsonLoginData);
                            K3TrackEventManager.getInstance().invokeTrackEvent(getApplicationContext(), 2, 20402, "-1");
                            break;
                        case 6000:
                            break;
                        default:
                            loginPageOrigin = 0;
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (msg.what == 2002) {
                isGetAliLoginCallback = true;
                String result = (String) msg.obj;
                hideLoading();

                try {
                    LogKKK.d("aliAuthSdk result = "+result);
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.has("code")){
                        String code = jsonObject.getString("code");
                        if(TextUtils.isEmpty(code)){
                            loginPageOrigin = 0;
                            LogKKK.d("AliAuth onTokenFailed 调出手机登录页面");
                            switchFragment("LoginPhone");
                        }else{
                            // -10005 sets origin 1 and clears isGetSIMOK without switching pages;
                            // -72932 opens the phone page with origin 1; -72931 only records an
                            // event; any other code logs msg, clears isGetSIMOK and sets origin 0.
                            switch(Integer.valueOf(code)){
                                case -10005:
                                    loginPageOrigin = 1;
                                    AliAuthUtils.isGetSIMOK = false;
                                    break;
                                case -72932:
                                    LogKKK.d("AliAuth onTokenFailed 用户切换其他登录方式");
                                    loginPageOrigin = 1;
                                    LoginActivity.this.switchFragment("LoginPhone");
                                    K3TrackEventManager.getInstance().invokeTrackEvent(getApplicationContext(), 2, 20404, "-1");
                                    break;
                                case -72931:
                                    K3TrackEventManager.getInstance().invokeTrackEvent(getApplicationContext(), 2, 20405, "-1");
                                    break;
                                default:
                                    LogKKK.e("ali一键登录返回："+ jsonObject.getString("msg"));
                                    AliAuthUtils.isGetSIMOK = false;
                                    loginPageOrigin = 0;
                                    break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    loginPageOrigin = 0;
                    LogKKK.d("AliAuth onTokenFailed 调出手机登录页面");
                    switchFragment("LoginPhone");
                }
            }
            else if (msg.what == 2003) {
                isGetAliLoginCallback = true;
                loginPageOrigin = 1;
                LogKKK.d("AliAuth 用户更换手机号码登录");
                K3TrackEventManager.getInstance().invokeTrackEvent(getApplicationContext(), 2, 20403, "-1");
                LoginActivity.this.switchFragment("LoginPhone");
            }
            else if (msg.what == 2004) {
                isGetAliLoginCallback = true;
                loginPageOrigin = 1;
                LogKKK.d("AliAuth 用户更换其他登录方式");
                K3TrackEventManager.getInstance().invokeTrackEvent(getApplicationContext(), 2, 20404, "-1");
                switchFragment("LoginChoose");
            }
        }
    };

    /**
     * Maps a name to its fragment field, creating the fragment on first use, and shows it. The
     * same string serves as the stack entry and the FragmentManager tag, and unknown names are
     * ignored.
     */
    public void switchFragment(String tagName) {
        if (tagName.equals("LoginChoose")) {
            if (chooseFragment == null)
                chooseFragment = new LoginChooseFragment();
            addOrShowFragment(chooseFragment, "LoginChoose");
        } else if (tagName.equals("LoginAccount")) {
            if (accountFragment == null)
                accountFragment = new LoginAccountFragment();
            addOrShowFragment(accountFragment, "LoginAccount");
        } else if (tagName.equals("LoginPhone")) {
            if (phoneFragment == null)
                phoneFragment = new LoginPhoneFragment();
            addOrShowFragment(phoneFragment, "LoginPhone");
        } else if (tagName.equals("LoginPhoneVerificationCode")) {
            if (verificationCodeFragment == null)
                verificationCodeFragment = new LoginPhoneVerificationCodeFragment();
            addOrShowFragment(verificationCodeFragment, "LoginPhoneVerificationCode");
        } else if (tagName.equals("Register")) {
            if (registerFragment == null)
                registerFragment = new RegisterFragment();
            addOrShowFragment(registerFragment, "Register");
        } else if (tagName.equals("LoginSwitchAccount")) {
            if (switchAccountFragment == null)
                switchAccountFragment = new LoginSwitchAccountFragment();
            addOrShowFragment(switchAccountFragment, "LoginSwitchAccount");
        }
    }

}
