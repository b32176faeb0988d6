/*
 * Lets the user pick a recharge cap. On view creation it fetches the option list, builds one radio
 * button per entry with its value kept in the tag, and pre-checks the entry whose value equals the
 * session's current limit. The submit click passes the checked value to K3CenterFragmentManager as
 * request 8000. limitGroup is cleared in onDestroyView, so a network reply that arrives later
 * draws nothing.
 */
package cn.draritro.gamesdk.k3.center.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.center.K3CenterActivity;
import cn.draritro.gamesdk.k3.center.K3CenterFragmentManager;
import cn.draritro.gamesdk.k3.util.ResUtils;
import cn.draritro.gamesdk.k3.util.ToastKKK;
import cn.draritro.gamesdk.sdk.http.GameApi;
import cn.draritro.gamesdk.sdk.http.HttpResponse;
import cn.draritro.gamesdk.sdk.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值限额：可选额度来自限额配置接口（[{"value":"500","name":"500元"}...]），选中后提交
 */
public class ChargeLimitFragment extends K3BaseFragment {

    private RadioGroup limitGroup;
    private TextView currentText;

    public static ChargeLimitFragment newInstance(int typeId) {
        Bundle args = new Bundle();
        args.putInt("TYPE", typeId);
        ChargeLimitFragment fragment = new ChargeLimitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentSwitcher.onCreateView(this);
        View view = inflater.inflate(ResUtils.getViewId(getContext(), "kkk_charge_limit", "layout"), container, false);
        limitGroup = (RadioGroup) view.findViewById(ResUtils.getViewId(getContext(), "kkk_rg_charge_limit", "id"));
        currentText = (TextView) view.findViewById(ResUtils.getViewId(getContext(), "kkk_tv_charge_limit_current", "id"));
        view.findViewById(ResUtils.getViewId(getContext(), "kkk_btn_charge_limit_submit", "id")).setOnClickListener(this);
        GameApi.fetchChargeLimitConfig(getContext(), new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                // A non-zero code shows the server message and leaves the group without options.
                if (response.code != 0) {
                    ToastKKK.show(getContext(), response.msg);
                    return;
                }
                try {
                    // Data that is not a JSON array throws and is only logged, which leaves no
                    // options.
                    showOptions(new JSONArray(response.data));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    private void showOptions(JSONArray options) {
        // This is null after onDestroyView, which happens when the reply arrives after the page is
        // left.
        if (limitGroup == null) {
            return;
        }
        // The stored limit is compared as text with each option value, so both must use the same
        // string form, for example "500" against "500".
        String current = String.valueOf(SessionManager.currentSession.chargeLimit);
        // Clears the options from any earlier reply before new ones are added.
        limitGroup.removeAllViews();
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            RadioButton button = new RadioButton(getContext());
            // Ids 1 to n follow the position, which keeps them clear of -1, the value
            // getCheckedRadioButtonId returns when nothing is checked.
            button.setId(i + 1);
            button.setText(option.optString("name"));
            // The value is kept in the tag so onClick can submit it without the option list.
            button.setTag(option.optString("value"));
            limitGroup.addView(button);
            if (current.equals(option.optString("value"))) {
                limitGroup.check(button.getId());
                // If no value matches, nothing is checked and the label keeps its layout text.
                currentText.setText("当前限额：" + option.optString("name"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // When nothing is checked, the id is -1, findViewById returns null and the toast shows.
        View checked = limitGroup.findViewById(limitGroup.getCheckedRadioButtonId());
        if (checked == null) {
            ToastKKK.show(getContext(), "请选择充值限额");
            return;
        }
        // 8000 selects the charge-limit request, and the chosen value is passed as its single
        // extra argument.
        K3CenterFragmentManager.getInstance().invokeReqApi((K3CenterActivity) getActivity(), 8000, fragmentSwitcher, (String) checked.getTag());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        limitGroup = null;
    }
}
