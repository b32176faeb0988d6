/*
 * Computes the MD5 hex digest of a string. Each of the 16 digest bytes is masked with 0xff before
 * formatting, so a byte of -1 prints as ff and not as a sign-extended value.
 */
package cn.draritro.tools.encryption;

import java.security.MessageDigest;

public class Md5Utils {

    /**
     * UTF-8 字节的 MD5，32 位小写十六进制；失败时返回空字符串
     */
    public static String encodeByMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
