/*
 * Converts text to and from Base64 of its UTF-8 bytes, without line breaks, for orders kept on the
 * device.
 */
package cn.draritro.gamesdk.fuse.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 本地保存订单时的编码：UTF-8 文本的 Base64
 */
public class DataCodec {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String text) {
        // For example, "ab" becomes "YWI=".
        return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
    }

    /**
     * 不是合法编码时返回空数组文本
     */
    public static String decode(String encoded) {
        try {
            return new String(Base64.decode(encoded, Base64.NO_WRAP), UTF_8);
        } catch (IllegalArgumentException e) {
            // Bad input gives the text of an empty JSON array, so a caller parsing a list gets no
            // entries.
            return "[]";
        }
    }
}
