/*
 * Checks payment status for cached orders through FuseApiRequests, one query every ten seconds per
 * order, on the main looper. Each reply raises the order's poll count and writes it back through
 * MediaOrderDbUtils. Status 1 marks the order paid and calls the order callback. Any other status
 * schedules another query until the count reaches six. pausePolling stops every pending chain at
 * once, and the next executePolling call clears the pause for all of them.
 */
package cn.draritro.gamesdk.fuse.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.inter.ImplCallback;
import cn.draritro.gamesdk.fuse.http.FuseApiRequests;

import org.json.JSONObject;

/**
 * 订单状态轮询：每 POLL_INTERVAL 查询一次订单状态，支付成功（status 1）后回调并结束，最多查询 MAX_POLL_COUNT 次
 */
public class PollingUtils {

    /**
     * Milliseconds waited before each query, including the first.
     */
    private static final long POLL_INTERVAL = 10000L;
    /**
     * Counts loaded from the database carry over. For example, a row already at 6 gets one more
     * query, reaches 7, and then stops.
     */
    private static final int MAX_POLL_COUNT = 6;

    private static PollingUtils instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean paused = false;

    public static synchronized PollingUtils getInstance() {
        if (instance == null) {
            instance = new PollingUtils();
        }
        return instance;
    }

    public void executePolling(final Context context, final CacheOrderInfo info, final ImplCallback callback,
                               final CacheOrderInfo.CacheOrderCallback orderCallback) {
        // Clears the pause flag shared by all orders, not only this one.
        paused = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the delayed query runs, so a pause set in between drops the query.
                if (paused) {
                    return;
                }
                FuseApiRequests.queryOrderStatus(context.getApplicationContext(), info.getOrderId(), new IRequestCallback() {
                    @Override
                    public void onResponse(ResultInfo result) {
                        // Counted on every reply, paid or not, and stored together with the status
                        // below.
                        info.setPollCount(info.getPollCount() + 1);
                        int status = statusOf(result);
                        MediaLog.d("订单轮询 " + info.getOrderId() + " status : " + status + " , count : " + info.getPollCount());
                        // A paid order is saved as status 1 so queryUnfinished no longer loads it,
                        // and then the caller is told.
                        if (status == 1) {
                            info.setStatus(1);
                            MediaOrderDbUtils.updateData(context, info);
                            if (orderCallback != null) {
                                orderCallback.onOrderFinish(info);
                            }
                        } else {
                            MediaOrderDbUtils.updateData(context, info);
                            // For example, a new order at 0 gets replies 1 to 6. After the sixth
                            // reply other than 1, no query is scheduled and the row stays at
                            // status 0 for the next launch.
                            if (info.getPollCount() < MAX_POLL_COUNT) {
                                executePolling(context, info, callback, orderCallback);
                            }
                        }
                    }
                });
            }
        }, POLL_INTERVAL);
    }

    /**
     * 轮询应答里的 status；失败、无数据或数据不是 JSON 时为 0
     */
    static int statusOf(ResultInfo result) {
        // A status is read only when code is 0 and data is non-empty. A missing status key also
        // gives 0.
        int status = 0;
        try {
            if (result != null && result.code == 0 && !TextUtils.isEmpty(result.data)) {
                status = new JSONObject(result.data).optInt("status", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    public void pausePolling() {
        paused = true;
        // Removes every pending runnable on this shared handler, which stops every order chain
        // rather than one.
        handler.removeCallbacksAndMessages(null);
    }
}
