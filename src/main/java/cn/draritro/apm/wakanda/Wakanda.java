/*
 * Keeps one ITableFactory per table name and hands out DBTable objects from them, as a lazily
 * created singleton. obtainDBTable reuses the factory already mapped to tableConfig.tableName and
 * otherwise creates and stores a DBTableFactory. A later config with the same name therefore gets
 * the first table. setStaticIPArray and clear look factories up by that same name. onDestory tears
 * down every factory, the thread pool and Hawkeye logging, then clears the singleton so the next
 * getInstance builds a fresh instance.
 */
package cn.draritro.apm.wakanda;

import android.content.Context;
import android.text.TextUtils;

import cn.draritro.apm.hawkeye.Hawkeye;
import cn.draritro.apm.hawkeye.ReportData;
import cn.draritro.apm.hawkeye.net.ThreadPoolTask;
import cn.draritro.apm.jarvis.log.JLog;
import cn.draritro.apm.wakanda.db.Factorys.DBTableFactory;
import cn.draritro.apm.wakanda.db.imps.ITableFactory;
import cn.draritro.apm.wakanda.db.tables.BaseDBTable;
import cn.draritro.apm.wakanda.db.tables.DBTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Hawkeye所依赖的数据库框架
 */
public class Wakanda {

    private static Wakanda instance = null;
    private Context context = null;
    private Map<String, ITableFactory> tableFactories = null;
    private ReportData reportData = null;
    private boolean debug = false;

    private Wakanda() {
        reportData = new ReportData();
        tableFactories = new HashMap<>();
        // Creating the singleton also turns Hawkeye logging on; closeLog and onDestory turn it
        // off.
        Hawkeye.getInstance().openLog();
    }

    public static Wakanda getInstance() {
        if (instance == null) {
            synchronized (Wakanda.class) {
                if (instance == null) {
                    instance = new Wakanda();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 when a factory was removed for tag, and -1 for an empty tag or an unknown name.
     * The removed factory's onDestory is not called here.
     */
    public int clear(String tag) {
        int ret = -1;
        if (TextUtils.isEmpty(tag)) {
            return ret;
        }
        if (tableFactories != null && tableFactories.size() > 0) {
            if (tableFactories.containsKey(tag)) {
                tableFactories.remove(tag);
                ret = 0;
            }
        }
        return ret;
    }

    public void closeLog() {
        Hawkeye.getInstance().closeLog();
    }

    public Context getContext() {
        return context;
    }

    public boolean getDebug() {
        return debug;
    }

    public ReportData getReportData() {
        // Returns Hawkeye's report data, not the reportData field held here, which is what
        // obtainReportData returns.
        return Hawkeye.getInstance().obtainReportData();
    }

    /**
     * 配置表的管理
     */
    public DBTable obtainDBTable(Context context, BaseDBTable.TableConfig tableConfig) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null...");
        }
        if (tableConfig == null) {
            throw new IllegalArgumentException("tableConfig can't be null...");
        }
        // Each call replaces the stored context with the application context, which getContext
        // then returns.
        this.context = context.getApplicationContext();

        ITableFactory factory;
        if (tableFactories.containsKey(tableConfig.tableName)) {
            factory = tableFactories.get(tableConfig.tableName);
        } else {
            factory = new DBTableFactory(this.context, tableConfig);
            if (!tableFactories.containsKey(tableConfig.tableName) && !tableFactories.containsValue(factory)) {
                tableFactories.put(tableConfig.tableName, factory);
            }
        }
        // The cast assumes the factory's table is a DBTable.
        return (DBTable) factory.getTable();
    }

    public ReportData obtainReportData() {
        return reportData;
    }

    public void onDestory() {
        closeLog();
        if (tableFactories != null && tableFactories.size() > 0) {
            Iterator iterator = tableFactories.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ITableFactory> entry = (Map.Entry<String, ITableFactory>) iterator.next();
                if (entry != null) {
                    // Each factory is destroyed before the map is cleared, so no factory is
                    // dropped without its onDestory.
                    entry.getValue().onDestory();
                }
            }
            tableFactories.clear();
        }
        // This instance must not be used after this point; instance is cleared below, so
        // getInstance creates a new one.
        tableFactories = null;
        ThreadPoolTask.getInstance().destory();

        // 让GC自动释放Context的实例
        context = null;
        instance = null;
    }

    public void openLog() {
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * 为指定表设置重发用的静态IP集群
     */
    public void setStaticIPArray(Context context, String tag, List<String> staticIPSet) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null...");
        }

        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("table name 不能为空");
        }

        if (staticIPSet == null) {
            throw new IllegalArgumentException("ips 不能为空");
        }

        this.context = context.getApplicationContext();

        // An unknown tag is only logged, so the IP list must be set after obtainDBTable has
        // created the factory for that table name.
        if (tableFactories.containsKey(tag)) {
            ITableFactory factory = tableFactories.get(tag);
            JLog.i(this, "Hawkeye", "设置重发静态IP集群");
            factory.setIPSToRepeatDBTable(staticIPSet);
        } else {
            JLog.i(this, "Hawkeye", "找不到对应TAG : " + tag + "; 的DBTableManagement对象");
        }
    }
}
