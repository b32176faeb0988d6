/*
 * Compresses a bitmap into JPEG bytes, optionally recycling the source.
 */
package cn.draritro.gamesdk.fuse.util.wxshare;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /**
     * 转为 JPEG 字节，needRecycle 时转换后回收原图
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Quality is 90 of 100, and JPEG drops any alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
        if (needRecycle) {
            // Recycling happens only after compress has written all bytes; the caller must not use
            // the bitmap afterwards.
            bitmap.recycle();
        }
        return output.toByteArray();
    }
}
