/*
 * Wraps server endpoints in static methods that build a JSON body and pass it to FuseHttpClient
 * with an endpoint from HostFuse. Most bodies nest the shared parameters from buildBaseParams
 * under "common", alongside per-call fields taken from the arguments, CommonBackLoginInfo, or the
 * role and charge objects. requestHost writes HostFuse.FUSE_HOST and calls HostFuse.buildHostUrls,
 * which changes the shared static state the other methods read their endpoints from. A JSON error
 * while building a body is printed, and the request is still sent with whatever was built.
 */
package cn.draritro.gamesdk.fuse.http;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.track.FuseTrackManager;
import cn.draritro.gamesdk.base.util.Config;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.ToastUtil;
import cn.draritro.tools.encryption.Md5Utils;
import cn.draritro.tools.log.LogManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FuseApiRequests extends RequestBase{
	
	/**
	 * 初始化并设置打点公共参数监听
	 * @param context
	 */
	public static void initFuse(Context context,Config config){
		// init runs before the listener is registered. The listener's two methods are evaluated
		// each time FuseTrackManager calls them, so the role and common parameters reflect the
		// state at that moment, not at registration.
		init(context,config);
		FuseTrackManager.getInstance().setTrackListener(new FuseTrackManager.TrackListener() {
			
			@Override
			public JSONObject getRoleParam() {
				return getRoleInfo();
			}
			
			@Override
			public JSONObject getCommonParam() {
				return buildBaseParams(mcontext);
			}
		});
	}
	
	/**
	 * 服务器维护详情
	 */
	public static void requestDowntime(Context context,IRequestCallback callback){
		FuseHttpClient.requestWithoutParams(context, HostFuse.BASIC_URL_DOWNTIME, callback);
	}
	
	/**
	 * 获取可用域名，获取失败时使用默认域名
	 */
	public static void requestHost(Context context,final IRequestCallback callback){
		// The caller's callback always receives null here and never the server result. Callers
		// only learn that the host has been settled, and must read HostFuse afterwards.
		FuseHttpClient.requestWithoutParams(context, HostFuse.BASIC_URL_HOST, new IRequestCallback() {
			@Override
			public void onResponse(ResultInfo resultInfo) {
				if(!TextUtils.isEmpty(resultInfo.data)){
					try {
						// The answer is read as a JSON array of host names. Only the first entry
						// is used, and any further entries are ignored.
						JSONArray jsonArray = new JSONArray(resultInfo.data);
						if(jsonArray.length()!=0){
							if (HostFuse.FUSE_MODEL == 1
									|| HostFuse.FUSE_MODEL == 2) {
								HostFuse.FUSE_HOST = "http://"+
										jsonArray.getString(0);
							} else {
								HostFuse.FUSE_HOST = "https://"
										+ jsonArray.getString(0);
							}
						}else{
							// An empty array, a parse failure below and an empty body all fall
							// back to the default host for the current model.
							resetHostToDefault();
						}
					} catch (Exception e) {
						e.printStackTrace();
						resetHostToDefault();
					}
				}else{
					resetHostToDefault();
				}
				// This runs on every path, default or not, so the endpoint URLs are always rebuilt
				// from whichever host was chosen.
				HostFuse.buildHostUrls();
				callback.onResponse(null);
			}
		});
	}	
	
	/**
	 * 通知服务器初始化完成
	 * @param jsonObject
	 */
	public static void initSdk(Context context,JSONObject jsonObject,JSONObject updateJson,IRequestCallback callback){
		JSONObject params = new JSONObject();
		try {
			// Common parameters come from the shared mcontext, not from the context argument,
			// which is only handed to the HTTP client.
			params.put("common", buildBaseParams(mcontext));
			params.put("ext_channel", jsonObject);
			params.put("ext_update", updateJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		FuseHttpClient.request(context, HostFuse.BASIC_URL_INIT_SDK,params,callback);
	}
	
	/**
	 * 大厅插件版本比对
	 * @param arr
	 * @param callBack
	 */
	public static void updatePlugins(Context context,JSONArray arr,IRequestCallback callBack){	
		JSONObject params = new JSONObject();
		try {
			params.put("common", buildBaseParams(mcontext));
			params.put("plugins", arr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		FuseHttpClient.request(context,HostFuse.BASIC_URL_PLUGINS_UPDATE,params, callBack);
	}
	
	/**
	 * The request is fire-and-forget: it goes out with a null callback, so the caller gets no
	 * result and no failure report.
	 */
	public static void refreshToken(Context context,JSONObject jsonObject){
		Logger.d("refreshToken");
		JSONObject params = new JSONObject();
		try {
			params.put("common", buildBaseParams(mcontext));
			params.put("data", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		FuseHttpClient.request(context, HostFuse.BASIC_URL_TENCENT_REFRESH_TOKEN, params, null);
	}
	
	/**
	 * 登录校验
	 */
	public static void verifyUserLogin(Context context,JSONObject jsonObject,IRequestCallback callback){
        Logger.d("user_login_verify");
        JSONObject json = new JSONObject();
        try {
            json.put("common",buildBaseParams(mcontext));
            json.put("user_id",CommonBackLoginInfo.getInstance().userId);
            // With null channel data the body carries neither reg_type nor ext_channel. Otherwise
            // reg_type is copied from the data, or defaults to 0 when the key is absent.
            if(jsonObject != null){
                if(jsonObject.has("reg_type")){
                    // If reg_type cannot be read as an int, getInt throws, the catch below prints
                    // it, and ext_channel is left out as well.
                    json.put("reg_type", jsonObject.getInt("reg_type"));
                }else{
                    json.put("reg_type", 0);
                }
                json.put("ext_channel", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FuseHttpClient.request(context, HostFuse.BASIC_URL_USER_LOGIN,json,callback);
    }
	
	/**
	 * 上送角色数据
	 */
	public static void reportRoleInfo(Context context,int gameState,KKKGameRoleData roleData){
		// Without a logged-in user id the report is dropped silently. reportRoleOnlineTime,
		// reportShare and submitRealName use the same guard.
		if(TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)){
			return;
		}
		JSONObject json = null;
		try {
			// buildRoleParams receives the game state first and 0 last; "common" is then added on
			// top of the object it returns.
			json = buildRoleParams(gameState, roleData, 0);
			json.put("common", buildBaseParams(mcontext));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		FuseHttpClient.request(context, HostFuse.BASIC_URL_REPORT_ROLE_INFO, json,null); 
	}
	
	public static void reportRoleOnlineTime(Context context,KKKGameRoleData roleData,IRequestCallback callback){
		if(TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)){
			return;
		}
		JSONObject json = null;
		try {
			// -1 goes into the game-state slot here, and also in reportShare and requestRoleInfo.
			json = buildRoleParams(-1, roleData, 0);
			json.put("common", buildBaseParams(mcontext));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		FuseHttpClient.request(context, HostFuse.BASIC_URL_REPORT_ROLE_ONLINE_TIME, json,callback); 
	}
	
	public static void reportShare(Context context,int is_share,KKKGameRoleData roleData,IRequestCallback callback){
		if(TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)){
			return;
		}
		JSONObject json = null;
		try {
			// is_share fills the third argument, the slot that the other role calls set to 0.
			json = buildRoleParams(-1, roleData, is_share);
			json.put("common", buildBaseParams(mcontext));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		FuseHttpClient.request(context, HostFuse.BASIC_URI_SHARE, json,callback); 
	}
	
    /**
     * 提交实名数据
     */
    public static void submitRealName(Context context,String realName,String realId,int pos,IRequestCallback callback){
        if(TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)){
        	return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("common",buildBaseParams(mcontext));
            json.put("user_id",CommonBackLoginInfo.getInstance().userId);
            json.put("real_name",realName);
            json.put("id_card",realId);
            json.put("pos",pos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FuseHttpClient.request(context, HostFuse.BASIC_URL_REAL_NAME, json,callback); 
    }
    
    /**
     * 下单
     */
    public static void submitOrder(Context context,KKKGameChargeInfo chargeInfo,JSONObject extJson,IRequestCallback callback){
    	// Charge fields are added onto the object returned by buildChargeParams. A key set here
    	// replaces the same key if that object already holds it.
    	JSONObject json = buildChargeParams(chargeInfo);
		try {
			json.put("common", buildBaseParams(mcontext));
			json.put("ext_channel", extJson);
			json.put("user_id", chargeInfo.getUid());
			json.put("server_id", chargeInfo.getServerId());
			json.put("server_name", chargeInfo.getServerName());
			json.put("pet_level", chargeInfo.getPetlevel());
			json.put("guild_level", chargeInfo.getSociatylevel());
			json.put("fort_level", chargeInfo.getFortlevel());
			json.put("role_channel_id", chargeInfo.getCpRoleChannelId());
			json.put("cp_sign", chargeInfo.getCpSign());
			json.put("notify_url", chargeInfo.getCallbackURL());
			json.put("callback_info", chargeInfo.getCallBackInfoCP());
			json.put("role_id", chargeInfo.getRoleId());
			json.put("role_level", chargeInfo.getRoleLevel());
			json.put("role_name", chargeInfo.getRoleName());
			json.put("new_cp_product_id", chargeInfo.getProductIdCp());
			// The amount is sent as a string, made by concatenating it with "".
			json.put("amount", "" + chargeInfo.getAmount());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
		FuseHttpClient.request(context, HostFuse.BASIC_URL_ORDER,json,callback);
    }
    
    /**
     * YSDK 支付通知
     * @param context
     * @param orderId
     * @param orderNoticeUrl
     * @param paramJson
     * @param callback
     */
    public static void sendOrderNotice(Context context,final String orderId,final String orderNoticeUrl,JSONObject paramJson,
    		IRequestCallback callback) {
		// Both early returns skip the callback entirely, so a caller waiting on it gets no answer.
		if (paramJson == null) {
			Log.e("commonsdk", "ysdk pay json data is null");
			return;
		}
		if (orderNoticeUrl == null) {
			Log.e("commonsdk", "orderNotice url is null");
			// A Toast needs a thread with a Looper, so a new thread prepares one and enters its
			// loop to show the message.
			new Thread(new Runnable() {
				public void run() {
					Looper.prepare();
					ToastUtil.toastInfo(mcontext, "支付通知url为空");
					Looper.loop();// 进入loop中的消息循环
				}
			}).start();
			return;
		}
		
		try {
			// paramJson is changed in place, so the caller's object gains "common" too. It is
			// posted to the URL the caller passes in, not to a HostFuse endpoint.
			paramJson.put("common", buildBaseParams(mcontext));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		FuseHttpClient.request(context, orderNoticeUrl, paramJson,callback);
	}
    
    /**
     * 获取角色信息
     * @param roleData
     */
    public static void requestRoleInfo(Context context,KKKGameRoleData roleData,IRequestCallback callback){
		JSONObject json = null;
		try {
			json = buildRoleParams(-1, roleData, 0);
			json.put("common", buildBaseParams(mcontext));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		FuseHttpClient.request(context, HostFuse.BASIC_URL_GET_ROLE_INFO, json,callback); 
    }
    
    /**
     * The body holds only the common parameters.
     */
    public static void checkImei(Context context,IRequestCallback callback){
		JSONObject json = new JSONObject();
		try {
			json.put("common", buildBaseParams(mcontext));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		FuseHttpClient.request(context, HostFuse.BASIC_URL_CHECK_IMEI, json,callback); 
    }
    
    /**
     * 查询订单状态
     * @param orderId
     * @param callback
     */
	public static void queryOrderStatus(Context context,String orderId,IRequestCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("order_id", orderId);
			// From here on, common parameters are built from the context argument rather than from
			// mcontext.
			json.put("common", buildBaseParams(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		FuseHttpClient.request(context, HostFuse.BASIC_URL_ORDER_STATUS, json, callback);
	}
	
	public static void uploadLog(Context activity,String userId,int reportTaskId,int logType){
		Logger.d("上报日志执行...");
		JSONObject paramJson = new JSONObject();
		try{
			paramJson.put("report_task_id", reportTaskId);
			paramJson.put("user_id", userId);
			paramJson.put("common", buildBaseParams(activity));
		}catch(Exception e){
			e.printStackTrace();
		}
		// Hands off to LogManager with the task id as a string, while the JSON carries the same id
		// as a number under report_task_id.
		LogManager.uploadFile(activity, logType, "" + reportTaskId, HostFuse.BASIC_URL_LOG_UPLOAD, userId, paramJson);
	}
	
	/**
	 * 安全校验
	 */
	public static void securityCheck(Context context,String apkSign,String apkFingerp,IRequestCallback callback){
		JSONObject json = new JSONObject();
		try {
			json.put("apk_sign", apkSign);
			json.put("apk_fingerpr", apkFingerp);
			json.put("common", buildBaseParams(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		FuseHttpClient.request(context, HostFuse.BASIC_URL_SECURITY_CHECK, json, callback);
	}
	
	/**
	 * 获取签名参数
	 */
	public static void getSignInfo(Context context,JSONObject extJson,IRequestCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("ext", extJson);
			json.put("common", buildBaseParams(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		FuseHttpClient.request(context, HostFuse.BASIC_URI_GET_SIGN, json, callback);
	}
	
	public static void getVivoOnlineVersion(Context context,JSONObject params,IRequestCallback callback) {
		// params are sent as given, with no common block added.
		FuseHttpClient.requestVivo(context, HostFuse.BASIC_URL_VIVO_GET_ONLINE_VERSION, params, callback);
	}
	
	/**
	 * YSDK 支付通知签名：sign_time 为当前秒数，sign 为 md5(order_id + openid + sign_time)，每次发送前刷新
	 */
	public static JSONObject putYSDKPaySign(JSONObject paramJson){
		try {
			// Milliseconds are divided down to whole seconds, so 1234567 ms gives "1234". A
			// missing order_id or openid contributes "", so order_id "A", openid absent and time
			// "1234" sign the text "A1234". The same mutated object is returned.
			String signTime = "" + System.currentTimeMillis() / 1000;
			paramJson.put("sign_time", signTime);
			paramJson.put("sign", Md5Utils.encodeByMD5(paramJson.optString("order_id") + paramJson.optString("openid") + signTime));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramJson;
	}
	
	private static void resetHostToDefault(){
		// Only models 1 to 4 have defaults. Any other value leaves FUSE_HOST unchanged, so
		// requestHost then rebuilds the URLs from the previous host.
		if(HostFuse.FUSE_MODEL == 1){
			HostFuse.FUSE_HOST = HostFuse.DEFAULT_DEMO_HOST;
		}else if(HostFuse.FUSE_MODEL == 2){
			HostFuse.FUSE_HOST = HostFuse.DEFAULT_TEST_HOST;
		}else if(HostFuse.FUSE_MODEL == 3){
			HostFuse.FUSE_HOST = HostFuse.DEFAULT_ONLINE_HOST;
		}else if(HostFuse.FUSE_MODEL == 4){
			HostFuse.FUSE_HOST = HostFuse.DEFAULT_MAJIA_HOST;
		}
	}
}
