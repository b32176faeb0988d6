/*
 * Mutable charge request that IOrder.getOrderId and CommonInterface.charge receive, and from which
 * SdkTracker.trackCharge logs productIdCp, amount and serverId. Every field is private and starts
 * as null, 0 or false. Most fields have both a getter and a setter, and a few have only one of the
 * two.
 */
package cn.draritro.gamesdk.base.entity;

/**
 * 游戏充值信息，amount 单位为分
 */
public class KKKGameChargeInfo {

    /**
     * For example, a charge of 6.00 is stored as 600. An int can hold at most 2147483647 fen.
     */
    private int amount;
    /**
     * productIdCp and productId are separate fields. Each getter returns only the value set on its
     * own field, with no fallback to the other.
     */
    private String productIdCp;
    private String productId;
    private String productName;
    private String callbackURL;
    /**
     * callBackInfo and callBackInfoCP are distinct fields that are set and read independently.
     */
    private String callBackInfo;
    private String des;
    /**
     * chargeMount is an int that is independent of amount, and nothing in this class keeps the two
     * in step.
     */
    private int chargeMount;
    private String serverId;
    private String serverName;
    private String roleName;
    private String roleId;
    /**
     * rate is stored as given, and this class does no conversion between it and amount.
     */
    private int rate;
    private String roleLevel;
    private String sociaty;
    private String lastMoney;
    private String vipLevel;
    private String cpRoleChannelId;
    /**
     * cpSign and orderSign are separate fields. cpSign can be read back, but orderSign has no
     * getter.
     */
    private String cpSign;
    /**
     * orderId is null until setOrderId is called. IOrder.getOrderId receives this object together
     * with an IRequestCallback.
     */
    private String orderId;
    private String callBackInfoCP;
    /**
     * state, msg and orderSign have setters but no getters, so through this class's public methods
     * they can only be written.
     */
    private boolean state;
    private String msg;
    private String uid;
    private String orderSign;
    private String channelNotifyUrl;
    /**
     * petlevel, sociatylevel and fortlevel have getters but no setters. Nothing in the class
     * assigns them, so they always read null.
     */
    private String petlevel;
    private String sociatylevel;
    private String fortlevel;
    /**
     * vivoSign has both a getter and a setter and is stored as given.
     */
    private String vivoSign;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getProductIdCp() {
        return productIdCp;
    }

    public void setProductIdCp(String productIdCp) {
        this.productIdCp = productIdCp;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCallbackURL() {
        return callbackURL;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public String getCallBackInfo() {
        return callBackInfo;
    }

    public void setCallBackInfo(String callBackInfo) {
        this.callBackInfo = callBackInfo;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getChargeMount() {
        return chargeMount;
    }

    public void setChargeMount(int chargeMount) {
        this.chargeMount = chargeMount;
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

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getSociaty() {
        return sociaty;
    }

    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }

    public String getLastMoney() {
        return lastMoney;
    }

    public void setLastMoney(String lastMoney) {
        this.lastMoney = lastMoney;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getCpRoleChannelId() {
        return cpRoleChannelId;
    }

    public void setCpRoleChannelId(String cpRoleChannelId) {
        this.cpRoleChannelId = cpRoleChannelId;
    }

    public String getCpSign() {
        return cpSign;
    }

    public void setCpSign(String cpSign) {
        this.cpSign = cpSign;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCallBackInfoCP() {
        return callBackInfoCP;
    }

    public void setCallBackInfoCP(String callBackInfoCP) {
        this.callBackInfoCP = callBackInfoCP;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public String getChannelNotifyUrl() {
        return channelNotifyUrl;
    }

    public void setChannelNotifyUrl(String channelNotifyUrl) {
        this.channelNotifyUrl = channelNotifyUrl;
    }

    public String getPetlevel() {
        return petlevel;
    }

    public String getSociatylevel() {
        return sociatylevel;
    }

    public String getFortlevel() {
        return fortlevel;
    }

    public String getVivoSign() {
        return vivoSign;
    }

    public void setVivoSign(String vivoSign) {
        this.vivoSign = vivoSign;
    }
}
