package cn.draritro.gamesdk.base.entity;

/**
 * YSDK 登录用户：loginType 为 qq 或 wx
 */
public class QQuserInfo {
    /**
     * loginType tells QQ and WeChat logins apart, with the value "qq" or "wx".
     */
    public String loginType;
    public String openid;
    public String accessToken;
    public String payToken;
    public String pf;
    public String pkey;
}
