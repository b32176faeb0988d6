/*
 * Shows the current session's account, phone, real-name state, region, sex and occupation, and
 * routes each row's click by its tag. The sex and occupation pickers write a choice into
 * SessionManager.currentSession and post 1032 or 1042 to the shared handler. For those codes, and
 * for 1022, the page redraws from the session and then calls GameApi.updateUserInfo. The picker
 * singletons are cleared in onDestroyView, so the next view gets new pickers and a new occupation
 * fetch.
 */
package cn.draritro.gamesdk.k3.center.fragment.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.draritro.gamesdk.base.track.K3TrackEventManager;
import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.center.fragment.K3BaseFragment;
import cn.draritro.gamesdk.k3.entity.Session;
import cn.draritro.gamesdk.k3.util.LogKKK;
import cn.draritro.gamesdk.k3.util.ResUtils;
import cn.draritro.gamesdk.k3.util.ToastKKK;
import cn.draritro.gamesdk.k3.util.Utils;
import cn.draritro.gamesdk.sdk.http.GameApi;
import cn.draritro.gamesdk.sdk.http.HttpResponse;
import cn.draritro.gamesdk.sdk.http.ResponseCallback;

import java.util.HashMap;

/**
 * 账号管理：手机、实名、修改密码入口，地区、性别、职业的选择与保存
 */
public class AccountManagerFragment extends K3BaseFragment {

    /**
     * Kept from onAttach and used instead of getContext everywhere here, including inside the save
     * callback.
     */
    private Context context;
    private TextView phoneText;
    private TextView realNameText;
    private TextView zoneText;
    private TextView sexText;
    private TextView occupationText;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment, and picker messages are handled there. Codes 1021 and 1041 only log;
     * 1041 is the occupation load failure. 1040, occupation loaded, falls to default and does
     * nothing.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1021:
                case 1041:
                    LogKKK.e("账号管理：配置加载失败 " + msg.what);
                    break;
                case 1022:
                case 1032:
                case 1042:
                    // The page is redrawn before the save, so the new value shows even if the
                    // upload later fails. No field values are passed to updateUserInfo from here.
                    showUserInfo();
                    saveUserInfo();
                    break;
                default:
                    break;
            }
        }
    };

    public static AccountManagerFragment newInstance(int typeId) {
        Bundle args = new Bundle();
        args.putInt("TYPE", typeId);
        AccountManagerFragment fragment = new AccountManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentSwitcher.onCreateView(this);
        View view = inflater.inflate(ResUtils.getViewId(context, "kkk_account_manager", "layout"), container, false);
        ((TextView) view.findViewById(ResUtils.getViewId(context, "kkk_am_account", "id")))
                .setText("账号：" + SessionManager.currentSession.userName);
        // Each tag serves twice: as the tracking event id in onClick and as the switch key that
        // picks the action.
        phoneText = bind(view, "kkk_am_phone", 40202);
        realNameText = bind(view, "kkk_am_real_name", 40203);
        bind(view, "kkk_am_modify_password", 40204);
        zoneText = bind(view, "kkk_am_zone", 40205);
        sexText = bind(view, "kkk_am_sex", 40206);
        occupationText = bind(view, "kkk_am_occupation", 40207);
        // Filled from the session straight away. Picker results redraw the rows later through the
        // handler.
        showUserInfo();
        // Both config requests report to the same handler. A failure only writes a log line.
        ZoneInfoManager.getInstance(context).refreshZoneInfo(handler);
        OccupationInfoManager.getInstance(context).refreshOccupationInfo(handler);
        return view;
    }

    private TextView bind(View root, String idName, int tag) {
        TextView view = (TextView) root.findViewById(ResUtils.getViewId(context, idName, "id"));
        view.setTag(tag);
        view.setOnClickListener(this);
        return view;
    }

    private void showUserInfo() {
        Session session = SessionManager.currentSession;
        // An empty or null mobile shows the not-bound label; otherwise the number goes through
        // Utils.dealPhoneNumber.
        phoneText.setText("手机号：" + (TextUtils.isEmpty(session.mobile) ? "未绑定" : Utils.dealPhoneNumber(session.mobile)));
        // An age above 0 counts as registered, the same test onClick uses.
        realNameText.setText("实名登记：" + (session.age > 0 ? "已登记" : "未登记"));
        // Null parts become empty before joining. For example, province "A" with city null shows
        // "A", and both missing shows the unset label.
        zoneText.setText("地区：" + orUnset((session.province == null ? "" : session.province) + (session.city == null ? "" : session.city)));
        sexText.setText("性别：" + orUnset(SexInfoManager.getSexText(session.sex)));
        occupationText.setText("职业：" + orUnset(session.occupation));
    }

    private static String orUnset(String text) {
        return TextUtils.isEmpty(text) ? "未设置" : text;
    }

    private void saveUserInfo() {
        GameApi.updateUserInfo(context, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0) {
                    ToastKKK.show(context, "保存成功");
                } else {
                    ToastKKK.show(context, "保存失败：" + response.msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int tag = (Integer) v.getTag();
        // Every click is tracked with its tag before any routing happens.
        K3TrackEventManager.getInstance().invokeTrackEvent(context, 4, tag, SessionManager.defaultUserId);
        boolean hasMobile = !TextUtils.isEmpty(SessionManager.currentSession.mobile);
        HashMap<String, Object> data = new HashMap<String, Object>();
        switch (tag) {
            case 40202:
                // With a bound phone this opens page 3000; without one it opens page 3001.
                fragmentSwitcher.onAttachNormalFragment(hasMobile ? 3000 : 3001);
                break;
            case 40203:
                if (SessionManager.currentSession.age > 0) {
                    ToastKKK.show(context, "已完成实名登记");
                } else if (hasMobile) {
                    fragmentSwitcher.onAttachNormalFragment(4000);
                } else {
                    // 实名前先绑定手机
                    data.put("FROM_TYPE", 4000);
                    fragmentSwitcher.onAttachSpecialFragment(3001, data);
                }
                break;
            case 40204:
                // 有手机时验证原手机号，没有时先绑定手机
                data.put("FROM_TYPE", 6000);
                // With a phone, the SMS page gets only FROM_TYPE 6000, so its verify type defaults
                // to 3 and the code goes to the bound number.
                fragmentSwitcher.onAttachSpecialFragment(hasMobile ? 3002 : 3001, data);
                break;
            case 40205:
                // The zone and occupation pickers get no handler here. The occupation handler was
                // set by refreshOccupationInfo, while the sex picker takes the handler on every
                // show.
                ZoneInfoManager.getInstance(context).showZonePickerView();
                break;
            case 40206:
                SexInfoManager.getInstance(context).showSexPickerView(handler);
                break;
            case 40207:
                OccupationInfoManager.getInstance(context).showOccupationPickerView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the static instances are cleared. The next onCreateView creates new managers bound
        // to the context current at that time.
        ZoneInfoManager.getInstance(context).destroyView();
        SexInfoManager.getInstance(context).destroyView();
        OccupationInfoManager.getInstance(context).destroyView();
    }
}
