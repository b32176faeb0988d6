// Stand-in for the Samsung pay channel SDK (not served by any registry): only the members this app calls.
package com.samsung.sdk.main;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds the login params and the pay request data as plain "key=value&..." strings with an MD5
 * "sign" over them, and checks the sign value the stand-in IAppPay hands back. No real keys are
 * involved: checkPayResult only checks that the sign value is one the stand-in issued for a paid
 * result (the platform key is not used).
 */
public class IAppPayOrderUtils {
    static final String PAID_PREFIX = "standin_paid:";

    private String appid;
    private int waresid;
    private String cporderid;
    private String appuserid;
    private double price;
    private String waresname;
    private String cpprivateinfo;
    private String notifyurl;

    public static String getLoginParams(String appId, String packageName, String appKey) {
        return signed("appid=" + appId + "&packagename=" + packageName, appKey);
    }

    public static boolean checkPayResult(String signValue, String platformKey) {
        if (signValue == null || !signValue.startsWith(PAID_PREFIX)) {
            return false;
        }
        String body = signValue.substring(PAID_PREFIX.length());
        int at = body.lastIndexOf("&sign=");
        return at >= 0 && body.substring(at + 6).equals(md5(body.substring(0, at)));
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setWaresid(int waresid) {
        this.waresid = waresid;
    }

    public void setCporderid(String cporderid) {
        this.cporderid = cporderid;
    }

    public void setAppuserid(String appuserid) {
        this.appuserid = appuserid;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setWaresname(String waresname) {
        this.waresname = waresname;
    }

    public void setCpprivateinfo(String cpprivateinfo) {
        this.cpprivateinfo = cpprivateinfo;
    }

    public void setNotifyurl(String notifyurl) {
        this.notifyurl = notifyurl;
    }

    public String getTransdata(String appKey) {
        return signed("appid=" + appid + "&waresid=" + waresid + "&cporderid=" + cporderid
                + "&appuserid=" + appuserid + "&price=" + price + "&waresname=" + waresname
                + "&cpprivateinfo=" + cpprivateinfo + "&notifyurl=" + notifyurl, appKey);
    }

    /** The pay-result sign value the stand-in IAppPay answers with for a paid result. */
    static String paidSignValue(String transData) {
        String body = "transdata=" + transData;
        return PAID_PREFIX + body + "&sign=" + md5(body);
    }

    private static String signed(String body, String key) {
        return body + "&sign=" + md5(body + "&key=" + key);
    }

    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
