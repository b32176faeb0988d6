/*
 * Reads screen size in pixels. The Context methods use the resources' display metrics, while
 * getResolutionByFullScreen uses the display's real metrics, which include the system bars.
 */
package cn.draritro.tools;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class DensityUtils {

    /**
     * @return {宽, 高}，单位像素
     */
    public static int[] getWidthAndHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The metrics follow the current orientation, so width and height swap after the screen
        // rotates.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getDisplayWidth(Context context) {
        return getWidthAndHeight(context)[0];
    }

    public static int getDisplayHeight(Context context) {
        return getWidthAndHeight(context)[1];
    }

    /**
     * 全屏分辨率，如 1920*1080
     */
    public static String getResolutionByFullScreen(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }
}
