package cn.draritro.gamesdk.base.util;

import android.app.Activity;
import android.app.Application;

import cn.draritro.tools.DateUtils;

import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the start and login flows rest on: the optional update shows once a calendar day, and a
 * key whose value is an empty array or object counts as absent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

    @Test
    public void updateDialogShowsOnceADayAndEmptyJsonKeysCountAsAbsent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // a stamp of the same weekday a week back is another day
        activity.getSharedPreferences("app_update_dialog_show_time", Activity.MODE_PRIVATE).edit()
                .putString("time", DateUtils.formatDate(new Date(System.currentTimeMillis() - 7 * 86400000L), null)).commit();
        // The first call of the day is true and, as the next call shows, marks the day as shown; a
        // second call on the same day is false.
        assertTrue(Utils.getUpdateDialogShowTime(activity));
        assertFalse(Utils.getUpdateDialogShowTime(activity));

        // An empty object or array under the key counts as absent; a non-empty one counts as
        // present.
        assertFalse(Utils.hasJsonKey(new JSONObject("{\"k\":{}}"), "k"));
        assertFalse(Utils.hasJsonKey(new JSONObject("{\"k\":[]}"), "k"));
        assertTrue(Utils.hasJsonKey(new JSONObject("{\"k\":{\"a\":1}}"), "k"));
    }
}
