/*
 * Both the granted and the denied arrays arrive together in one call, not once per permission.
 */
package cn.draritro.gamesdk.base.inter;

/**
 * 权限申请结果：已授予的权限和被拒绝的权限
 */
public interface IRequestPermissionCallBack {
    void checkPermission(String[] granted, String[] denied);
}
