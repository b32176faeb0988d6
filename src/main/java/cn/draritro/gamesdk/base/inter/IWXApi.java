package cn.draritro.gamesdk.base.inter;

/**
 * 接收微信回调：登录时 code 为授权码，分享时为空
 */
public interface IWXApi {
    /**
     * KKKWXEntryActivity passes the WeChat response type here, and only after a successful
     * response.
     */
    void onWxResp(int errcode, String code, String state);
}
