/*
 * Fields are private and have no setters, so they are fixed at construction. For example, (7, 50,
 * 2, "x") prints {"roleid":7,"intimacy":50,"nexusId":2,"nexusName":"x"}. The name is placed
 * between quotes exactly as it is.
 */
package cn.draritro.gamesdk.base.entity;

/**
 * 角色好友关系：好友角色 id、亲密度、关系 id 和关系名
 */
public class RoleFriend {
    private int roleid;
    private int intimacy;
    private int nexusId;
    private String nexusName;

    public RoleFriend(int roleid, int intimacy, int nexusId, String nexusName) {
        this.roleid = roleid;
        this.intimacy = intimacy;
        this.nexusId = nexusId;
        this.nexusName = nexusName;
    }

    @Override
    public String toString() {
        return "{\"roleid\":" + roleid + ",\"intimacy\":" + intimacy + ",\"nexusId\":" + nexusId + ",\"nexusName\":\"" + nexusName + "\"}";
    }
}
