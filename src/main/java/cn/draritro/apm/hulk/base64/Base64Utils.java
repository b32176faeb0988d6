/*
 * Thin wrappers over android.util.Base64 with the DEFAULT flag, whose encoded output includes
 * padding and line breaks.
 */
package cn.draritro.apm.hulk.base64;

import android.util.Base64;

public class Base64Utils {

    public static String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static byte[] decodeBase64(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
