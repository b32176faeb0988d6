/*
 * One stored row: its _id and the parsed data JSON.
 */
package cn.draritro.apm.wakanda.db.entity;

import org.json.JSONObject;

/**
 * 数据表中的一行
 */
public class DBData {
    public long id;
    public JSONObject data;
}
