/*
 * Collects and checks a new phone number, stores it on the current session and hands off to page
 * 3002 together with the data the caller passed in.
 */
package cn.draritro.gamesdk.k3.center.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.draritro.gamesdk.base.track.K3TrackEventManager;
import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.util.ResUtils;
import cn.draritro.gamesdk.k3.util.ToastKKK;

import java.util.HashMap;

/**
 * 输入要绑定的新手机号，下一步到短信验证页。
 * data 为调用方带来的参数：FROM_TYPE（从哪个功能来，如 4000 实名、6000 修改密码），VERIFY_TYPE（2 为更换手机，默认 0 绑定）
 */
public class BindingPhoneFragment extends K3BaseFragment {

    private EditText phoneEdit;

    public static BindingPhoneFragment newInstance(int typeId) {
        // Without data, getData later yields an empty map, so VERIFY_TYPE defaults to 0.
        return newInstance(typeId, null);
    }

    public static BindingPhoneFragment newInstance(int typeId, HashMap<String, Object> data) {
        Bundle args = new Bundle();
        args.putInt("TYPE", typeId);
        // A null map is stored as null, and getData turns it into an empty map.
        args.putSerializable("DATA", data);
        BindingPhoneFragment fragment = new BindingPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentSwitcher.onCreateView(this);
        View view = inflater.inflate(ResUtils.getViewId(getContext(), "kkk_binding_phone", "layout"), container, false);
        phoneEdit = (EditText) view.findViewById(ResUtils.getViewId(getContext(), "kkk_et_bind_phone", "id"));
        view.findViewById(ResUtils.getViewId(getContext(), "kkk_btn_bind_next", "id")).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        K3TrackEventManager.getInstance().invokeTrackEvent(getContext(), 5, 50302, "", "", "", "");
        // trim drops surrounding spaces before the checks, so " 12345678901 " is accepted.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastKKK.show(getContext(), "请输入手机号");
            return;
        }
        // The number must be exactly 11 digits starting with 1: 12345678901 passes, while
        // 1234567890 (10 digits) and 22345678901 fail.
        if (!phone.matches("1\\d{10}")) {
            ToastKKK.show(getContext(), "请输入正确的手机号码");
            return;
        }
        // The number is not put into data; it is kept on currentSession.inputMobile, which needs a
        // logged-in session.
        SessionManager.currentSession.inputMobile = phone;
        // Working on a copy means adding VERIFY_TYPE does not change this page's own arguments
        // map.
        HashMap<String, Object> data = new HashMap<String, Object>(getData());
        // A VERIFY_TYPE supplied by the caller, such as 2 for changing the phone, is kept; only a
        // missing one becomes 0.
        if (!data.containsKey("VERIFY_TYPE")) {
            data.put("VERIFY_TYPE", 0);
        }
        fragmentSwitcher.onAttachSpecialFragment(3002, data);
    }
}
