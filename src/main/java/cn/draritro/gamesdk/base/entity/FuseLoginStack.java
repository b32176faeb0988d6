/*
 * Keeps one login info per user id, where a newer entry replaces the older one, and records the
 * last user id that was stored.
 */
package cn.draritro.gamesdk.base.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存每个用户最近一次成功登录的信息，登录失败时可恢复上一次的登录
 */
public class FuseLoginStack {

    public static String lastLoginUserId;

    private static final Map<String, CommonBackLoginInfo> LOGINS = new HashMap<String, CommonBackLoginInfo>();

    public static synchronized void putLoginInfo(CommonBackLoginInfo info) {
        // A null userId is stored under the null key. getLoginInfo never reads that key because it
        // returns null for a null id.
        LOGINS.put(info.userId, info);
        lastLoginUserId = info.userId;
    }

    public static synchronized CommonBackLoginInfo getLoginInfo(String userId) {
        return userId == null ? null : LOGINS.get(userId);
    }
}
