/*
 * Static helpers for an SDK. They build and pad strings, probe the environment (package info,
 * manifest meta-data, whether library classes load by name, network type, installed packages) and
 * keep small values in SharedPreferences. Each setter and getter pair shares one preferences file
 * and key, so the getter sees what its setter last committed. The two daily-gate getters also
 * write: when they return true they record the current time, which makes the next call that day
 * return false.
 */
package cn.draritro.gamesdk.base.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import cn.draritro.gamesdk.base.entity.AppUpdate;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.tools.DateUtils;
import cn.draritro.tools.PropertiesUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	public static boolean isAppRunningSendData = false;
	public static boolean isLoaded3kDataSdk = false;

	/**
	 * 生成随机字符串
	 */
	public static String getRandomString(int length) {
		// Each position first flips a coin between a letter and a decimal digit, and a letter then
		// flips again between upper and lower case. So a position is a digit half the time and
		// each letter case a quarter of the time. A length of 0 or less skips the loop.
		String val = "";
		Random random = new Random();
		for (int i = 0; i < length; i++) {
			String charOrNum = ((random.nextInt(2) % 2 == 0) ? "char" : "num");
			if ("char".equalsIgnoreCase(charOrNum)) {
				// 65 and 97 are the ASCII codes of 'A' and 'a'. Adding 0 to 25 gives one letter of
				// that case, so 97 plus 2 gives 'c'.
				int choice = ((random.nextInt(2) % 2 == 0) ? 65 : 97);
				val += (char) (choice + random.nextInt(26));
			} else if ("num".equalsIgnoreCase(charOrNum)) {
				val += String.valueOf(random.nextInt(10));
			}
		}
		return val;
	}

	/**
	 * 在末尾补0至指定长度
	 */
	public static String getStringAppendLength(String str, int len) {
		// Pads on the right only. A string already at or over len comes back unchanged, not cut,
		// and "12" with len 5 becomes "12000". A null str throws here.
		int strLength = str.length();
		if (strLength < len) {
			while (strLength < len) {
				StringBuffer sb = new StringBuffer();
				sb.append(str).append("0");// 右补0
				str = sb.toString();
				strLength = str.length();
			}
		}
		return str;
	}

	/**
	 * 获取应用版本名
	 */
	public static String getChannelVersion(Context ctx) {
		// "1" is kept only when the package lookup throws NameNotFoundException.
		String versionName = "1";
		PackageManager pm = ctx.getPackageManager();
		try {
			// 获取包信息
			PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static String getDes(String title, String des) {
		// Falls back to title when des is null or has no characters.
		if (TextUtils.isEmpty(des)) {
			return title;
		} else {
			return des;
		}
	}

	public static String getDes(KKKGameChargeInfo info) {
		// Uses the description unless it is null or empty, and the product name otherwise.
		if (!TextUtils.isEmpty(info.getDes())) {
			return info.getDes();
		} else {
			return info.getProductName();
		}
	}

	public static boolean checkDownTime(String downTime, String closeTime) {
		Date now = new Date();
		Date downData = DateUtils.parseDate(downTime);
		Date closeData = DateUtils.parseDate(closeTime);
		// True only when now lies strictly between the two parsed times. Being equal to either
		// bound gives false.
		if (downData.getTime() < now.getTime() && now.getTime() < closeData.getTime()) {
			return true;
		}
		return false;
	}

	/**
	 * bugly在不在
	 */
	public static boolean isBuglyAccessable(Context context) {
		boolean isBuglyAccessable = false;
		// The manifest switch is read before the class probe, so BUGLY_CLOSE set to true turns
		// Bugly off even when its library is on the classpath.
		if (getBuglyClose(context)) {
			Logger.d("sdk不执行bugly");
			return false;
		}
		try {
			// Presence is tested by loading the class by name, so this code needs no compile-time
			// dependency on the library.
			Class.forName("com.tencent.bugly.crashreport.CrashReport");
			isBuglyAccessable = true;
		} catch (ClassNotFoundException e) {
			isBuglyAccessable = false;
			Logger.d("bugly access error...");
		}
		return isBuglyAccessable;
	}

	public static boolean getBuglyClose(Context context) {
		PackageManager pkgManager = context.getPackageManager();
		boolean isBugleClose = true;
		try {
			ApplicationInfo appInfo = pkgManager
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			if (metaData != null) {
				// Bundle.getBoolean returns false for an absent key. So when meta-data exists but
				// has no BUGLY_CLOSE entry, Bugly stays enabled. Only a missing meta-data bundle
				// or a failed lookup forces true.
				isBugleClose = metaData.getBoolean("BUGLY_CLOSE");
			} else {
				isBugleClose = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			isBugleClose = true;
			e.printStackTrace();
		}
		return isBugleClose;
	}

	public static boolean is3kDataSDKAccessable(Context context) {
		boolean isAgent3kDataSDKAccessable = false;
		try {
			// True if the class loads by name. Any Exception from the lookup gives false after
			// printing and logging it.
			Class.forName("cn.draritro.data.DataManager");
			isAgent3kDataSDKAccessable = true;
		} catch (Exception e) {
			isAgent3kDataSDKAccessable = false;
			e.printStackTrace();
			Logger.d("not found 3k data sdk");
		}
		return isAgent3kDataSDKAccessable;
	}

	public static boolean is3kAPMSDKAccessable(Context context) {
		boolean isAgent3kAPMSDKAccessable = false;
		try {
			// The same probe as above, for the APM SDK class that FuseTrackSender calls.
			Class.forName("cn.draritro.apm.datasdk.DataSdkPluginSdk");
			isAgent3kAPMSDKAccessable = true;
		} catch (Exception e) {
			isAgent3kAPMSDKAccessable = false;
			e.printStackTrace();
			Logger.d("not found 3k apm sdk");
		}
		return isAgent3kAPMSDKAccessable;
	}

	/**
	 * 从assets下的文件中获取BUGLY_APPID
	 */
	public static String getBuglyAppId4Assets(Context context) {
		String buglyAppId = PropertiesUtil.getValue4Properties(context,
				"fuse_cfg.properties", "BUGLY_APPID");
		// A null from PropertiesUtil is turned into an empty string, so callers always get a
		// non-null result.
		if (buglyAppId == null) {
			buglyAppId = "";
		}
		return buglyAppId;
	}

	/**
	 * 判断wifi
	 */
	@SuppressLint("MissingPermission")
	public static boolean isWifi(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// A null active network means offline and gives false. Any type other than Wi-Fi, such as
		// mobile data, also gives false.
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}
	
	/**
	 * 保存APP更新信息
	 */
	public static void setAppUpdateInfo(Activity context, AppUpdate back){
		
		// getAppUpdateInfo reads the same six keys back from this file. commit writes
		// synchronously before returning.
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_init_update_info", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		
		editor.putString("last_app_version", back.last_app_version);
		editor.putString("update_url", back.update_url);
		editor.putInt("is_update", back.is_update);
		editor.putInt("is_auto_cfg", back.is_auto_cfg);
		editor.putInt("update_type", back.update_type);
		editor.putInt("task_id", back.task_id);
		editor.commit();
	}
	
	public static AppUpdate getAppUpdateInfo(Activity context){
		
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_init_update_info", Context.MODE_PRIVATE);
		String last_app_version = sharedPreferences.getString("last_app_version", null);
		
		// A missing or empty last_app_version counts as no stored record, so null is returned even
		// if the other keys are set. The int fields default to 0.
		if(last_app_version == null || last_app_version.isEmpty())
			return null;
		
		AppUpdate back = new AppUpdate();
		back.last_app_version = last_app_version;
		back.update_url = sharedPreferences.getString("update_url", null);
		back.is_update = sharedPreferences.getInt("is_update", 0);
		back.is_auto_cfg = sharedPreferences.getInt("is_auto_cfg", 0);
		back.update_type = sharedPreferences.getInt("update_type", 0);
		back.task_id = sharedPreferences.getInt("task_id", 0);
		
		return back;
	}
	
	
	/**
	 * 记录更新弹出框的显示时间
	 */
	public static void setUpdateDialogShowTime(Activity activity){
		
		// The time is written with DateUtils' default pattern (null). getUpdateDialogShowTime
		// parses it with the same null pattern, so the two must stay paired.
		String date = DateUtils.formatDate(new Date(), null);
		
		SharedPreferences preferences = activity.getSharedPreferences("app_update_dialog_show_time", activity.MODE_PRIVATE);
		Editor ed = preferences.edit();
		ed.putString("time", date);
		ed.commit();
	}
	
	public static boolean getUpdateDialogShowTime(Activity activity){//过了一天返回true
		
		SharedPreferences preferences = activity.getSharedPreferences("app_update_dialog_show_time", activity.MODE_PRIVATE);
		String date = preferences.getString("time", null);
		
		// The first call ever records the time and returns true.
		if(date == null){
			setUpdateDialogShowTime(activity);
			return true;
		}
		
		Date shownAt = DateUtils.parseDate(date, null);
		
		Date now = new Date();
		// Compares calendar days, not 24-hour spans. Shown at 23:59 and checked at 00:01 the next
		// day gives two different day strings, so the result is true.
		String shownDay = DateUtils.formatDate(shownAt, "yyyy-MM-dd");
		String today = DateUtils.formatDate(now, "yyyy-MM-dd");
		
		if(shownDay.equals(today)){//今天弹过了
			return false;
		}else{//今天没弹过
			// Recording here is what turns the next same-day call into false.
			setUpdateDialogShowTime(activity);
			return true;
		}
	}
	
	public static void setDialogShowTimeByTypeId(Activity activity, String codeTypeId){
		
		String date = DateUtils.formatDate(new Date(), null);
		
		// Each codeTypeId gets its own preferences file, so every type id has an independent daily
		// gate that works like the update-dialog pair.
		SharedPreferences preferences = activity.getSharedPreferences("app_dialog_show_time_type_" + codeTypeId, activity.MODE_PRIVATE);
		Editor ed = preferences.edit();
		ed.putString("time", date);
		ed.commit();
	}
	
	public static boolean getDialogShowTimeByTypeId(Activity activity, String codeTypeId){//过了一天返回true
		
		SharedPreferences preferences = activity.getSharedPreferences("app_dialog_show_time_type_" + codeTypeId, activity.MODE_PRIVATE);
		String date = preferences.getString("time", null);
		
		if(date == null){
			setDialogShowTimeByTypeId(activity, codeTypeId);
			return true;
		}
		
		Date shownAt = DateUtils.parseDate(date, null);
		
		Date now = new Date();
		String shownDay = DateUtils.formatDate(shownAt, "yyyy-MM-dd");
		String today = DateUtils.formatDate(now, "yyyy-MM-dd");
		
		if(shownDay.equals(today)){//今天弹过了
			return false;
		}else{//今天没弹过
			setDialogShowTimeByTypeId(activity, codeTypeId);
			return true;
		}
	}
	
	public static int getChangeHost(Context activity){
		SharedPreferences preferences = activity.getSharedPreferences("host", Context.MODE_PRIVATE);
		// 3 is returned until setChangeHost has stored a value.
		int host = preferences.getInt("host", 3);
		return host;
	}
	
	public static void setChangeHost(Activity activity, int host){
		SharedPreferences sharedPreferences = activity.getSharedPreferences("host", Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putInt("host", host);
		edit.commit();
	}
	
	/**
	 * 插件服务
	 */
	public static void setPluginCoreMD5(Context context, String plugin_core_md5){
		SharedPreferences sharedPreferences = context.getSharedPreferences("kkk_plugin_core_apk_md5", Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("md5", plugin_core_md5);
		edit.commit();
	}
	
	public static String getPluginCoreMD5(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("kkk_plugin_core_apk_md5", Context.MODE_PRIVATE);
		// Null until setPluginCoreMD5 has stored a value.
		return sharedPreferences.getString("md5", null);
	}
	
	/**
	 * 判断json对应的key是否为空
	 * @return 空-返回false；不空-返回true；
	 */
	public static boolean hasJsonKey(JSONObject jsonObject, String key) throws JSONException{
		// Returns true when the key exists and its string value is neither "[]" nor "{}". A key whose value
		// cannot be read as a string makes getString throw JSONException.
		if(jsonObject.has(key) && !jsonObject.getString(key).equals("[]") && !jsonObject.getString(key).equals("{}")){
			return true;
		}
		return false;
	}
	
	public static String getStackTraceString(Exception ex)
	{ 
	     String ret = null;
	     // The trace is written into an in-memory stream and decoded with the platform default
	     // charset.
	     ByteArrayOutputStream baos = new ByteArrayOutputStream();
	     PrintStream ps = new PrintStream(baos);
	     ex.printStackTrace(ps);
	     ret = new String(baos.toByteArray());
	     ps.close();
	     try {
			baos.close();
		} catch (Exception e) {}
	     return ret;
	}
	
	public static boolean isTapTapAvilible(Context context) { 
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager 
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息 
        if(pinfo != null){ 
            for(int i = 0; i < pinfo.size(); i++){ 
                String pn = pinfo.get(i).packageName; 
                // Exact match on the hard-coded package name. The scan returns at the first hit
                // and is false when the list is null or has no match.
                if(pn.equals("com.taptap")){
                    return true;
                } 
            } 
        }
        return false;
	}
	
	/**
	 * 是否可debug
	 */
	public static boolean isApkDebugable(Context context) {  
        try {  
            ApplicationInfo info= context.getApplicationInfo();  
            // Tests the debuggable bit of the application flags. Any exception counts as not
            // debuggable.
            return (info.flags&ApplicationInfo.FLAG_DEBUGGABLE)!=0;  
        } catch (Exception e) {  
            return false;  
        }  
    } 

	public static boolean isShowYinSiDialog(Context activity, int version){
		SharedPreferences preferences = activity.getSharedPreferences("dialog_yinsi_show_count", activity.MODE_PRIVATE);
		int versionInStorage = preferences.getInt("version", 0);
		// True once for each version increase. With 0 stored and version 2, it stores 2, clears
		// the agreement and returns true. A later call with 2 or lower returns false, and a call
		// with 3 returns true again.
		if(version > versionInStorage){
			SharedPreferences sharedPreferences = activity.getSharedPreferences("dialog_yinsi_show_count", activity.MODE_PRIVATE);
			Editor ed = sharedPreferences.edit();
			ed.putInt("version", version);
			ed.commit();
			
			// Clearing agreement here means that raising the version makes isAgreeYinSi false
			// until agreement is stored again.
			setAgreeYinSi(activity, false);
			
			return true;
		}
		return false;
	}

	public static boolean isAgreeYinSi(Context activity){
		SharedPreferences sharedPreferences = activity.getSharedPreferences("dialog_yinsi_is_agree", activity.MODE_PRIVATE);
		// False until setAgreeYinSi stores true.
		boolean isAgree = sharedPreferences.getBoolean("is_agree", false);
		return isAgree;
	}
	
	public static void setAgreeYinSi(Context activity, boolean isAgree){
		SharedPreferences sharedPreferences = activity.getSharedPreferences("dialog_yinsi_is_agree", activity.MODE_PRIVATE);
		Editor ed = sharedPreferences.edit();
		
		ed.putBoolean("is_agree", isAgree);
		
		ed.commit();
	}
	
	public static void setFuseGuid(Context context, String guid){
		SharedPreferences sharedPreferences = context.getSharedPreferences("fuse_guid", context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		
		// Replaces any guid stored earlier in the fuse_guid file.
		editor.putString("guid", guid);
		
		editor.commit();
	}
	
	
}
