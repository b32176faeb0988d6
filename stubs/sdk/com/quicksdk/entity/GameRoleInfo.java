// Stand-in for the QuickSDK channel SDK (not served by any registry): only the members this app calls.
package com.quicksdk.entity;

public class GameRoleInfo {
    private String serverID;
    private String serverName;
    private String gameRoleName;
    private String gameRoleID;
    private String gameUserLevel;
    private String vipLevel;
    private String gameBalance;
    private String partyName;
    private String roleCreateTime;
    private String partyId;
    private String gameRoleGender;
    private String gameRolePower;
    private String partyRoleId;
    private String partyRoleName;
    private String professionId;
    private String profession;
    private String friendlist;

    public void setServerID(String value) {
        this.serverID = value;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerName(String value) {
        this.serverName = value;
    }

    public String getServerName() {
        return serverName;
    }

    public void setGameRoleName(String value) {
        this.gameRoleName = value;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public void setGameRoleID(String value) {
        this.gameRoleID = value;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    public void setGameUserLevel(String value) {
        this.gameUserLevel = value;
    }

    public String getGameUserLevel() {
        return gameUserLevel;
    }

    public void setVipLevel(String value) {
        this.vipLevel = value;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setGameBalance(String value) {
        this.gameBalance = value;
    }

    public String getGameBalance() {
        return gameBalance;
    }

    public void setPartyName(String value) {
        this.partyName = value;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setRoleCreateTime(String value) {
        this.roleCreateTime = value;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setPartyId(String value) {
        this.partyId = value;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setGameRoleGender(String value) {
        this.gameRoleGender = value;
    }

    public String getGameRoleGender() {
        return gameRoleGender;
    }

    public void setGameRolePower(String value) {
        this.gameRolePower = value;
    }

    public String getGameRolePower() {
        return gameRolePower;
    }

    public void setPartyRoleId(String value) {
        this.partyRoleId = value;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleName(String value) {
        this.partyRoleName = value;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setProfessionId(String value) {
        this.professionId = value;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfession(String value) {
        this.profession = value;
    }

    public String getProfession() {
        return profession;
    }

    public void setFriendlist(String value) {
        this.friendlist = value;
    }

    public String getFriendlist() {
        return friendlist;
    }

}
