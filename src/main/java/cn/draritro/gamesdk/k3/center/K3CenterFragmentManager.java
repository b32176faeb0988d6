/*
 * Drives the SDK's account-center screens using integer page codes. attachNormalFragment and
 * attachSpecialFragment swap a fragment into the view named "kkk_fragment_container", looking up
 * the animations by resource name, while popFragment unwinds the back stack. invokeReqApi sends
 * the HTTP request behind a page. Its response callback updates SessionManager.currentSession and
 * steers the next screen through the K3BaseFragmentCallback it was given. The class holds no state
 * besides its single lazily made instance, so all shared data lives in
 * SessionManager.currentSession and the KKKCoreManager init data.
 */
package cn.draritro.gamesdk.k3.center;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import cn.draritro.gamesdk.base.track.K3TrackEventManager;
import cn.draritro.gamesdk.k3.KKKCoreManager;
import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.center.fragment.BindPhoneFragment;
import cn.draritro.gamesdk.k3.center.fragment.BindingPhoneFragment;
import cn.draritro.gamesdk.k3.center.fragment.ChargeLimitFragment;
import cn.draritro.gamesdk.k3.center.fragment.K3BaseFragment;
import cn.draritro.gamesdk.k3.center.fragment.ModifyPasswordFragment;
import cn.draritro.gamesdk.k3.center.fragment.MyDeviceFragment;
import cn.draritro.gamesdk.k3.center.fragment.RealNameFragment;
import cn.draritro.gamesdk.k3.center.fragment.SMSVerificationFragment;
import cn.draritro.gamesdk.k3.center.fragment.SelectBindActionFragment;
import cn.draritro.gamesdk.k3.center.fragment.account.AccountCenterFragment;
import cn.draritro.gamesdk.k3.center.fragment.account.AccountManagerFragment;
import cn.draritro.gamesdk.k3.entity.init.BuoyMenuItem;
import cn.draritro.gamesdk.sdk.http.K3WebWithOutX5Activity;
import cn.draritro.gamesdk.sdk.http.GameApi;
import cn.draritro.gamesdk.sdk.http.HttpResponse;
import cn.draritro.gamesdk.sdk.http.ResponseCallback;
import cn.draritro.gamesdk.k3.ui.DialogHelper;
import cn.draritro.gamesdk.k3.ui.TimeDownHelper;
import cn.draritro.gamesdk.k3.util.LogKKK;
import cn.draritro.gamesdk.k3.util.ResUtils;
import cn.draritro.gamesdk.k3.util.ToastKKK;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转到各页面的逻辑控制
 */
public class K3CenterFragmentManager {
    /**
     * The one shared instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static K3CenterFragmentManager instance;


    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private K3CenterFragmentManager() {
    }

    /**
     * Creates the instance on first use without any locking, then returns that same object on
     * every later call.
     */
    public static K3CenterFragmentManager getInstance() {
        if (null == instance) {
            instance = new K3CenterFragmentManager();
        }
        return instance;
    }

