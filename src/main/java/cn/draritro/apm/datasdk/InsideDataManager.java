/*
 * Stores SDK events in local tables and hands each table to Hawkeye for upload. initOptions must
 * run first: it builds uploadUrl and isRealCollection, which tableConfig copies into every table
 * config, and store and flush do nothing while uploadUrl is empty. postData here and in
 * OutsideDataManager both go through store, which inserts the row and then queues a report, so
 * every event also triggers an upload attempt.
 */
package cn.draritro.apm.datasdk;

import android.content.Context;
import android.text.TextUtils;

import cn.draritro.apm.hawkeye.Hawkeye;
import cn.draritro.apm.hulk.EncryptLog;
import cn.draritro.apm.jarvis.log.JLog;
import cn.draritro.apm.wakanda.Wakanda;
import cn.draritro.apm.wakanda.db.tables.BaseDBTable;
import cn.draritro.apm.wakanda.db.tables.DBTable;
import cn.draritro.gamesdk.base.util.Utils;
import cn.draritro.tools.PropertiesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * SDK 内部事件：写入 Wakanda 数据表，由 Hawkeye 加密上报
 */
public class InsideDataManager {

    static final String TABLE_INSIDE = "datasdk_inside";

    private static final String UPLOAD_URL = "https://data.vendor.example/?ct=data&ac=upload";

    /**
     * 上报地址（含 initOptions 的参数），initOptions 之前为 null，此时事件被丢弃
     */
    static String uploadUrl = null;
    static boolean isRealCollection = true;

    /**
     * 初始化上报参数：平台、日志版本和应用 id 拼在上报地址上。demo 环境（host 1）的地址和公钥取自 fuse_cfg.properties
     */
    public static void initOptions(Context context, String platform, String logVersion, String appId) throws UnsupportedEncodingException {
        int host = Utils.getChangeHost(context);
        String url = UPLOAD_URL;
        // Reset first, so a host other than 1 never keeps a demo key from an earlier call.
        EncryptLog.DEMO_PUBLIC_KEY = null;
        if (host == 1) {
            url = PropertiesUtil.getValue4Properties(context, "fuse_cfg.properties", "DATA_UPLOAD_URL");
            EncryptLog.DEMO_PUBLIC_KEY = PropertiesUtil.getValue4Properties(context, "fuse_cfg.properties", "SERVER_PUBLIC_KEY");
        }
        // Only host 3 counts as real collection; the flag travels in each TableConfig.
        isRealCollection = host == 3;
        // Joins with & when the base address already has a query string, and ? otherwise. Each
        // value is URL-encoded, so a null argument throws before uploadUrl is changed.
        uploadUrl = url + (url.contains("?") ? "&" : "?")
                + "platform=" + URLEncoder.encode(platform, "utf-8")
                + "&log_version=" + URLEncoder.encode(logVersion, "utf-8")
                + "&app_id=" + URLEncoder.encode(appId, "utf-8");
        JLog.d("datasdk", "上报地址：" + uploadUrl);
    }

    /**
     * Builds a new config from the current static values on each call, so a table obtained after
     * initOptions sees the latest address and flag.
     */
    static BaseDBTable.TableConfig tableConfig(String tableName) {
        return new BaseDBTable.TableConfig(tableName, uploadUrl, isRealCollection);
    }

    /**
     * 写入一条数据并触发上报
     */
    static void store(Context context, String tableName, JSONObject json) {
        if (TextUtils.isEmpty(uploadUrl)) {
            JLog.e("datasdk", "datasdk 未初始化，丢弃数据：" + json);
            return;
        }
        // The insert runs on the calling thread; the report runs later on the single upload
        // thread.
        DBTable table = Wakanda.getInstance().obtainDBTable(context, tableConfig(tableName));
        table.insert(json);
        Hawkeye.getInstance().report(table);
    }

    public static void postData(Context context, DataInsideEntity entity) {
        postData(context, entity, null);
    }

    public static void postData(Context context, DataInsideEntity entity, DataInsideEvent event) {
        try {
            // A null event keeps whatever pn the caller set; SDK_ROLE_LEVEL, for example, becomes
            // sdk_role_level.
            if (event != null) {
                entity.pn = event.name().toLowerCase();
            }
            JLog.d("datasdk", "inside event: " + entity.pn);
            // Failures from toJson or store are printed and the event is lost.
            store(context, TABLE_INSIDE, entity.toJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resume() {
        JLog.d("datasdk", "inside resume");
    }

    /**
     * 切到后台时上报未发送的数据
     */
    public static void pause() {
        flush(TABLE_INSIDE);
    }

    public static void stop() {
        JLog.d("datasdk", "inside stop");
    }

    public static void restart() {
        JLog.d("datasdk", "inside restart");
    }

    public static void destroy() {
        Wakanda.getInstance().clear(TABLE_INSIDE);
    }

    /**
     * Queues a report without inserting anything. It is skipped when Wakanda has no context yet or
     * initOptions has not run. OutsideDataManager.pause also calls it for its own table.
     */
    static void flush(String tableName) {
        Context context = Wakanda.getInstance().getContext();
        if (context == null || TextUtils.isEmpty(uploadUrl)) {
            return;
        }
        Hawkeye.getInstance().report(Wakanda.getInstance().obtainDBTable(context, tableConfig(tableName)));
    }
}
