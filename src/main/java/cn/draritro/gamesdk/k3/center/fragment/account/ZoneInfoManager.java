/*
 * Loads a province and city list from the server into a two-level options picker, and on selection
 * writes the chosen province and city into the current session. refreshZoneInfo must run first. It
 * stores the result handler, parses the response into parallel province and city lists, configures
 * the picker, marks the data loaded and sends 1020, or 1021 on failure. showZonePickerView opens
 * the picker only after such a load. The selection listener looks up both lists by the picker's
 * indices and then posts 1022 with the joined names to the stored handler.
 */
package cn.draritro.gamesdk.k3.center.fragment.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.sdk.http.ResponseCallback;
import cn.draritro.gamesdk.sdk.http.GameApi;
import cn.draritro.gamesdk.sdk.http.HttpResponse;
import cn.draritro.gamesdk.k3.util.ToastKKK;
import cn.draritro.gamesdk.k3.util.picker.OptionsPickerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省市选择器
 */
public class ZoneInfoManager {

    /**
     * Receives the 1022 selection message. Each refreshZoneInfo replaces it, so selections go to
     * the handler of the most recent refresh.
     */
    private Handler handler;

    private Context context;

    private OptionsPickerView<Zone> picker;
    /**
     * Single shared instance. The Context given to the first getInstance call is kept, and later
     * contexts are ignored until destroyView clears this field.
     */
    private static ZoneInfoManager instance = null;
    private boolean zoneLoaded;
    private ArrayList<Zone> zones = new ArrayList<Zone>();

    /**
     * Kept parallel to zones: entry i holds the cities of province i, and it is an empty list when
     * that province had no "city" key.
     */
    private ArrayList<ArrayList<Zone>> cityLists = new ArrayList<ArrayList<Zone>>();

    private ZoneInfoManager(Context context) {
        this.context = context;
        initPicker();
    }

    private void initPicker(){

        picker = new OptionsPickerView<Zone>(context);
        // 设置标题
        picker.setTitle("选择城市");

        picker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                selectedProvince = "";
                selectedCity = "";
                // The picker's first index selects the province, and the second index selects a
                // city within that province's list.
                selectedProvince = zones.get(options1).getPickerViewText();
                // 返回的分别是三个级别的选中位置
                if (!cityLists.get(options1).isEmpty() && cityLists.get(options1).get(option2) != null){
                    selectedCity = cityLists.get(options1).get(option2).getPickerViewText();
                }
                SessionManager.currentSession.province = selectedProvince;
                SessionManager.currentSession.city = selectedCity;
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = 1022;
                    // Names are joined with no separator, for example province "A" with city "B"
                    // gives "AB".
                    msg.obj = selectedProvince + selectedCity;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    public static ZoneInfoManager getInstance(Context context){
        if(null == instance){
            instance = new ZoneInfoManager(context);
        }
        return instance;
    }

    public void destroyView(){
        // Only the static reference is dropped. The next getInstance builds a new manager with a
        // fresh picker and zoneLoaded false, so it must be refreshed again before its picker can
        // be shown.
        if (instance != null){
            instance = null;
        }
    }

    /**
     * 省份
     */
    private String selectedProvince = null;
    /**
     * 城市
     */
    private String selectedCity = null;

    public void refreshZoneInfo(final Handler resultHandler) {
        handler = resultHandler;
        GameApi.fetchZoneConfig(context, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                // On a non-zero code, the lists and zoneLoaded are left as they were.
                if (response.code != 0) {
                    resultHandler.sendEmptyMessage(1021);
                } else {
                    try {
                        JSONArray jsonArray = new JSONArray(response.data);
                        // Parsing fills temporaries, so a failure partway through leaves the
                        // previously loaded lists and picker untouched.
                        ArrayList<Zone> tmpZones = new ArrayList<Zone>();
                        ArrayList<ArrayList<Zone>> tmpCityLists = new ArrayList<ArrayList<Zone>>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject provinceJson = jsonArray.getJSONObject(i);
                            // getString throws when "province" is missing, which lands in the
                            // catch and sends 1021.
                            String province = provinceJson.getString("province");
                            Zone provinceZone = new Zone();
                            provinceZone.text = province;

                            if (provinceJson.has("city")) {
                                ArrayList<Zone> cityZones = new ArrayList<Zone>();
                                JSONArray cities = provinceJson.getJSONArray("city");
                                for (int k = 0; k < cities.length(); k++) {
                                    String city = cities.getString(k);
                                    Zone cityZone = new Zone();
                                    cityZone.text = city;
                                    cityZones.add(cityZone);
                                }
                                // One city list is added per province, even an empty one, so index
                                // i in both lists always refers to the same province.
                                tmpCityLists.add(cityZones);
                            } else {
                                tmpCityLists.add(new ArrayList<Zone>());
                            }

                            tmpZones.add(provinceZone);
                        }

                        // The new lists replace the old ones, so a second refreshZoneInfo on one
                        // instance lists every province once.
                        zones = tmpZones;
                        cityLists = tmpCityLists;

                        // 二级联动效果
                        picker.setPicker(zones, cityLists, true);
                        picker.setCyclic(false, false, false);
                        // 设置默认选中的三级项目
                        picker.setSelectOptions(0, 0, 0);

                        // Set only after the picker has its data, so showZonePickerView never
                        // opens a picker that has not been filled.
                        zoneLoaded = true;
                        resultHandler.sendEmptyMessage(1020);
                    } catch (Exception e) {
                        e.printStackTrace();
                        resultHandler.sendEmptyMessage(1021);
                    }
                }
            }
        });
    }


    public void showZonePickerView() {
        if (zoneLoaded) {
            picker.show();
        } else {
            ToastKKK.show(context, "数据正在加载中...");
        }
    }

    /**
     * The text field is both what the picker displays and what the selection listener reads back.
     */
    class Zone {
        String text;
        public String getPickerViewText() {
            return text;
        }
    }
}
