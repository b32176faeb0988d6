/*
 * Gzips a whole byte array in memory.
 */
package cn.draritro.apm.hulk.gzip;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GZIPUtils {

    /**
     * 压缩失败时返回 null
     */
    public static byte[] compress(byte[] bytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(bytes);
            // close writes the gzip trailer, so it must come before toByteArray or the output is
            // incomplete. A null array throws NullPointerException, which this method does not
            // catch.
            gzip.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return out.toByteArray();
    }
}
