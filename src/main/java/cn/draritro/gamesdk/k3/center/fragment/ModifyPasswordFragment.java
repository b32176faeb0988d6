/*
 * Takes the new password twice and checks it locally. It then submits the password with the
 * verification token as center request 6000.
 */
package cn.draritro.gamesdk.k3.center.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.draritro.gamesdk.base.track.K3TrackEventManager;
import cn.draritro.gamesdk.k3.center.K3CenterActivity;
import cn.draritro.gamesdk.k3.center.K3CenterFragmentManager;
import cn.draritro.gamesdk.k3.util.ResUtils;
import cn.draritro.gamesdk.k3.util.ToastKKK;

import java.util.HashMap;

/**
 * 修改密码：data 里的 TOKEN 为验证手机后服务端给的凭证，和新密码一起提交
 */
public class ModifyPasswordFragment extends K3BaseFragment {

    private EditText passwordEdit;
    private EditText confirmEdit;

    public static ModifyPasswordFragment newInstance(int typeId, HashMap<String, Object> data) {
        Bundle args = new Bundle();
        args.putInt("TYPE", typeId);
        args.putSerializable("DATA", data);
        ModifyPasswordFragment fragment = new ModifyPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentSwitcher.onCreateView(this);
        View view = inflater.inflate(ResUtils.getViewId(getContext(), "kkk_modify_password", "layout"), container, false);
        passwordEdit = (EditText) view.findViewById(ResUtils.getViewId(getContext(), "kkk_et_new_password", "id"));
        confirmEdit = (EditText) view.findViewById(ResUtils.getViewId(getContext(), "kkk_et_confirm_password", "id"));
        view.findViewById(ResUtils.getViewId(getContext(), "kkk_btn_modify_password", "id")).setOnClickListener(this);
        // Track event 50801 is sent each time the view is created, not on submit.
        K3TrackEventManager.getInstance().invokeTrackEvent(getContext(), 5, 50801, "", "", "", "");
        return view;
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed, so leading or trailing spaces never become part of the
        // password.
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastKKK.show(getContext(), "请输入新密码");
            return;
        }
        // The trimmed length must be 6 to 20: "abc123" (6) passes, while "abc12" (5) and any
        // 21-character string fail.
        if (password.length() < 6 || password.length() > 20) {
            ToastKKK.show(getContext(), "密码长度为6-20位");
            return;
        }
        // Because of this order, an empty or wrong-length password is reported before a mismatch
        // is.
        if (!password.equals(confirmEdit.getText().toString().trim())) {
            ToastKKK.show(getContext(), "两次输入的密码不一致");
            return;
        }
        // A missing TOKEN is sent as an empty string.
        String token = getData().get("TOKEN") == null ? "" : (String) getData().get("TOKEN");
        // Request 6000 takes the password first and then the token.
        K3CenterFragmentManager.getInstance().invokeReqApi((K3CenterActivity) getActivity(), 6000, fragmentSwitcher, password, token);
    }
}
