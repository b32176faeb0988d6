/*
 * Exposes the DataSDK plugin as a lazily fetched singleton that forwards app calls to
 * InsideDataManager and OutsideDataManager. getInstance returns null until Avenger's config
 * reports inited, so callers must run Avenger.initSystem first and null-check the result. Every
 * post, lifecycle and expand call hands the managers the application context rather than the
 * caller's Context. Each lifecycle hook calls the inside manager before the outside one.
 */
package cn.draritro.apm.datasdk;

import android.content.Context;

import cn.draritro.apm.jarvis.log.JLog;
import cn.draritro.apm.vision.Avenger;
import cn.draritro.apm.vision.AvengerConfig;
import cn.draritro.apm.vision.BasePlugin;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class DataSdkPluginSdk extends BasePlugin<DataSdkPluginSdk> {
    /**
     * Set only once a lookup succeeds; while either guard below returns null it stays null, so a
     * later call retries the lookup.
     */
    private static DataSdkPluginSdk instance = null;

    public static synchronized DataSdkPluginSdk getInstance() {
        if (Avenger.getInstance() == null) {
            JLog.d("datasdk", "Avenger is null");
            return null;
        }
        if (!Avenger.getInstance().getAvengerConfig().isInited()) {
            JLog.d("datasdk", "AvengerConfig init is false");
            return null;
        }

        if (instance == null) {
            // The cast assumes the plugin registered under DataSDK is this class; any other type
            // throws ClassCastException here.
            instance = (DataSdkPluginSdk) Avenger.getInstance().obtainPlugin(AvengerConfig.AvengerSubPlugin.DataSDK);
        }
        return instance;
    }

    public void initOptions(Context context) {
        try {
            // The three string arguments pass to InsideDataManager unchanged; an
            // UnsupportedEncodingException is printed and swallowed, so the caller gets no sign
            // that init failed.
            InsideDataManager.initOptions(context.getApplicationContext(), "3k", "1", "533");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    public void postInsideData(Context context, DataInsideEntity dataInsideEntity) {
        InsideDataManager.postData(context.getApplicationContext(), dataInsideEntity);
    }

    public void postOutsideData(Context context, DataOutsideEntity dataOutsideEntity) {
        OutsideDataManager.postData(context.getApplicationContext(), dataOutsideEntity);
    }

    public void postInsideData(Context context, DataInsideEntity dataInsideEntity, DataInsideEvent dataInsideEvent) {
        InsideDataManager.postData(context.getApplicationContext(), dataInsideEntity, dataInsideEvent);
    }

    public void postOutsideData(Context context, DataOutsideEntity dataOutsideEntity, DataOutsideEvent dataOutsideEvent) {
        OutsideDataManager.postData(context.getApplicationContext(), dataOutsideEntity, dataOutsideEvent);
    }

    public void onResume() {
        InsideDataManager.resume();
        OutsideDataManager.resume();
    }

    public void onPause() {
        InsideDataManager.pause();
        OutsideDataManager.pause();
    }

    public void onStop() {
        InsideDataManager.stop();
        OutsideDataManager.stop();
    }

    public void onRestart() {
        InsideDataManager.restart();
        OutsideDataManager.restart();
    }

    @Override
    public void onDestroy() {
        // Overrides the BasePlugin hook; unlike the other lifecycle methods it logs before tearing
        // down both managers.
        JLog.d("datasdk", "datasdk onDestroy");
        InsideDataManager.destroy();
        OutsideDataManager.destroy();
    }

    /**
     * 扩展接口
     */
    public void expand(Context context, String actionName, JSONObject args, String expand) {
        // actionName, args and expand reach ExpandManager unchanged; only the context is swapped
        // for the application context.
        ExpandManager.expand(context.getApplicationContext(), actionName, args, expand);
    }

    @Override
    public String getPluginName() {
        return "datasdk";
    }
}
