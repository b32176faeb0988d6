// Stand-in for the X7 (smwl) channel SDK (not served by any registry): only the members this app calls.
package com.smwl.smsdk.bean;

public class PayInfo {
    public String extends_info_data;
    public String game_level;
    public String game_role_id;
    public String game_role_name;
    public String game_area;
    public String game_orderid;
    public String game_price;
    public String notify_id;
    public String subject;
    public String game_sign;
    public String game_guid;
}
