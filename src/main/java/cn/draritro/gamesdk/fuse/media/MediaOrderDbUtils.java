/*
 * Keeps orders awaiting payment in a SQLite table keyed by order id, so polling can resume after a
 * restart. All methods share one lazily created open helper and are synchronized on the class, so
 * reads and writes do not interleave. insertData adds or replaces a whole row, updateData changes
 * only status and poll count, and queryUnfinished loads rows still at status 0, ordered by their
 * time text.
 */
package cn.draritro.gamesdk.fuse.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体上报的订单缓存（SQLite），应用重启后继续查询未完成的订单
 */
public class MediaOrderDbUtils {

    private static final String TABLE = "media_order";
    private static SQLiteOpenHelper helper;

    /**
     * Creates the helper on first use with the application context. The table is created when the
     * database file is first made.
     */
    private static synchronized SQLiteDatabase db(Context context) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context.getApplicationContext(), "fuse_media_order.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (order_id TEXT PRIMARY KEY, price TEXT, time TEXT, status INTEGER, poll_count INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static synchronized void insertData(Context context, CacheOrderInfo info) {
        ContentValues values = new ContentValues();
        values.put("order_id", info.getOrderId());
        values.put("price", info.getPrice());
        values.put("time", info.getTime());
        values.put("status", info.getStatus());
        values.put("poll_count", info.getPollCount());
        // CONFLICT_REPLACE makes a repeated order id overwrite the old row, which resets its
        // status and poll count to the values in info.
        db(context).insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        MediaLog.d("缓存订单：" + info.getOrderId());
    }

    public static synchronized void updateData(Context context, CacheOrderInfo info) {
        ContentValues values = new ContentValues();
        values.put("status", info.getStatus());
        values.put("poll_count", info.getPollCount());
        // Changes only the row with this order id. If that id was never inserted, nothing changes.
        db(context).update(TABLE, values, "order_id=?", new String[]{info.getOrderId()});
    }

    /**
     * 未完成的订单
     */
    public static synchronized List<CacheOrderInfo> queryUnfinished(Context context) {
        List<CacheOrderInfo> list = new ArrayList<CacheOrderInfo>();
        Cursor cursor = db(context).query(TABLE, new String[]{"order_id", "price", "time", "status", "poll_count"},
                "status=0", null, null, null, "time ASC");
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection above, from 0 for order_id to 4 for
                // poll_count.
                list.add(new CacheOrderInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3), cursor.getInt(4)));
            }
        } finally {
            // The finally block closes the cursor even if reading a row throws.
            cursor.close();
        }
        return list;
    }
}
