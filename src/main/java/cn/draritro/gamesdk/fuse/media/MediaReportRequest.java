/*
 * Builds request bodies for the media reporting server and sends them through FuseHttpClient to
 * URLs held in MediaTrackUtils. getCommon is the shared step: it makes sure MediaParamMap is
 * filled, then merges its values, the login phone and the MsaHandler ids into the caller's JSON.
 * Event and polling requests set their own fields first and pass that object in. logPoint instead
 * nests the common object under general_params. The context handed to getCommon must be an
 * Activity, because MediaParamMap.init casts it.
 */
package cn.draritro.gamesdk.fuse.media;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.fuse.http.FuseHttpClient;
import cn.draritro.tools.AppUtils;
import cn.draritro.tools.UUIDUtils;
import cn.draritro.tools.UtmaUtils;
import cn.draritro.tools.device.DeviceInfoUtils;
import cn.draritro.tools.msa.MsaHandler;

import org.json.JSONObject;

public class MediaReportRequest {
	/**
	 * 媒体上报->获取公用参数
	 *
	 * @param activity
	 *            上下文
	 * @return json 封装好的请求参数
	 */
	public static JSONObject getCommon(Context activity, JSONObject jsonObject) {

		// The caller's object is filled in place and returned; a null argument gets a fresh
		// object.
		JSONObject json = jsonObject;
		try {
			//这个是初始化公参
			MediaParamMap.init(activity);

			if (json == null) {
				json = new JSONObject();
			}

			// imei, utma and device_uuid are filled only when absent. has is true even for an
			// empty string, so values preset by the caller, including the blanks set for "active",
			// are kept.
			if (!json.has("imei")) {
				json.put("imei", DeviceInfoUtils.getImei(activity));
			}
			if (!json.has("utma")) {
				json.put("utma", UtmaUtils.getUtmaInfo(activity));
			}
			if (!json.has("device_uuid")) {
				json.put("device_uuid", UUIDUtils.getUUID(activity));
			}
			// Unlike the three keys above, every key from here on overwrites whatever the caller
			// put.
			json.put("mac", MediaParamMap.get("mac"));
			json.put("screen", MediaParamMap.get("screen"));
			json.put("model", MediaParamMap.get("model"));
			json.put("os", MediaParamMap.get("os"));
			json.put("os_version", MediaParamMap.get("os_version"));
			// simulator and isroot, like from_id and channel below, are not filled by
			// MediaParamMap.init, so they read "" unless stored through MediaParamMap.put.
			json.put("simulator", MediaParamMap.get("simulator"));
			json.put("isroot", MediaParamMap.get("isroot"));
			json.put("serial_number", MediaParamMap.get("serial_number"));
			json.put("imsi", MediaParamMap.get("imsi"));
			json.put("android_id", MediaParamMap.get("android_id"));

			json.put("net", MediaParamMap.get("net"));
			json.put("operators", MediaParamMap.get("operators"));
			json.put("location", MediaParamMap.get("location"));
			json.put("lprovince", "");
			json.put("lcity", "");
			json.put("larea", "");
			json.put("laddr", "");
			json.put("version", "6.1.0");
			json.put("game_version", MediaParamMap.get("game_version"));
			json.put("platform_version", "");

			json.put("server_version", "2.0.0");
			//扩展设备
			json.put("ext_device", new JSONObject());
			//扩展设备
			json.put("ext_device2", new JSONObject());
			json.put("is_majia", MediaParamMap.get("is_majia"));
			json.put("from_id", MediaParamMap.get("from_id"));
			json.put("package_id", MediaParamMap.get("package_id"));
			//扩展广告
			json.put("ext_ad", new JSONObject());
			json.put("channel", MediaParamMap.get("channel"));
			json.put("game_id", MediaParamMap.get("game_id"));
			json.put("game_name", AppUtils.getAppName(activity));
			if(!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().phone)){
				json.put("phone", CommonBackLoginInfo.getInstance().phone);
			}else{
				json.put("phone", "");
			}

			json.put("is_band_phone", "");
			json.put("is_realname", "");
			json.put("is_h5_sdk", MediaParamMap.get("is_h5_sdk"));
			json.put("package_name", MediaParamMap.get("package_name"));
			json.put("channel_id", MediaParamMap.get("channel_id"));

			// This fallback applies only when channel is empty: channel_id "0" maps to "3k" and
			// "33" to "qq3k". The comparison is String.equals, so a non-String channel_id never
			// matches, and any other id leaves channel empty.
			if (TextUtils.isEmpty(json.optString("channel"))) {
				if("0".equals(MediaParamMap.get("channel_id"))){
					json.put("channel", "3k");
				}
				if("33".equals(MediaParamMap.get("channel_id"))){
					json.put("channel", "qq3k");
				}
			}

			json.put("udid", "");
			json.put("oaid", MsaHandler.oaid);
			json.put("vaid", MsaHandler.vaid);
			json.put("aaid", MsaHandler.aaid);
			json.put("ext", new JSONObject());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * 媒体上报->事件上报接口
	 *
	 * @param activity
	 *            上下文
	 * @param event
	 *            事件
	 * @param eventExt
	 *            扩展参数
	 * @param callback
	 *            回调
	 */
	public static void reqApiEventReport(Context activity, String mediaSdk, String event, String unique_device, JSONObject eventExt,
			IRequestCallback callback) {
		try {
			JSONObject json = new JSONObject();
			// The nonce is the current time in milliseconds, as a string.
			json.put("nonce", "" + System.currentTimeMillis());
			json.put("media_sdk", mediaSdk);
			json.put("unique_device", unique_device);
			json.put("event", event);
			// A null extension is sent as an empty string, not as an empty object.
			if (eventExt != null) {
				json.put("event_ext", eventExt);
			} else {
				json.put("event_ext", "");
			}
			// A null event throws here; the outer catch prints the error and nothing is sent.
			if(event.equals("active")){
				//激活时没有获取到imei，utma，device_uuid
				json.put("imei", "");
				json.put("utma", "");
				json.put("device_uuid", "");
			}
			// Event fields are set before getCommon runs, so the blanked ids for activation are
			// not replaced.
			JSONObject params = getCommon(activity,json);
			Log.d("media_report", "请求参数:" + params.toString());
			// The HTTP client gets the application context, while getCommon receives the context
			// passed in.
			FuseHttpClient.requestMedia(activity.getApplicationContext(), MediaTrackUtils.BASIC_URL_EVENT_REPORT,
					params, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 媒体上报->轮询请求接口
	 * @param activity 上下文
	 * @param mediaSdk 媒介标记
	 * @param unique_device 唯一标识
	 * @param callback 回调
	 */
	public static void reqApiReportPolling(Context activity, String mediaSdk, String unique_device,
			IRequestCallback callback) {
		try {
			JSONObject json = new JSONObject();
			json.put("media_sdk", mediaSdk);
			json.put("nonce", "" + System.currentTimeMillis());
			json.put("unique_device", unique_device);
			FuseHttpClient.requestMedia(activity.getApplicationContext(), MediaTrackUtils.BASIC_URL_REPORT_POLLING,
					getCommon(activity,json), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 客户端上报打点
	 * @param context 上下文
	 * @param media_sdk 媒介标记
	 * @param action_type 打点事件简称
	 * @param app_id 媒介的appid
	 * @param event_ext 扩展参数
	 */
	public static void logPoint(Context context, String media_sdk,String action_type,String app_id, JSONObject event_ext) {
		try {
			JSONObject json = new JSONObject();
			json.put("media_sdk", media_sdk);
			json.put("action_type", action_type);
			// The extension is sent as a serialised string, or "" when absent.
			if(event_ext != null){
				json.put("action_ext_params", event_ext.toString());
			}else{
				json.put("action_ext_params", "");
			}
			// Passing null makes getCommon start from an empty object, so imei, utma and
			// device_uuid are always looked up.
			json.put("general_params", getCommon(context,null));
			json.put("app_id", app_id);
			Log.d("media_report", "客户端上报打点请求参数:" + json.toString());
			// No callback is given, so the result is never reported back.
			FuseHttpClient.requestClientReport(context.getApplicationContext(), MediaTrackUtils.BASIC_URL_CLIENT_REPORT, json, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
