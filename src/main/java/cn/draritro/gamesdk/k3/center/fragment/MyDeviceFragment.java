/*
 * Lists the devices the account has signed in on. Creating the view starts a request; the reply is
 * parsed into currentSession.deviceList, and showDevices rebuilds one row per device from that
 * shared list. Each row shows the model, or 未知设备 when the model is empty, followed by the
 * formatted login time. deviceList is nulled in onDestroyView, so a reply that arrives after the
 * page closes is not drawn.
 */
package cn.draritro.gamesdk.k3.center.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.util.ResUtils;
import cn.draritro.gamesdk.k3.util.ToastKKK;
import cn.draritro.gamesdk.sdk.http.GameApi;
import cn.draritro.gamesdk.sdk.http.HttpResponse;
import cn.draritro.gamesdk.sdk.http.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的设备：账号登录过的设备（型号和登录时间），数据来自登录设备接口
 */
public class MyDeviceFragment extends K3BaseFragment {

    private LinearLayout deviceList;

    public static MyDeviceFragment newInstance(int typeId) {
        Bundle args = new Bundle();
        args.putInt("TYPE", typeId);
        MyDeviceFragment fragment = new MyDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentSwitcher.onCreateView(this);
        View view = inflater.inflate(ResUtils.getViewId(getContext(), "kkk_my_device", "layout"), container, false);
        deviceList = (LinearLayout) view.findViewById(ResUtils.getViewId(getContext(), "kkk_ll_device_list", "id"));
        GameApi.loginDevice(getContext(), new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                // A failed reply keeps whatever list the session already holds and draws nothing.
                if (response.code != 0) {
                    ToastKKK.show(getContext(), response.msg);
                    return;
                }
                try {
                    // Empty data counts as an empty list. Unparsable data leaves the earlier
                    // session list in place, and showDevices still runs with it.
                    SessionManager.currentSession.deviceList = new JSONArray(TextUtils.isEmpty(response.data) ? "[]" : response.data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showDevices();
            }
        });
        return view;
    }

    private void showDevices() {
        JSONArray devices = SessionManager.currentSession.deviceList;
        // This is also null before any successful reply has set the session list.
        if (deviceList == null || devices == null) {
            return;
        }
        deviceList.removeAllViews();
        // Hours are formatted in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.optJSONObject(i);
            if (device == null) {
                continue;
            }
            String model = TextUtils.isEmpty(device.optString("model")) ? "未知设备" : device.optString("model");
            long time = device.optLong("time");
            // The time is in seconds, multiplied by 1000 for Date; for example, 1700000000 becomes
            // 1700000000000 ms. A zero or missing time leaves the time part blank.
            addRow(model + "    " + (time > 0 ? format.format(new Date(time * 1000)) : ""));
        }
        // Only a list of length zero gets the placeholder; a list whose entries are all
        // non-objects shows no rows.
        if (devices.length() == 0) {
            addRow("暂无登录设备");
        }
    }

    private void addRow(String text) {
        TextView row = (TextView) LayoutInflater.from(getContext())
                .inflate(ResUtils.getViewId(getContext(), "kkk_my_device_item", "layout"), deviceList, false);
        row.setText(text);
        deviceList.addView(row);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        deviceList = null;
    }
}
