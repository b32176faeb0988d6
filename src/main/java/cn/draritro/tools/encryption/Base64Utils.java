/*
 * Converts between bytes and Base64 text with android.util.Base64. decode throws
 * IllegalArgumentException on malformed input.
 */
package cn.draritro.tools.encryption;

import android.util.Base64;

/**
 * Base64 编解码：编码不换行，解码忽略换行
 */
public class Base64Utils {

    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
