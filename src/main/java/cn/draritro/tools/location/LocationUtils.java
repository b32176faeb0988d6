/*
 * Returns an empty location string for any context and never reads the device position.
 */
package cn.draritro.tools.location;

import android.content.Context;

/**
 * 位置信息：应用不申请定位权限，返回空
 */
public class LocationUtils {

    public static String getLocations(Context context) {
        return "";
    }
}
