// Stand-in for the Tencent YSDK channel SDK (not served by any registry): only the members this app calls.
package com.tencent.ysdk.module.user;

/** Login result: flag 0 / ret 0 is success; platform 1 is QQ, 2 is WeChat. */
public class UserLoginRet {
    public int flag;
    public int ret;
    public String msg;
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    private String accessToken;
    private String payToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    /** Used by the stand-in YSDKApi to fill the tokens. */
    public void setTokens(String accessToken, String payToken) {
        this.accessToken = accessToken;
        this.payToken = payToken;
    }

    /** Used by the stand-in YSDKApi for its login record. */
    public UserLoginRet copy() {
        UserLoginRet c = new UserLoginRet();
        c.copyFrom(this);
        return c;
    }

    /** Used by the stand-in YSDKApi for its login record. */
    public void copyFrom(UserLoginRet o) {
        flag = o.flag;
        ret = o.ret;
        msg = o.msg;
        platform = o.platform;
        open_id = o.open_id;
        pf = o.pf;
        pf_key = o.pf_key;
        accessToken = o.accessToken;
        payToken = o.payToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", ret=" + ret + ", msg=" + msg + ", platform="
                + platform + ", open_id=" + open_id + ", pf=" + pf + "}";
    }
}
