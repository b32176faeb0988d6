/*
 * Storage checks: whether external storage is mounted, how many bytes are free on the partition
 * holding the app's files directory, and whether a file is a non-empty regular file.
 */
package cn.draritro.tools;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SDCardUtils {

    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 应用数据目录所在分区的可用空间，单位字节
     */
    public static long getFreeSpace(Context context) {
        StatFs statFs = new StatFs(context.getFilesDir().getAbsolutePath());
        return statFs.getAvailableBytes();
    }

    public static boolean isApkFileExists(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }
}
