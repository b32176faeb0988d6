/*
 * Shows two actions after the old number is verified. Each button's tag is the verify type it
 * leads to, and it is passed on as VERIFY_TYPE. Tag 2 opens page 3001 to enter a new number. Tag 1
 * goes straight to SMS page 3002, where getPhone then uses the already bound number.
 */
package cn.draritro.gamesdk.k3.center.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.draritro.gamesdk.base.track.K3TrackEventManager;
import cn.draritro.gamesdk.k3.util.ResUtils;

import java.util.HashMap;

/**
 * 验证原手机号后选择：更换手机号（输入新号码，类型 2）或解除绑定（短信验证，类型 1）
 */
public class SelectBindActionFragment extends K3BaseFragment {

    public static SelectBindActionFragment newInstance(int typeId) {
        Bundle args = new Bundle();
        args.putInt("TYPE", typeId);
        SelectBindActionFragment fragment = new SelectBindActionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentSwitcher.onCreateView(this);
        View view = inflater.inflate(ResUtils.getViewId(getContext(), "kkk_select_bind_action", "layout"), container, false);
        View change = view.findViewById(ResUtils.getViewId(getContext(), "kkk_btn_change_phone", "id"));
        View unbind = view.findViewById(ResUtils.getViewId(getContext(), "kkk_btn_unbind_phone", "id"));
        // The tags are stored as Integer objects and reused directly as VERIFY_TYPE values, so
        // they must match the types SMSVerificationFragment expects.
        change.setTag(2);
        unbind.setTag(1);
        change.setOnClickListener(this);
        unbind.setOnClickListener(this);
        K3TrackEventManager.getInstance().invokeTrackEvent(getContext(), 5, 50701, "", "", "", "");
        return view;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        // The tag object goes into the map as it is. Any tag other than 2 falls to the 3002
        // branch.
        data.put("VERIFY_TYPE", v.getTag());
        if ((Integer) v.getTag() == 2) {
            K3TrackEventManager.getInstance().invokeTrackEvent(getContext(), 5, 50702, "", "", "", "");
            fragmentSwitcher.onAttachSpecialFragment(3001, data);
        } else {
            K3TrackEventManager.getInstance().invokeTrackEvent(getContext(), 5, 50703, "", "", "", "");
            fragmentSwitcher.onAttachSpecialFragment(3002, data);
        }
    }
}
