/*
 * Reads ad-attribution settings from the app's manifest meta-data and forwards numbered game
 * events to the TeaAgent/AppLog analytics SDK and to MediaReportRequest.logPoint. The constructor
 * loads the app id, name and channel once; invokeReport then switches on the event tag and does
 * nothing unless both enable and enable_active are true. Tag 1001 is the only place TeaAgent.init
 * is called with the loaded settings; the other tags call EventUtils, AppLogNewUtils or TeaAgent
 * directly without initializing it themselves. Every exception is caught and printed, so a bad
 * event never reaches the caller.
 */
package cn.draritro.gamesdk.fuse.media.plugins;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.draritro.gamesdk.fuse.media.MediaLog;
import cn.draritro.gamesdk.fuse.media.MediaReportRequest;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.common.lib.EventUtils;

import java.util.Map;

import org.json.JSONObject;

public class TouTiaoPlugin extends BaseMediaPlugin {
    private static final String PLUGIN_NAME = "toutiao_android";
    private int appId;
    private String appName;
    private String appChannel;
    public TouTiaoPlugin(Context context) {
        super(context);
        try {
            // 初始化参数
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Fields are filled only when FUSE_SS_ENABLE exists and is true; otherwise appId stays
            // 0 and appName and appChannel stay null. If the manifest has no meta-data at all,
            // data is null, the catch below takes it, and this.enable is not set here.
            if (data.containsKey("FUSE_SS_ENABLE")&&data.getBoolean("FUSE_SS_ENABLE")){
                appId = data.getInt("FUSE_SS_APP_ID");
                appName = data.getString("FUSE_SS_APP_NAME");
                appChannel = data.getString("FUSE_SS_APP_CHANNEL");
            }
            MediaLog.d("TouTiaoPlugin init");
            MediaLog.d("initSdkParams appId : " + appId + " , appName : " + appName +" , appChannel : " + appChannel);
            // Reached whenever the meta-data read did not throw, including when FUSE_SS_ENABLE is
            // off.
            this.enable = true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String getPluginName() {
        return PLUGIN_NAME;
    }

    @Override
    public void invokeReport(Context context, int event_tag, Map<String, String> map) {
        MediaLog.d("event tag : " + event_tag + " , enable : " + this.enable + " , enable_active : " + this.enable_active);
        // enable_active comes from the base class, so both flags must be true before any tag is
        // handled.
        if (!enable || !enable_active){//只有初始化的情况才记录和上传, 而且只记录有用的事件
            return;
        }

        // Tags with no case, such as 1007, fall through the switch and are ignored.
        switch (event_tag){
            case 1001 : { // 激活
                MediaLog.d("toutiao log active");
                // TeaAgent SDK初始化配置
                TeaAgent.init(TeaConfigBuilder.create(context)
                        .setAppName(appName) // 设置App名称，必选
                        .setChannel(appChannel) // 设置渠道，必选
                        .setAid(appId)
                        .createTeaConfig());
                // The numeric id is sent as text, e.g. 12345 becomes "12345", with no extra JSON
                // payload.
                MediaReportRequest.logPoint(context, PLUGIN_NAME, "active", String.valueOf(appId), null); // 广告监测激活上报
                break;
            }


            case 1002 :{ // 注册
                MediaLog.d("toutiao log register");
                EventUtils.setRegister("account register", true);
                MediaReportRequest.logPoint(context, PLUGIN_NAME, "register", String.valueOf(appId), null); // 广告监测注册上报
                break;
            }


            case 1003 :{ // 下单
                MediaLog.d("toutiao log order");

                try {
                    JSONObject jsonObject = new JSONObject();
                    // A missing key gives null from the map, and org.json's put with a null value
                    // leaves the key out, so the order payload may lack order_id or amount.
                    jsonObject.put("order_id", map.get("order_id"));
                    jsonObject.put("amount", map.get("amount"));
                    // A placed order is not a purchase yet: AppLog hears of it only at payment
                    // success (1004).
                    MediaReportRequest.logPoint(context, PLUGIN_NAME, "order", String.valueOf(appId), jsonObject); // 广告监测订单上报
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }

            case 1004 :{ // 支付成功
                MediaLog.d("toutiao log order success");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("order_id",    map.get("order_id"));
                    jsonObject.put("amount",    map.get("amount"));
                    // The amount string is parsed as an int and divided by 100 with integer
                    // division, e.g. "1999" gives 19. A missing or non-numeric amount throws here,
                    // which also skips the logPoint call below.
                    EventUtils.setPurchase(null,null,map.get("order_id"),1,null,null,true, Integer.parseInt(map.get("amount")) / 100);
                    MediaReportRequest.logPoint(context, PLUGIN_NAME, "order_success", String.valueOf(appId), jsonObject); // 广告监测订单上报
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }

            case 1005 : { // 创建角色
                MediaLog.d("toutiao log create role");
                try{
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("gamerole_id",map.get("role_id"));
                    // The role id is only sent to AppLog under the key gamerole_id; no logPoint
                    // report is made for this tag.
                    AppLogNewUtils.onEventV3("create_gamerole", jsonObject);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }
            case 1006 : { // 角色升级
                MediaLog.d("toutiao log upgrade role");
                try{
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("gamerole_level",map.get("level"));
                    AppLogNewUtils.onEventV3("upgrade_gamerole", jsonObject);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }
            case 1008 : { // 在线(生命周期)
                MediaLog.d("toutiao log online");
                try {
                    // lifeRecycle must equal exactly "onResume" or "onPause"; any other value does
                    // nothing.
                    if (map.containsKey("lifeRecycle") && map.get("lifeRecycle").equals("onResume")){
                        TeaAgent.onResume(context);
                    }

                    if (map.containsKey("lifeRecycle") && map.get("lifeRecycle").equals("onPause")){
                        TeaAgent.onPause(context);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            }
        }
    }
}
