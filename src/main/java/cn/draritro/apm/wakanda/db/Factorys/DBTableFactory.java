/*
 * Builds one DBTable for the given config and exposes it through ITableFactory.
 */
package cn.draritro.apm.wakanda.db.Factorys;

import android.content.Context;

import cn.draritro.apm.wakanda.db.imps.ITableFactory;
import cn.draritro.apm.wakanda.db.tables.BaseDBTable;
import cn.draritro.apm.wakanda.db.tables.DBTable;

import java.util.List;

public class DBTableFactory implements ITableFactory {

    private DBTable table;

    public DBTableFactory(Context context, BaseDBTable.TableConfig tableConfig) {
        table = new DBTable(context, tableConfig);
    }

    @Override
    public BaseDBTable getTable() {
        return table;
    }

    @Override
    public void setIPSToRepeatDBTable(List<String> ips) {
        // The table keeps its own copy of ips, so later changes to the caller's list do not reach
        // it.
        table.setRepeatIPs(ips);
    }

    @Override
    public void onDestory() {
        // Closes the table's database helper.
        table.close();
    }
}
