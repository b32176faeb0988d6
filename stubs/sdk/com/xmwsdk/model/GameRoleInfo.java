// Stand-in for the XMW (xmwan) channel SDK (not served by any registry): only the members this app calls.
package com.xmwsdk.model;

public class GameRoleInfo {
    private String accountid;
    private String serverid;
    private String servername;
    private String rolename;
    private String rolelv;
    private String rolevip;
    private String gold;
    private String diamond;
    private String profession;

    public void setAccountid(String value) {
        this.accountid = value;
    }

    public String getAccountid() {
        return accountid;
    }

    public void setServerid(String value) {
        this.serverid = value;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServername(String value) {
        this.servername = value;
    }

    public String getServername() {
        return servername;
    }

    public void setRolename(String value) {
        this.rolename = value;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolelv(String value) {
        this.rolelv = value;
    }

    public String getRolelv() {
        return rolelv;
    }

    public void setRolevip(String value) {
        this.rolevip = value;
    }

    public String getRolevip() {
        return rolevip;
    }

    public void setGold(String value) {
        this.gold = value;
    }

    public String getGold() {
        return gold;
    }

    public void setDiamond(String value) {
        this.diamond = value;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setProfession(String value) {
        this.profession = value;
    }

    public String getProfession() {
        return profession;
    }

}
