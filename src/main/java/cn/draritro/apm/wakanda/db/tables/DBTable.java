/*
 * A queue of JSON rows in SQLite: insert appends, query reads the oldest rows and delete removes
 * rows by id, all synchronized on the table object. The table also carries the backup IP list that
 * Hawkeye tries after the main address.
 */
package cn.draritro.apm.wakanda.db.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.draritro.apm.jarvis.log.JLog;
import cn.draritro.apm.wakanda.db.entity.DBData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DBTable extends BaseDBTable {

    private List<String> repeatIPs = new ArrayList<String>();

    public DBTable(Context context, TableConfig tableConfig) {
        super(context, tableConfig);
    }

    public synchronized long insert(JSONObject data) {
        ContentValues values = new ContentValues();
        values.put("data", data.toString());
        // Returns the new row id, or -1 when SQLite rejects the insert.
        long id = helper.getWritableDatabase().insert(tableConfig.tableName, null, values);
        JLog.d("Wakanda", "写入 " + tableConfig.tableName + " id=" + id);
        return id;
    }

    /**
     * 按写入顺序取最多 limit 行
     */
    public synchronized List<DBData> query(int limit) {
        List<DBData> list = new ArrayList<DBData>();
        Cursor cursor = helper.getReadableDatabase().query(tableConfig.tableName, new String[]{"_id", "data"},
                null, null, null, null, "_id ASC", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                DBData dbData = new DBData();
                dbData.id = cursor.getLong(0);
                try {
                    // Unreadable text becomes an empty object, so the row is still returned,
                    // uploaded and deleted instead of staying at the head of the queue.
                    dbData.data = new JSONObject(cursor.getString(1));
                } catch (Exception e) {
                    dbData.data = new JSONObject();
                }
                list.add(dbData);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public synchronized void delete(List<DBData> dataList) {
        for (DBData dbData : dataList) {
            // One delete per row id; ids that are no longer present are ignored.
            helper.getWritableDatabase().delete(tableConfig.tableName, "_id=?", new String[]{String.valueOf(dbData.id)});
        }
    }

    public List<String> getRepeatIPs() {
        // Returns the live list, not a copy.
        return repeatIPs;
    }

    public void setRepeatIPs(List<String> ips) {
        // Copies the list so the caller's later changes do not affect this table.
        repeatIPs = new ArrayList<String>(ips);
    }
}
