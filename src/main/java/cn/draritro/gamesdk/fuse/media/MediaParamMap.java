/*
 * Collects device, app and channel values once into a static map that other media code reads by
 * key. init fills the map under a lock and a flag, so any later call returns at once. get,
 * containsKey and put work on the same map and can run before init; get answers "" for anything
 * unknown.
 */
package cn.draritro.gamesdk.fuse.media;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.base.util.PhoneInfoUtil;
import cn.draritro.gamesdk.fuse.ShellInfo;
import cn.draritro.gamesdk.fuse.util.PkgMarkHelper;
import cn.draritro.tools.DensityUtils;
import cn.draritro.tools.TKIDUtils;
import cn.draritro.tools.UUIDUtils;
import cn.draritro.tools.UtmaUtils;
import cn.draritro.tools.device.DeviceInfoUtils;
import cn.draritro.tools.location.LocationUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 通用接口参数
 *
 */
public class MediaParamMap {
	/**
	 * The map is created either by init or lazily by put. Keys stored through put before init
	 * survive, though init overwrites the keys it fills itself.
	 */
	private static Map<String,Object> paramMap;
	private static boolean isDefaultInit = false;
	/**
	 * 初始化公共参数
	 */
	public static synchronized void init(Context mcontext){
		// The flag is set first, so every later call does nothing, even one made with a different
		// context.
		if(!isDefaultInit){
			isDefaultInit = true;
			if(paramMap == null){
				paramMap = new HashMap<String, Object>();
			}
			//包id
			paramMap.put("package_id", "" + MetaDataUtil.get3kPackageId(mcontext));
			//游戏id
			paramMap.put("game_id", MetaDataUtil.getGameId(mcontext));
			
			// A configured deploy id takes priority over the platform channel id; the platform
			// channel id is stored as a string.
			if(MetaDataUtil.checkDeployId(mcontext)){
				paramMap.put("channel_id", MetaDataUtil.getDeployId(mcontext));
			}else{
				//渠道id
				paramMap.put("channel_id", "" + MetaDataUtil.getPlatformChannelId(mcontext));
			}
			//是否是H5转sdk,0|1, 1表示是H5转sdk
			paramMap.put("is_h5_sdk", MetaDataUtil.getH5GameFlag(mcontext) ? 1 : 0);
			// Further down, the screen value casts the context to Activity, so init throws a
			// ClassCastException for any other kind of context.
			paramMap.put("is_majia", MetaDataUtil.getMaJiaFlag(mcontext) ? 1 : 0);
			
			//接口版本号
			paramMap.put("server_version", "2.0.0");
			//shell版本号
			paramMap.put("shell_version", ShellInfo.shellVersion);
			
			//客户端版本号
			paramMap.put("version", "6.1.0");
			//游戏自己的版本号
			paramMap.put("game_version", PhoneInfoUtil.getGameVersion(mcontext));
			
			//SIM卡种类
			paramMap.put("operators", DeviceInfoUtils.getSimOperator(mcontext));
			//分辨率
			paramMap.put("screen", DensityUtils.getResolutionByFullScreen((Activity) mcontext));
			//本地经纬度
			paramMap.put("location", LocationUtils.getLocations(mcontext));
			//定位省
			paramMap.put("lprovince", "");
			//定位城市
			paramMap.put("lcity", "");
			//定位区域
			paramMap.put("larea", "");
			//定位地址
			paramMap.put("laddr", "");
			//国际移动用户识别码
			paramMap.put("imsi", DeviceInfoUtils.getImsi(mcontext));
			//Android设备id
			paramMap.put("android_id", DeviceInfoUtils.getAndroidDeviceId(mcontext));
			// Printing is switched on for the id helpers before utma, tkid and device_uuid are
			// read below, so debug builds log those lookups.
			boolean isDebug = PhoneInfoUtil.getOWNDebug(mcontext);
			if(isDebug){
				UtmaUtils.setPrint(true, "commonsdk");
				UUIDUtils.setPrint(true, "commonsdk");
				TKIDUtils.setPrint(true, "commonsdk");
			}
			//utma
			paramMap.put("utma", UtmaUtils.getUtmaInfo(mcontext));
			//tkid
			paramMap.put("tkid", TKIDUtils.getTKIDInfo(mcontext));
			//序列号
			paramMap.put("serial_number", DeviceInfoUtils.getSerialNumber());
			//mac地址
			paramMap.put("mac", encode(DeviceInfoUtils.getMacAddress(mcontext)));
			//设备uuid
			paramMap.put("device_uuid", UUIDUtils.getUUID(mcontext));
			//联网方式
			paramMap.put("net", DeviceInfoUtils.getNet(mcontext));
			//Android平台标识
			paramMap.put("os", "1");
			//目前操作系统版本
			paramMap.put("os_version", Build.VERSION.RELEASE);
			//设备Model，用于区分不同机型设备
			paramMap.put("model", encode(DeviceInfoUtils.getModel()));
			
			//包名
			paramMap.put("package_name", mcontext.getPackageName());
			//包标记
			paramMap.put("pkg_mark", PkgMarkHelper.getPkgMark());
			Logger.d("CommonParamMap.init end");
		}
	}
	
	public static Object get(String key){
		// A missing map and a missing key both yield "", so callers can place the result straight
		// into JSON without a null check.
		if(paramMap == null) return "";
		if(paramMap.containsKey(key)){
			return paramMap.get(key);
		}else{
			return "";
		}
	}
	
	/**
	 * 是否存在key
	 * @param key
	 * @return
	 */
	public static boolean containsKey(String key){
		if(paramMap == null) return false;
		return paramMap.containsKey(key);
	}
	
	/**
	 * 设置paramMap里的值
	 */
	public static void put(String key,Object value){
		if(paramMap == null){
			paramMap = new HashMap<String, Object>();
		}
		paramMap.put(key, value);
	}
	
	/**
	 * 转码
	 * @param value
	 * @return
	 */
	protected static String encode(String value){
		// Null or empty input becomes "none". Anything else is URL form-encoded, so "Pixel 5"
		// becomes "Pixel+5".
		if(TextUtils.isEmpty(value)){
			return "none";
		}else{
			return URLEncoder.encode(value);
		}
	}
}
