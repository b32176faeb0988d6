/*
 * Plain mutable holder of app update fields. Strings start as null and int flags start as 0 until
 * they are set.
 */
package cn.draritro.gamesdk.base.entity;

/**
 * 初始化返回的 APP 更新信息
 */
public class AppUpdate {
    public String last_app_version;
    public String update_url;
    public String title;
    public String content;
    public int is_update;
    public int is_auto_cfg;
    public int update_type;
    public int task_id;
}
