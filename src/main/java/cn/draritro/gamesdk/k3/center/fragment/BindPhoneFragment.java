/*
 * Page for an account that already has a phone bound. It shows the number as formatted by
 * Utils.dealPhoneNumber. On next it records a track event and asks the center activity to open
 * page 3002 with VERIFY_TYPE 3, so the old number is verified first.
 */
package cn.draritro.gamesdk.k3.center.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.draritro.gamesdk.base.track.K3TrackEventManager;
import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.util.ResUtils;
import cn.draritro.gamesdk.k3.util.Utils;

import java.util.HashMap;

/**
 * 已绑定手机的页面：显示绑定的手机号，下一步先验证原手机号，再选择更换或解绑
 */
public class BindPhoneFragment extends K3BaseFragment {

    /**
     * Only TYPE goes into the arguments, so getData on this page returns an empty map.
     */
    public static BindPhoneFragment newInstance(int typeId) {
        Bundle args = new Bundle();
        args.putInt("TYPE", typeId);
        BindPhoneFragment fragment = new BindPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentSwitcher.onCreateView(this);
        View view = inflater.inflate(ResUtils.getViewId(getContext(), "kkk_bind_phone", "layout"), container, false);
        TextView phoneText = (TextView) view.findViewById(ResUtils.getViewId(getContext(), "kkk_tv_bind_phone", "id"));
        // Requires a logged-in session; a null currentSession throws here.
        phoneText.setText("已绑定手机：" + Utils.dealPhoneNumber(SessionManager.currentSession.mobile));
        view.findViewById(ResUtils.getViewId(getContext(), "kkk_btn_bind_next", "id")).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // This uses the same event id, 50302, as the next button on the new-number page.
        K3TrackEventManager.getInstance().invokeTrackEvent(getContext(), 5, 50302, "", "", "", "");
        // 验证原手机号（类型 3）
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("VERIFY_TYPE", 3);
        // Page 3002 is also where BindingPhoneFragment sends the user; the two callers are told
        // apart by VERIFY_TYPE.
        fragmentSwitcher.onAttachSpecialFragment(3002, data);
    }
}
