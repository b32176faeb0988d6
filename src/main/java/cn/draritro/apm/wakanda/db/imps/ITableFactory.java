/*
 * Gives access to a table, sets its backup IP list and releases it.
 */
package cn.draritro.apm.wakanda.db.imps;

import cn.draritro.apm.wakanda.db.tables.BaseDBTable;

import java.util.List;

public interface ITableFactory {

    BaseDBTable getTable();

    /**
     * 上报失败时改用的静态IP集群
     */
    void setIPSToRepeatDBTable(List<String> ips);

    void onDestory();
}