    /**
     * Shows the page for a code; a code with no case does nothing. Fragment cases replace whatever
     * sits in the container and add the transaction to the back stack, so Back returns to the
     * previous page. Codes 5000 and 2000 open a dialog or a web activity instead, and these need
     * context to be an Activity.
     */
    public void attachNormalFragment(final Context context, FragmentManager fragmentManager, int type) {

        // Except for 3001, each fragment gets its own case code as its type, so the fragment can
        // report that code back to the callback.
        switch (type) {
            //点击了绑定手机
            case 3000:
                // Every case passes the same pair twice: the push animation plays on enter and
                // pop-enter, and the popup animation on exit and pop-exit. The back-stack name
                // "BIND_PHONE" lets a caller pop back to this entry by name.
                fragmentManager.beginTransaction().setCustomAnimations(ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"))
                        .replace(ResUtils.getViewId(context, "kkk_fragment_container", "id"), BindPhoneFragment.newInstance(3000), "BIND_PHONE")
                        .addToBackStack("BIND_PHONE")
                        .commit();
                break;

            // The tag "ACCOUNT_CENTER" makes the fragment findable by tag. The back-stack entry
            // itself is added with no name.
            case 1000://跳转会用户中心fragment
                fragmentManager.beginTransaction().setCustomAnimations(ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"))
                        .replace(ResUtils.getViewId(context, "kkk_fragment_container", "id"), AccountCenterFragment.newInstance(1000), "ACCOUNT_CENTER")
                        .addToBackStack(null)
                        .commit();
                break;

            // Shows BindingPhoneFragment with no data map, and it receives type 3000, not 3001.
            // attachSpecialFragment 3001 opens the same page with a data map.
            case 3001://绑定手机的页面
                fragmentManager.beginTransaction().setCustomAnimations(ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"))
                        .replace(ResUtils.getViewId(context, "kkk_fragment_container", "id"), BindingPhoneFragment.newInstance(3000), "BINDING_PHONE")
                        .addToBackStack(null)
                        .commit();
                break;

            // Shows the real-name page. Its request is sent by invokeReqApi 4000, which decides
            // whether to close or pop after success.
            case 4000://实名认证页面
                fragmentManager.beginTransaction().setCustomAnimations(ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"))
                        .replace(ResUtils.getViewId(context, "kkk_fragment_container", "id"), RealNameFragment.newInstance(4000), "REAL_NAME")
                        .addToBackStack(null)
                        .commit();
                break;

            // Non-empty gmInfo text from the init data is shown in a dialog. Otherwise gmUrl is
            // opened in K3WebWithOutX5Activity. No fragment or back-stack entry is involved.
            case 5000:
                if (!TextUtils.isEmpty(KKKCoreManager.getInstance().getInitKKK().gmInfo)) {
                    DialogHelper.newDialog(context, KKKCoreManager.getInstance().getInitKKK().gmInfo,null).show();
                } else {
                    K3WebWithOutX5Activity.start((Activity) context, KKKCoreManager.getInstance().getInitKKK().gmUrl);
                }

                break;

            // FragmentManager runs the queued pop before this later commit. The current entry is
            // therefore removed first, and Back from the password page skips it. The fragment gets
            // null data, so this path supplies no token. The token path is attachSpecialFragment
            // 6000.
            case 6000:
                //先弹出当前页面，再前往修改密码页面
                fragmentManager.popBackStack();
                fragmentManager.beginTransaction().setCustomAnimations(ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"))
                        .replace(ResUtils.getViewId(context, "kkk_fragment_container", "id"), ModifyPasswordFragment.newInstance(6000, null),"MODIFY_PASSWORD")
                        .addToBackStack(null)
                        .commit();
                break;

            // Shows the device page, tagged "MY_DEVICE".
            case 7000:
                fragmentManager.beginTransaction().setCustomAnimations(ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"))
                        .replace(ResUtils.getViewId(context, "kkk_fragment_container", "id"), MyDeviceFragment.newInstance(7000),"MY_DEVICE")
                        .addToBackStack(null)
                        .commit();
                break;

            // Shows the charge-limit page. Its submit goes through invokeReqApi 8000.
            case 8000:
                fragmentManager.beginTransaction().setCustomAnimations(ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"))
                        .replace(ResUtils.getViewId(context, "kkk_fragment_container", "id"), ChargeLimitFragment.newInstance(8000),"CHARGE_LIMIT")
                        .addToBackStack(null)
                        .commit();
                break;

            // Both the tag and the back-stack name are "ACCOUNT_MANAGER". popFragment with a null
            // name checks for this tag first and returns to this entry.
            case 9000:
                /* 账号管理页面 */
                fragmentManager.beginTransaction().setCustomAnimations(ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"))
                        .replace(ResUtils.getViewId(context, "kkk_fragment_container", "id"), AccountManagerFragment.newInstance(9000),"ACCOUNT_MANAGER")
                        .addToBackStack("ACCOUNT_MANAGER")
                        .commit();
                break;

            // Scans every buoy menu item from the init data. Each item whose type is "1" opens its
            // url, after GameApi.appendCommonParams, in a web activity. Several matches open
            // several activities, and no match opens nothing.
            case 2000:
                // 打开类型为 "1" 的悬浮菜单项网页
                for(BuoyMenuItem buoy : KKKCoreManager.getInstance().getInitKKK().buoy.menuItems){
                    if(buoy.type.equals("1")){
                        K3WebWithOutX5Activity.start((Activity) context, GameApi.appendCommonParams(buoy.url));
                    }
                }
                break;
        }
    }

    /**
     * Like attachNormalFragment, but passes a data map into the new fragment. invokeReqApi reaches
     * it through callback.onAttachSpecialFragment with 3003 and null data, or with 6000 and a map
     * holding "TOKEN". Codes without a case do nothing.
     */
    public void attachSpecialFragment(final Context context, FragmentManager
            fragmentManager, int type, HashMap<String, Object> data) {
        switch (type) {
            // Same screen as attachNormalFragment 3001, also created with type 3000, but this one
            // carries data.
            case 3001://绑定手机页面
                fragmentManager.beginTransaction().setCustomAnimations(ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"))
                        .replace(ResUtils.getViewId(context, "kkk_fragment_container", "id"), BindingPhoneFragment.newInstance(3000,data), "BINDING_PHONE")
                        .addToBackStack(null)
                        .commit();
                break;

            // Shows the SMS verification page. That page's request is handled by invokeReqApi
            // 3002.
            case 3002://验证手机页面
                fragmentManager.beginTransaction().setCustomAnimations(ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"))
                        .replace(ResUtils.getViewId(context, "kkk_fragment_container", "id"), SMSVerificationFragment.newInstance(3002,data),"TAG_SMS_VERIFICATION_PANEL")
                        .addToBackStack(null)
                        .commit();
                break;

            // The pop and the commit run in queue order, so the select-bind-action page replaces
            // the page that was on top, not the page beneath it. invokeReqApi 3002 asks for this
            // after an old-number check succeeds and the source page is not 6000.
            case 3003:
                /* 跳转到选择绑定操作的页面 */
                fragmentManager.popBackStack();
                fragmentManager.beginTransaction().setCustomAnimations(ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"))
                        .replace(ResUtils.getViewId(context, "kkk_fragment_container", "id"),
                                SelectBindActionFragment.newInstance(3003), "TAG_SELECT_BIND_ACTION")
                        .addToBackStack(null)
                        .commit();
                break;
            //进入修改密码界面
            case 6000:
                // The data map is expected to hold "TOKEN". invokeReqApi 3002 fills it from the
                // "token" field of the server reply before requesting code 6000.
                fragmentManager.beginTransaction().setCustomAnimations(ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_push_anim", "anim"),
                        ResUtils.getViewId(context, "kkk_fragment_popup_anim", "anim"))
                        .replace(ResUtils.getViewId(context, "kkk_fragment_container", "id"), ModifyPasswordFragment.newInstance(6000, data),"MODIFY_PASSWORD")
                        .addToBackStack(null)
                        .commit();
                break;
        }
    }

    /**
     * Sends a page's request; any other fromType sends nothing. The expected args depend on
     * fromType. For 4000: two Strings. For 3002: args[0] a Boolean, args[1] an int verification
     * type, and optionally args[2] an int source-page code. For 6000: the new password and a
     * token. For 8000: one String. Replies arrive later in ResponseCallback, where success is
     * rsp.code == 0.
     */
    public void invokeReqApi(final K3CenterActivity activity, final int fromType,final K3BaseFragment.K3BaseFragmentCallback callback, final Object... args) {
        // Requests, toasts and session saves use the application context. The activity itself is
        // only read for isShowClose and requestCode, and is finished in the 6000 case.
        final Context context = activity.getApplicationContext();
        switch (fromType) {

            case 4000://实名认证
                // The two String arguments go straight to GameApi.verifyRealName, together with
                // the constant 2.
                GameApi.verifyRealName(context, (String) args[0], (String) args[1], 2, new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse rsp) {
                        if (rsp.code == 0) {
                            ToastKKK.show(context,"实名登记成功");
                            LogKKK.d( "实名登记成功");
                            try {
                                //更新对象
                                if(!TextUtils.isEmpty(rsp.data)){
                                    JSONObject jsonObject = new JSONObject(rsp.data);
                                    SessionManager.currentSession.realNameStatus = 1;
                                    SessionManager.currentSession.age =
                                            Integer.valueOf(jsonObject.getString("age"));
                                    KKKCoreManager.getInstance().mCallback.onRealName(0, rsp.data);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The activity is finished if it shows a close button or was started
                            // with a non-zero requestCode. Otherwise the callback pops back with a
                            // null name and flags 0. This runs even when the data was empty or
                            // failed to parse.
                            if(activity.isShowClose){
                                callback.onActivityFinish();
                            }else if(activity.requestCode != 0){
                                callback.onActivityFinish();
                            }else{
                                callback.onPopFragment(null,0);
                            }

                        } else {
                            // On failure, a track event with code 50602 is sent and the server
                            // message is shown as a toast.
                            K3TrackEventManager.getInstance().invokeTrackEvent(context,5,
                                    50602,"","","","");
                            ToastKKK.show(context,rsp.msg);
                        }

                    }
                });
                break;


            case 3002://验证电话页面

                //根据状态获取电话号码
                String number = "";
                switch((int) args[1]){
                    case 1://解绑
                    case 3://验证老号码
                        number = SessionManager.currentSession.mobile;
                        break;


                    case 0://绑定手机
                    case 2://更改手机号
                        number = SessionManager.currentSession.inputMobile;
                        break;


                }

                LogKKK.d( "number : "+number);

                // When args[0] is true, the type is only logged and no request is made. The bind
                // request is sent only when it is false.
                if ((Boolean) args[0]) {//this.isTimeDown
                    LogKKK.d( "pos : " + args[1]);
                } else {
                    try {
                        // The type goes into the body as a string, e.g. 2 becomes "2". code,
                        // code_timeout and code_sign are read from the session, so they must
                        // already hold the values from the earlier SMS step. user_id is the
                        // sessionId.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject .put("type",""+args[1]);//验证类型
                        jsonObject .put("phone", number);//绑定的时候是为新手机
                        jsonObject .put("code", SessionManager.currentSession.code);

                        jsonObject .put("code_timeout", SessionManager.currentSession.verCodeTimeOut);
                        jsonObject .put("code_sign", SessionManager.currentSession.verCodeCodeSign);
                        jsonObject .put("user_id", SessionManager.currentSession.sessionId);//用户id

                        GameApi.bindPhone(context.getApplicationContext(), jsonObject, new ResponseCallback() {
                            @Override
                            public void onResponse(HttpResponse rsp) {
                                if (rsp.code == 0) {
                                    // Stops the countdown from TimeDownHelper once the server
                                    // accepts the code.
                                    TimeDownHelper.cancel();
                                    // Type 3 (old number verified) reads the source-page code from
                                    // args[2], so that argument must be present. With source 6000,
                                    // the "token" in the reply is forwarded as TOKEN to the
                                    // password page. Any other source opens the select-bind-action
                                    // page.
                                    if ((int) args[1] == 3) {//验证老号码
                                        int fromType = (int) args[2];
                                        LogKKK.d("reqApiSendSMSVerCode onResponse fromType = " + fromType);

                                        if(fromType == 6000){
                                            LogKKK.d("验证是否本人设备  跳到修改密码");
                                            JSONObject data = null;
                                            try {
                                                HashMap<String, Object> dataDTO = new HashMap<>();
                                                data = new JSONObject(rsp.data);

                                                dataDTO.put("TOKEN", data.getString("token"));
                                                callback.onAttachSpecialFragment(6000, dataDTO);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }else{
                                            callback.onAttachSpecialFragment(3003,null);
                                        }
                                    } else if(args.length == 2){
                                        // This branch is for calls made with exactly two
                                        // arguments, i.e. no source page. Unbinding clears mobile
                                        // and saves the session right away. The type 2 and type 0
                                        // paths below instead copy inputMobile into mobile and do
                                        // not save here.
                                        if ((int) args[1] == 1) {//解绑
                                            ToastKKK.show(context,"解绑成功");
                                            SessionManager.currentSession.mobile = "";
                                            SessionManager.saveSession(context,false,SessionManager.currentSession);
                                        }else if ((int) args[1] == 2) {//重新绑定
                                            ToastKKK.show(context,"更改手机号成功");
                                            try {
                                                // For a change of number, the bound mobile becomes
                                                // the number just verified before the page is
                                                // popped. A reply without a parsable "token" skips
                                                // the pop in this block, but the common pop after
                                                // the chain still runs.
                                                SessionManager.currentSession.mobile =
                                                        SessionManager.currentSession.inputMobile;
                                                LogKKK.d( "更改手机号成功  KKKCoreSession.mSession.mobile = "+SessionManager.currentSession.mobile);

                                                HashMap<String, Object> dataDTO = new HashMap<>();
                                                JSONObject data = new JSONObject(rsp.data);
                                                dataDTO.put("TOKEN", data.getString("token"));
                                                callback.onPopFragment(null, 0);

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }else if ((int) args[1] == 0) { //绑定手机
                                            SessionManager.currentSession.mobile =
                                                    SessionManager.currentSession.inputMobile;
                                            LogKKK.d( "绑定手机进来，进到这里是绑定手机");

                                            ToastKKK.show(context,"绑定成功");
                                            // For a bind inside an activity showing a close
                                            // button, the activity finishes. The early return also
                                            // skips clearing inputMobile at the end of this
                                            // callback.
                                            if(activity.isShowClose){
                                                callback.onActivityFinish();
                                                return;
                                            }
                                        }

                                        // For the two-argument cases that have not returned, this
                                        // leaves the verification page by popping with a null
                                        // name.
                                        callback.onPopFragment(null,0);
                                        //关闭离开当前页面
                                    } else{
                                        // With a third argument, types 0, 1 and 2 also branch on
                                        // the source page in args[2]. The branches are 6000
                                        // (password change), -1 (started from outside the center)
                                        // and 4000 (real-name). Any other code also goes on to the
                                        // real-name page, but leaves the bound mobile unchanged.
                                        int fromType = (int) args[2];
                                        LogKKK.d("onResponse fromType = " + fromType);

                                        if(fromType == 6000){ // 从修改密码过来的
                                            LogKKK.d("跳到修改密码");
                                            LogKKK.d("跳到修改密码 KKKCoreSession.mSession.inputMobile = "+SessionManager.currentSession.inputMobile);
                                            LogKKK.d("跳到修改密码 KKKCoreSession.mSession.mobile = "+SessionManager.currentSession.mobile);

                                            JSONObject data = null;
                                            try {
                                                // inputMobile is copied into mobile before the reply
                                                // is parsed. A missing "token" therefore still
                                                // updates the session but opens no page.
                                                SessionManager.currentSession.mobile = SessionManager.currentSession.inputMobile;
                                                HashMap<String, Object> dataDTO = new HashMap<>();
                                                data = new JSONObject(rsp.data);

                                                dataDTO.put("TOKEN", data.getString("token"));
                                                callback.onAttachSpecialFragment(6000, dataDTO);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else if (fromType == -1) { //外部跳转进来的，操作结束后直接关闭页面，如绑手机、实名
                                            LogKKK.d("外部跳转进来的，操作结束后直接关闭页面，如绑手机、实名");
                                            // Finishes the activity and returns, which skips the
                                            // inputMobile reset below.
                                            callback.onActivityFinish();
                                            return;
                                        } else if(fromType == 4000){//从实名认证过来的，跳转到实名认证
                                            LogKKK.d( "绑定手机成功");
                                            SessionManager.currentSession.mobile =
                                                    SessionManager.currentSession.inputMobile;
                                            ToastKKK.show(context,"绑定成功");
                                            LogKKK.d( "从实名过来的，跳转到实名");
                                            // The bind is finished here, so the real-name page is
                                            // shown next through attachNormalFragment 4000.
                                            callback.onAttachNormalFragment(4000);//如果是实名认证的话
                                        } else {
                                            callback.onAttachNormalFragment(4000);
                                        }
                                    }
                                    // Clears the typed number after every success path that did
                                    // not return early, so the next bind starts from an empty
                                    // inputMobile.
                                    SessionManager.currentSession.inputMobile = "";
                                } else {
                                    // On failure, each type sends its own track event: 50704 for
                                    // unbind, 50705 for rebind, 50304 for bind. Type 3 sends none.
                                    // The server message is always shown.
                                    if ((int) args[1] == 1) {//解绑
                                        K3TrackEventManager.getInstance().invokeTrackEvent(context,5,
                                                50704,"","","","");
                                    } else if ((int) args[1] == 2) {//已经绑定成功的状态下再次绑定
                                        K3TrackEventManager.getInstance().invokeTrackEvent(context,5,
                                                50705,"","","","");
                                    } else if ((int) args[1] == 0) { //绑定手机
                                        K3TrackEventManager.getInstance().invokeTrackEvent(context,5,
                                                50304,"","","","");
                                    }
                                    ToastKKK.show(context,rsp.msg);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Catches errors while building the JSON body or sending the request. The
                        // casts on args[0] and args[1] run earlier, outside this try.
                        e.printStackTrace();
                    }
                }
                break;

            // args[0] is sent as new_password and args[1] as token. The token is expected to come
            // from the TOKEN value handed to the password page after phone verification.
            case 6000://修改密码
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject .put("new_password",args[0]);//新密码
                    jsonObject .put("token",args[1]);
                    GameApi.changePassword(context, jsonObject, new ResponseCallback() {
                        @Override
                        public void onResponse(HttpResponse rsp) {
                            if (rsp.code == 0) {
                                ToastKKK.show(context,"密码修改成功");
                                // The order matters. The session with its password cleared is
                                // saved while currentSession is still set. Then the activity is
                                // finished and currentSession is dropped, and onSwitchUser(1, ...)
                                // tells the game to log in again. Anything that reads
                                // currentSession after this will find null.
                                SessionManager.currentSession.password = "";
                                SessionManager.saveSession(context,false,SessionManager.currentSession);
                                activity.finish();
                                SessionManager.currentSession = null;//密码修改后要重新登陆
                                KKKCoreManager.getInstance().mCallback.onSwitchUser(1,"密码修改成功");

                            } else {
                                // On failure, a track event with code 50802 is sent and the server
                                // message is shown.
                                K3TrackEventManager.getInstance().invokeTrackEvent(context,5,
                                        50802,"","","","");
                                ToastKKK.show(context,rsp.msg);
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // Submits args[0] as the charge limit. Any non-zero code only shows "提交失败". On
            // success, data {"charge_limit":"200"} sets chargeLimit to 200, and a value that fails
            // to parse keeps the old limit.
            case 8000:
                GameApi.submitChargeLimit( context,
                        (String) args[0],new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse rsp) {
                        if (rsp.code != 0) {
                            ToastKKK.show(context,"提交失败");
                        } else {
                            ToastKKK.show(context,"提交成功");
                            if(!TextUtils.isEmpty(rsp.data)){
                                try {
                                    JSONObject jsonObject = new JSONObject(rsp.data);
                                    SessionManager.currentSession.chargeLimit =
                                            Integer.valueOf(jsonObject.getString("charge_limit"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Navigation happens only when the success reply has non-empty
                                // data; otherwise the page stays open. A requestCode of 0 pops
                                // back, and any other requestCode finishes the activity.
                                if(activity.requestCode == 0){
                                    callback.onPopFragment(null,0);
                                }else{
                                    callback.onActivityFinish();
                                }

                            }
                        }

                    }
                });
                break;

        }
    }

    /**
     * A non-null name is passed straight to popBackStack, and a name with no matching entry pops
     * nothing. With a null name, an existing "ACCOUNT_MANAGER" fragment wins. The stack is popped
     * down to that entry, leaving it on top, and the caller's flags are ignored. Otherwise the
     * stack pops to the entry named "ACCOUNT_CENTER" using the caller's flags, where
     * POP_BACK_STACK_INCLUSIVE removes that entry too.
     */
    public void popFragment(FragmentManager fragmentManager, String name, int flags) {
        if(name == null){
            if (fragmentManager.findFragmentByTag("ACCOUNT_MANAGER") != null) {
                fragmentManager.popBackStack("ACCOUNT_MANAGER", 0);
            } else {
                fragmentManager.popBackStack("ACCOUNT_CENTER", flags);
            }
        }else{
            fragmentManager.popBackStack( name, flags);
        }
    }
}
