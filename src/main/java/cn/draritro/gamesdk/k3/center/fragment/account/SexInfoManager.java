/*
 * Keeps one two-item picker. The chosen index plus one is stored as the session's sex code, and
 * the matching label is posted as 1032 to the handler from the last showSexPickerView. getSexText
 * maps the codes back through the same list, so the codes and the list order must stay aligned.
 */
package cn.draritro.gamesdk.k3.center.fragment.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.util.picker.OptionsPickerView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 性别选择器：选中后写入当前会话（"1" 男，"2" 女），并以 1032 通知 handler（obj 为文字）
 */
public class SexInfoManager {

    private static SexInfoManager instance = null;
    private static final ArrayList<String> SEXES = new ArrayList<String>(Arrays.asList("男", "女"));

    private OptionsPickerView<String> picker;
    private Handler handler;

    private SexInfoManager(Context context) {
        picker = new OptionsPickerView<String>(context);
        picker.setTitle("选择性别");
        picker.setPicker(SEXES);
        picker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Index 0 becomes "1" and index 1 becomes "2".
                SessionManager.currentSession.sex = String.valueOf(options1 + 1);
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = 1032;
                    msg.obj = SEXES.get(options1);
                    handler.sendMessage(msg);
                }
            }
        });
    }

    public static SexInfoManager getInstance(Context context) {
        if (null == instance) {
            instance = new SexInfoManager(context);
        }
        return instance;
    }

    public void destroyView() {
        // Only the static reference is cleared. The next getInstance builds a new picker.
        instance = null;
    }

    /**
     * 会话里性别值的文字，未设置时为空串
     */
    public static String getSexText(String sex) {
        if ("1".equals(sex)) {
            return SEXES.get(0);
        }
        // Any other value, including null, gives "".
        return "2".equals(sex) ? SEXES.get(1) : "";
    }

    public void showSexPickerView(Handler resultHandler) {
        handler = resultHandler;
        // Only "2" preselects the second item. An unset value or "1" starts on the first item.
        picker.setSelectOptions("2".equals(SessionManager.currentSession.sex) ? 1 : 0, 0, 0);
        picker.show();
    }
}
