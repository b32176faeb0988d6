/*
 * Reads application meta-data from the manifest and exposes typed accessors over the key constants
 * below. Every read goes through getString, which fetches the Bundle from PackageManager again on
 * each call and turns a missing entry into an empty string. getInt parses that text with a
 * fallback of 0, getStrings fills an array in key order, and the boolean flags compare the text
 * case-insensitively with "true".
 */
package cn.draritro.gamesdk.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 读取 AndroidManifest.xml 中 application 的 meta-data 配置
 */
public class MetaDataUtil {

    /**
     * Key names as written in the manifest; the array constants group keys whose values are read
     * together through getStrings.
     */
    public static final String GAME_ID = "3KWAN_GAMEID";
    public static final String PACKAGE_ID = "3KWAN_PackageID";
    public static final String PLATFORM_CHANLE_ID = "3KWAN_PLATFORM_CHANLEID";
    public static final String CHANLE_ID = "3KWAN_CHANLEID";
    public static final String DEPLOY_ID = "3KWAN_DEPLOYID";
    public static final String APP_ID = "3KWAN_APPID";
    public static final String REAL_APP_ID = "3KWAN_REAL_APPID";
    public static final String APP_KEY = "3KWAN_APPKEY";
    public static final String SERVER_SEQ_NUM = "3KWAN_SERVER_SEQ_NUM";
    public static final String MAJIA = "3KWAN_MAJIA";
    public static final String H5_GAME = "3KWAN_H5GAME";
    public static final String TAPTAP_APP_ID = "TAPTAP_APPID";
    public static final String XMW_APP_ID = "XMW_APPID";
    public static final String[] QQ_GAME_DATA = {"QQ_APPID", "QQ_APPKEY", "WX_APPID", "WX_APPKEY"};
    public static final String[] SAMSUNG_DATA = {"SAMSUNG_APPID", "SAMSUNG_APPKEY", "SAMSUNG_PLATFORMKEY", "SAMSUNG_CLIENTID", "SAMSUNG_CLIENTSECRET"};
    public static final String[] EL_PARAMS = {"EL_GAMECODE", "EL_GAMEKEY"};
    public static final String[] GDT_PARAMS = {"GDT_USER_ACTION_SET_ID", "GDT_APPSECRETKEY"};

    /**
     * A null return, when the package lookup throws, is handled by getString the same way as an
     * absent key.
     */
    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 数字形式的 meta-data 会被解析为 int，这里统一转为字符串；没有配置时返回 ""
     */
    public static String getString(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // An absent Bundle, an absent key and a key mapped to null all give an empty string, so
        // this method never returns null.
        if (metaData == null || metaData.get(key) == null) {
            return "";
        }
        // trim strips surrounding whitespace, so a value written as " 12 " comes back as "12".
        return String.valueOf(metaData.get(key)).trim();
    }

    private static int getInt(Context context, String key) {
        try {
            // Any text that is not a plain decimal int, including the empty string from a missing
            // key, yields 0: "42" gives 42, while "" or "4.2" give 0.
            return Integer.parseInt(getString(context, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String[] getStrings(Context context, String[] keys) {
        String[] values = new String[keys.length];
        // values[i] always corresponds to keys[i]; a missing key leaves "" in its slot, so the
        // array length equals the key count.
        for (int i = 0; i < keys.length; i++) {
            values[i] = getString(context, keys[i]);
        }
        return values;
    }

    public static String getGameId(Context context) {
        return getString(context, GAME_ID);
    }

    public static String get3kPackageId(Context context) {
        return getString(context, PACKAGE_ID);
    }

    public static int getPlatformChannelId(Context context) {
        return getInt(context, PLATFORM_CHANLE_ID);
    }

    public static int getChanleId(Context context) {
        return getInt(context, CHANLE_ID);
    }

    public static boolean checkDeployId(Context context) {
        // True only when the trimmed deploy id text is non-empty.
        return !TextUtils.isEmpty(getString(context, DEPLOY_ID));
    }

    public static String getDeployId(Context context) {
        return getString(context, DEPLOY_ID);
    }

    public static int getAppId(Context context) {
        return getInt(context, APP_ID);
    }

    /**
     * Same key as getAppId, but returns the raw text instead of parsing it, so a non-numeric id is
     * still visible here.
     */
    public static String getAppIdSting(Context context) {
        return getString(context, APP_ID);
    }

    public static String getRealAppid(Context context) {
        return getString(context, REAL_APP_ID);
    }

    public static String getAppkey(Context context) {
        return getString(context, APP_KEY);
    }

    public static String getServerSeqNum(Context context) {
        return getString(context, SERVER_SEQ_NUM);
    }

    public static boolean getMaJiaFlag(Context context) {
        // Only "true" in any letter case counts; "1", "yes" or a missing entry give false.
        return "true".equalsIgnoreCase(getString(context, MAJIA));
    }

    public static boolean getH5GameFlag(Context context) {
        return "true".equalsIgnoreCase(getString(context, H5_GAME));
    }

    public static String getTapTapAppId(Context context) {
        return getString(context, TAPTAP_APP_ID);
    }

    public static String getXMWAppId(Context context) {
        return getString(context, XMW_APP_ID);
    }

    /**
     * 腾讯渠道参数：QQ appid、QQ appkey、微信 appid、微信 appkey
     */
    public static String[] getQQGameData(Context context) {
        return getStrings(context, QQ_GAME_DATA);
    }

    public static String[] getSamsungData(Context context) {
        return getStrings(context, SAMSUNG_DATA);
    }

    public static String[] getELParams(Context context) {
        return getStrings(context, EL_PARAMS);
    }

    public static String[] getGDTEventTrackingParams(Context context) {
        return getStrings(context, GDT_PARAMS);
    }
}
