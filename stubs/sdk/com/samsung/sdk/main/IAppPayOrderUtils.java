// Stand-in for the Samsung pay channel SDK (not served by any registry): only the members this app calls.
package com.samsung.sdk.main;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds the login params and the pay request data as plain "key=value&..." strings with an MD5
 * "sign" over them and the key; checkPayResult checks a pay result's sign value
 * ("transdata=...&sign=...") against the platform key it is given.
 */
public class IAppPayOrderUtils {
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
        int at = signValue == null ? -1 : signValue.lastIndexOf("&sign=");
        return at >= 0 && signValue.equals(signed(signValue.substring(0, at), platformKey));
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

    /** A pay result's sign value, as the platform makes it with its key for the app. */
    static String signValue(String transData, String platformKey) {
        return signed("transdata=" + transData, platformKey);
    }

    private static String signed(String body, String key) {
        return body + "&sign=" + md5(body + "&key=" + key);
    }

    private static String md5(String s) {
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
