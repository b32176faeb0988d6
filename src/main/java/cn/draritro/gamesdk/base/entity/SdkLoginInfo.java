package cn.draritro.gamesdk.base.entity;

/**
 * 融合传给渠道 login / reLogin 的登录参数
 */
public class SdkLoginInfo {
}
