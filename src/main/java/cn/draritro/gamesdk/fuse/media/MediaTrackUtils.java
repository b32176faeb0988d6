/*
 * Holds the media report endpoints and a few values persisted in SharedPreferences. initMediaHost
 * picks a host from Utils.getChangeHost and prefixes it onto the three relative paths that
 * MediaReportRequest sends to. The unique device id and the init day are each stored as one
 * string, in separate preference files.
 */
package cn.draritro.gamesdk.fuse.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.draritro.gamesdk.base.util.Utils;
import cn.draritro.tools.PropertiesUtil;

import java.util.Map;

public class MediaTrackUtils {

	private static Map<String,Object> paramMap;
	private static boolean isDefaultInit = false;

	/**
	 * Stays empty until initMediaHost sets it.
	 */
	private static String HOST = "";
	/**
	 * These paths stay relative until initMediaHost rewrites the fields in place with the host
	 * prefixed.
	 */
	public static String BASIC_URL_EVENT_REPORT = "/?ct=client&ac=eventReport";
	public static String BASIC_URL_REPORT_POLLING = "/?ct=client&ac=reportPolling";
	public static String BASIC_URL_CLIENT_REPORT = "/?ct=index&ac=clientSdkReport";

	public static boolean setUniqueDevice(Context context,String uuid){
		SharedPreferences.Editor edit=context.getSharedPreferences("fuse_media_info", Context.MODE_PRIVATE).edit();
        edit.putString("unique_device", uuid);
        // commit writes synchronously and returns whether it succeeded; that result is passed back
        // to the caller.
        return edit.commit();
	}

	public static String getUniqueDevice(Context context){
		// Returns "" when nothing has been stored.
		return context.getSharedPreferences("fuse_media_info", Context.MODE_PRIVATE).getString("unique_device", "");
	}

	public static void setInitTimestamp(Context context,String day){
		SharedPreferences.Editor edit=context.getSharedPreferences("fuse_init_info", Context.MODE_PRIVATE).edit();
        edit.putString("init_day", day);
        edit.commit();
	}

	public static String getInitDay(Context context){
		return context.getSharedPreferences("fuse_init_info", Context.MODE_PRIVATE).getString("init_day", "");
	}

	public static void initMediaHost(Context context){
		// Case 1 reads MEDIA_HOST from fuse_cfg.properties, and cases 2 and 3 use fixed test and
		// online hosts. Any other value leaves HOST as it was, empty unless set earlier.
		switch (Utils.getChangeHost(context)) {
		case 1:
			HOST = PropertiesUtil.getValue4Properties(context, "fuse_cfg.properties", "MEDIA_HOST");
			break;
		case 2:
			HOST = "http://test.media-report.example";
			break;
		case 3:
			HOST = "https://media-report.example";
			break;
		default:
			break;
		}

		// The static fields are reassigned, so a second call prefixes the host again. With an
		// empty host the paths stay relative.
		BASIC_URL_EVENT_REPORT = HOST + BASIC_URL_EVENT_REPORT;
		BASIC_URL_REPORT_POLLING = HOST + BASIC_URL_REPORT_POLLING;
		BASIC_URL_CLIENT_REPORT = HOST + BASIC_URL_CLIENT_REPORT;
		MediaLog.d("host : " + HOST);
	}

	/**
	 * 获取配置在meta-data里的pluginId
	 * @param context
	 * @return 返回-1表示没有配置
	 */
	public static int getPluginId(Context context){
		// Returns -1 when the key is missing or the lookup fails, including a null metaData
		// bundle, whose NullPointerException is caught below.
		int pluginId = -1;
		PackageManager manager = context.getPackageManager();
		try {
			ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = info.metaData;
			if(bundle.containsKey("FUSE_MEDIA_PLUGIN_ID")){
				pluginId = bundle.getInt("FUSE_MEDIA_PLUGIN_ID");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pluginId;
	}
}
