/*
 * The base of the stored tables. It holds the config and an SQLiteOpenHelper for a database file
 * named wakanda_ plus the table name, for example wakanda_datasdk_inside.db.
 */
package cn.draritro.apm.wakanda.db.tables;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 一张数据表一个数据库文件，表中每行保存一条 JSON 数据
 */
public abstract class BaseDBTable {

    /**
     * 数据表配置：表名、上报地址、是否正式采集（决定加密公钥）、每次上报的最大行数
     */
    public static class TableConfig {
        public String tableName;
        public String uploadUrl;
        public boolean isRealCollection;
        /**
         * The row limit Hawkeye passes to query for one upload batch.
         */
        public int uploadRows = 50;

        public TableConfig(String tableName, String uploadUrl, boolean isRealCollection) {
            this.tableName = tableName;
            this.uploadUrl = uploadUrl;
            this.isRealCollection = isRealCollection;
        }
    }

    protected final TableConfig tableConfig;
    protected final SQLiteOpenHelper helper;

    public BaseDBTable(Context context, final TableConfig tableConfig) {
        this.tableConfig = tableConfig;
        // Version 1 with an empty onUpgrade. onCreate runs only when the file is first created,
        // and the helper opens the database lazily, on first use.
        this.helper = new SQLiteOpenHelper(context, "wakanda_" + tableConfig.tableName + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Each row is an autoincrement _id, which sets the upload order, plus the JSON
                // text.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + tableConfig.tableName
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public TableConfig getTableConfig() {
        return tableConfig;
    }

    public void close() {
        helper.close();
    }
}
