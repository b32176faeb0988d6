/*
 * Mutable role description that CommonInterface roleCreate, roleLogin and roleLevelUpdate receive.
 * SdkTracker.trackRole logs roleId, roleName, roleLevel and serverId from it. Every scalar field,
 * including levels, money and power, is a String and starts as null.
 */
package cn.draritro.gamesdk.base.entity;

import java.util.List;

/**
 * 游戏角色信息，空的战力、职业、帮派字段由 KKKGameSdk 填为 "0"
 */
public class KKKGameRoleData {

    private String roleId;
    private String roleName;
    /**
     * roleLevel, vipLevel, userMoney and power are Strings, so a level of 10 is stored as "10"
     * with no numeric check in this class.
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vipLevel;
    private String userMoney;
    /**
     * roleCTime is stored exactly as given, and no format is enforced.
     */
    private String roleCTime;
    private String gender;
    /**
     * professionId and profession are separate fields, and setting one does not update the other.
     */
    private String professionId;
    private String profession;
    private String power;
    /**
     * partyId, partyName, partyRoleId and partyRoleName are each set independently, and no field
     * here is derived from another.
     */
    private String partyId;
    private String partyName;
    private String partyRoleId;
    /**
     * partyRoleName and friendList have setters only, so within this class they can be written but
     * not read.
     */
    private String partyRoleName;
    /**
     * The setter stores the caller's list reference as it is, so later changes to that list show
     * through this field.
     */
    private List<RoleFriend> friendList;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setFriendList(List<RoleFriend> friendList) {
        this.friendList = friendList;
    }

}
