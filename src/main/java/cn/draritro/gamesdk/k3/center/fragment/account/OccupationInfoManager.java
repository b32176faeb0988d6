/*
 * Holds one lazily created picker whose entries come from GameApi.fetchOccupationConfig. A refresh
 * must succeed before showOccupationPickerView will open the picker; until then it only toasts. A
 * selection writes session.occupation and posts 1042, with the name, to the handler given to the
 * latest refresh. destroyView only drops the static reference, so the next getInstance builds a
 * new picker with the context passed at that time.
 */
package cn.draritro.gamesdk.k3.center.fragment.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.util.ToastKKK;
import cn.draritro.gamesdk.k3.util.picker.OptionsPickerView;
import cn.draritro.gamesdk.sdk.http.GameApi;
import cn.draritro.gamesdk.sdk.http.HttpResponse;
import cn.draritro.gamesdk.sdk.http.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 职业选择器：职业列表来自职业配置接口（1040 加载完成，1041 失败），选中后写入当前会话，并以 1042 通知 handler（obj 为职业）
 */
public class OccupationInfoManager {

    /**
     * Created by the first getInstance call. Contexts passed to later calls are ignored until
     * destroyView clears this.
     */
    private static OccupationInfoManager instance = null;

    private Context context;
    private OptionsPickerView<String> picker;
    private Handler handler;
    /**
     * Set to true after the first successful load and never set back to false. A later failed
     * refresh therefore still lets the picker open with whatever the list holds.
     */
    private boolean occupationLoaded;
    private final ArrayList<String> occupations = new ArrayList<String>();

    private OccupationInfoManager(Context context) {
        this.context = context;
        picker = new OptionsPickerView<String>(context);
        picker.setTitle("选择职业");
        picker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes the same list that was handed to the picker in setPicker.
                SessionManager.currentSession.occupation = occupations.get(options1);
                // The handler stays null until the first refresh. Before then, a selection only
                // updates the session.
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = 1042;
                    msg.obj = occupations.get(options1);
                    handler.sendMessage(msg);
                }
            }
        });
    }

    public static OccupationInfoManager getInstance(Context context) {
        if (null == instance) {
            instance = new OccupationInfoManager(context);
        }
        return instance;
    }

    public void destroyView() {
        instance = null;
    }

    public void refreshOccupationInfo(final Handler resultHandler) {
        // Stored before the request goes out, so selections report to this handler even if the
        // fetch fails.
        handler = resultHandler;
        GameApi.fetchOccupationConfig(context, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                try {
                    if (response.code != 0) {
                        // A non-zero code is thrown on purpose, so it takes the same 1041 path as
                        // a parse error.
                        throw new IllegalStateException(response.msg);
                    }
                    JSONArray jsonArray = new JSONArray(response.data);
                    // The list is cleared only after the payload parses as an array. A non-zero
                    // code or an invalid array leaves the previous entries in place.
                    occupations.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        occupations.add(jsonArray.getString(i));
                    }
                    picker.setPicker(occupations);
                    occupationLoaded = true;
                    // The result goes to the handler passed to this call, not to the field.
                    // AccountManagerFragment's handler ignores 1040.
                    resultHandler.sendEmptyMessage(1040);
                } catch (Exception e) {
                    e.printStackTrace();
                    resultHandler.sendEmptyMessage(1041);
                }
            }
        });
    }

    public void showOccupationPickerView() {
        if (occupationLoaded) {
            // An occupation that is not in the list, or a null one, gives -1, which is clamped to
            // the first item.
            int selected = occupations.indexOf(SessionManager.currentSession.occupation);
            picker.setSelectOptions(Math.max(selected, 0), 0, 0);
            picker.show();
        } else {
            ToastKKK.show(context, "数据正在加载中...");
        }
    }
}
