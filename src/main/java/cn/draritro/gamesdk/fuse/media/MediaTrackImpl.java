/*
 * Sends each tracked event both to the media report server and to every loaded media plugin, using
 * a device id kept in storage. onInit loads the plugin chosen by meta-data and sets that id, and
 * later calls rely on both. onActive reports active at most once per calendar day, then polls the
 * report server up to three times, three seconds apart. Only a status of 1 from that polling
 * enables each plugin's active reporting and sends its 1001 event. Order polling is handed to
 * PollingUtils for each unfinished order in the database.
 */
package cn.draritro.gamesdk.fuse.media;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.inter.ImplCallback;
import cn.draritro.gamesdk.fuse.media.plugins.BaseMediaPlugin;
import cn.draritro.gamesdk.fuse.media.plugins.TouTiaoPlugin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 媒体上报：每个事件上报给媒体服务器（eventReport），并交给已激活的媒体插件。
 * 激活事件每天上报一次；之后轮询（reportPolling）直到服务器返回 status 1，才打开插件的 enable_active
 */
public class MediaTrackImpl implements MediaTrackHandler {

    /**
     * meta-data FUSE_MEDIA_PLUGIN_ID 为 1 时使用头条插件
     */
    private static final int PLUGIN_ID_TOUTIAO = 1;
    /**
     * Count of answered polls after which polling stops. For example, statuses 0, 0, 0 stop
     * polling after the third reply.
     */
    private static final int MAX_POLLING_COUNT = 3;
    /**
     * Milliseconds between a reply other than 1 and the next poll.
     */
    private static final long POLLING_INTERVAL = 3000L;

    private static MediaTrackImpl instance;

    private final List<BaseMediaPlugin> plugins = new ArrayList<BaseMediaPlugin>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Device id sent with every report. onInit fills it.
     */
    private String uniqueDevice = "";
    private boolean inited = false;
    /**
     * Polls answered since the last onActive. onActive resets it before polling starts.
     */
    private int pollingCount = 0;

    public static synchronized MediaTrackHandler getMediaTrackHandler(Context context) {
        if (instance == null) {
            instance = new MediaTrackImpl();
        }
        return instance;
    }

    /**
     * Comma-joined plugin names sent as the media sdk list. For example, plugins named A and B
     * give "A,B".
     */
    private String getMediaSdk() {
        StringBuilder sb = new StringBuilder();
        for (BaseMediaPlugin plugin : plugins) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(plugin.getPluginName());
        }
        return sb.toString();
    }

    @Override
    public void onInit(Application application) {
        // This guard makes repeated calls do nothing, so plugins are never added twice.
        if (inited) {
            return;
        }
        inited = true;
        MediaTrackUtils.initMediaHost(application);
        // Only plugin id 1 adds a plugin. Any other id leaves the list empty, and events still go
        // to the server.
        if (MediaTrackUtils.getPluginId(application) == PLUGIN_ID_TOUTIAO) {
            plugins.add(new TouTiaoPlugin(application));
        }
        uniqueDevice = MediaTrackUtils.getUniqueDevice(application);
        // A stored id is reused. Otherwise a random UUID is made and saved, so the id stays the
        // same across launches.
        if (TextUtils.isEmpty(uniqueDevice)) {
            uniqueDevice = UUID.randomUUID().toString();
            MediaTrackUtils.setUniqueDevice(application, uniqueDevice);
        }
        MediaLog.d("媒体插件：" + getMediaSdk() + " , unique_device : " + uniqueDevice);
    }

    @Override
    public void onActive(final Activity activity) {
        // Day key in yyyyMMdd form. It is compared with the stored day so that active is reported
        // once per day.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        if (!today.equals(MediaTrackUtils.getInitDay(activity))) {
            // The day is stored before the report is sent, so a report that fails is not sent
            // again that day.
            MediaTrackUtils.setInitTimestamp(activity, today);
            report(activity, "active", null);
        }
        // Reset so that each activation gets the full number of polls.
        pollingCount = 0;
        startReportPolling(activity);
    }

    private void startReportPolling(final Activity activity) {
        MediaReportRequest.reqApiReportPolling(activity, getMediaSdk(), uniqueDevice, new IRequestCallback() {
            @Override
            public void onResponse(ResultInfo result) {
                // Counted on every reply, whatever its status.
                pollingCount++;
                int status = PollingUtils.statusOf(result);
                MediaLog.d("媒体轮询 status : " + status + " , count : " + pollingCount);
                // Status 1 ends polling. Each plugin is enabled for active events and sent tag
                // 1001 right away.
                if (status == 1) {
                    for (BaseMediaPlugin plugin : plugins) {
                        plugin.setEnableActive(true);
                        plugin.invokeReport(activity, 1001, null);
                    }
                } else if (pollingCount < MAX_POLLING_COUNT) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startReportPolling(activity);
                        }
                    }, POLLING_INTERVAL);
                }
            }
        });
    }

    /**
     * 事件上报到媒体服务器，event_ext 为事件参数
     */
    private void report(Context context, String event, Map<String, String> param) {
        // A null map sends no event_ext. Otherwise the map becomes a flat JSON object of strings.
        JSONObject ext = null;
        if (param != null) {
            ext = new JSONObject(param);
        }
        MediaReportRequest.reqApiEventReport(context, getMediaSdk(), event, uniqueDevice, ext, new IRequestCallback() {
            @Override
            public void onResponse(ResultInfo result) {
                // The server answer is only logged, and nothing is retried.
                if (result != null) {
                    MediaLog.d("媒体上报结果 code : " + result.code + " , msg : " + result.msg);
                }
            }
        });
    }

    /**
     * Event tags follow BaseMediaPlugin, from 1002 for register to 1008 for life cycle.
     */
    private void invokePlugins(Context context, int eventTag, Map<String, String> param) {
        for (BaseMediaPlugin plugin : plugins) {
            plugin.invokeReport(context, eventTag, param);
        }
    }

    @Override
    public void executeOrderPolling(Activity activity, ImplCallback callback, CacheOrderInfo.CacheOrderCallback orderCallback) {
        // Each unfinished order starts its own delayed polling chain, and all chains share
        // PollingUtils' single pause flag.
        for (CacheOrderInfo info : MediaOrderDbUtils.queryUnfinished(activity)) {
            PollingUtils.getInstance().executePolling(activity.getApplicationContext(), info, callback, orderCallback);
        }
    }

    @Override
    public void onRegister(Activity activity) {
        // Each method pairs a server event name with a plugin tag: register and 1002, order and
        // 1003, order_success and 1004, create_role and 1005, upgrade_role and 1006.
        report(activity, "register", null);
        invokePlugins(activity, 1002, null);
    }

    @Override
    public void onOrder(Context context, Map<String, String> param) {
        report(context, "order", param);
        invokePlugins(context, 1003, param);
    }

    @Override
    public void onOrderSuccess(Context context, Map<String, String> param) {
        report(context, "order_success", param);
        invokePlugins(context, 1004, param);
    }

    @Override
    public void onRoleCreate(Activity activity, Map<String, String> param) {
        report(activity, "create_role", param);
        invokePlugins(activity, 1005, param);
    }

    @Override
    public void onRoleUpgrade(Activity activity, Map<String, String> param) {
        report(activity, "upgrade_role", param);
        invokePlugins(activity, 1006, param);
    }

    @Override
    public void onLifeRecycle(Activity activity, Map<String, String> param) {
        // Life cycle events go to plugins only, with no server report.
        invokePlugins(activity, 1008, param);
    }
}
