/*
 * Takes a real name and an ID number and checks both on the device. If they pass, it hands them to
 * K3CenterFragmentManager as request 4000 together with this fragment's switcher. When a check
 * fails it only shows a toast and sends nothing.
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
import cn.draritro.gamesdk.k3.util.Utils;

/**
 * 实名登记：姓名和身份证号，格式不对时不提交
 */
public class RealNameFragment extends K3BaseFragment {

    private EditText nameEdit;
    private EditText idEdit;

    /**
     * Stores the type id under "TYPE" in the fragment arguments, so the value is still there when
     * Android recreates the fragment.
     */
    public static RealNameFragment newInstance(int typeId) {
        Bundle args = new Bundle();
        args.putInt("TYPE", typeId);
        RealNameFragment fragment = new RealNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers this fragment with the switcher inherited from K3BaseFragment before the
        // layout is inflated.
        fragmentSwitcher.onCreateView(this);
        View view = inflater.inflate(ResUtils.getViewId(getContext(), "kkk_real_name", "layout"), container, false);
        nameEdit = (EditText) view.findViewById(ResUtils.getViewId(getContext(), "kkk_et_real_name", "id"));
        idEdit = (EditText) view.findViewById(ResUtils.getViewId(getContext(), "kkk_et_id_number", "id"));
        // Only the submit button gets this click listener, so every onClick call here is a submit.
        view.findViewById(ResUtils.getViewId(getContext(), "kkk_btn_real_name_submit", "id")).setOnClickListener(this);
        K3TrackEventManager.getInstance().invokeTrackEvent(getContext(), 5, 50601, "", "", "", "");
        return view;
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed first, so a name made only of spaces counts as empty.
        String name = nameEdit.getText().toString().trim();
        String id = idEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastKKK.show(getContext(), "请输入真实姓名");
            return;
        }
        // The name is checked before the ID. When both are wrong, only the name toast appears.
        if (!Utils.idCardValid(id)) {
            ToastKKK.show(getContext(), "请输入正确的身份证号码");
            return;
        }
        // The name and ID follow the request code in that order.
        K3CenterFragmentManager.getInstance().invokeReqApi((K3CenterActivity) getActivity(), 4000, fragmentSwitcher, name, id);
    }
}
