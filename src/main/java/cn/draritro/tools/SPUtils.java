/*
 * Thin wrappers over private SharedPreferences that get and set strings in a named file, with a
 * missing key read as an empty string. Also provides a once-a-day flag for each name.
 */
package cn.draritro.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SPUtils {

    public static void setSp(Context context, String name, String key, String value) {
        // commit writes synchronously, so the value is on disk when the call returns, and the
        // calling thread waits for the write.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getSp(Context context, String name, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * 今天还没显示过时记下今天并返回 true，用于每天只弹一次的对话框
     */
    public static boolean getDialogShowTimeByName(Context context, String name) {
        SharedPreferences sp = context.getSharedPreferences("kkk_dialog_show_time", Context.MODE_PRIVATE);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // A name that has never been stored reads as null, so it counts as not yet shown today.
        if (today.equals(sp.getString(name, null))) {
            return false;
        }
        sp.edit().putString(name, today).commit();
        return true;
    }
}
