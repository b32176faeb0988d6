// Stand-in for the Tencent YSDK channel SDK (not served by any registry): only the members this app calls.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int flag;
    public String msg;
    public int platform;
    public int payChannel;
    public int payState;
    public int provideState;
    public int realSaveNum;
    public String extendInfo;
    public String ysdkExtInfo;

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", msg=" + msg + ", platform=" + platform
                + ", payChannel=" + payChannel + ", payState=" + payState + ", provideState="
                + provideState + ", realSaveNum=" + realSaveNum + ", extendInfo=" + extendInfo
                + ", ysdkExtInfo=" + ysdkExtInfo + "}";
    }
}
