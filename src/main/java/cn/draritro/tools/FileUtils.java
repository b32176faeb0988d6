/*
 * Checks for and opens files in the app's assets, or as entries under META-INF/ in the installed
 * apk, which is read as a zip from the application's source path. Any failure is returned as false
 * or null instead of an exception.
 */
package cn.draritro.tools;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 读取 assets 或 apk 内 META-INF 目录下的文件
 */
public class FileUtils {

    public static boolean isExistInAssets(Context context, String filePath) {
        // Checks that the asset exists by opening it and closing the stream at once.
        InputStream is = accessFileFromAssets(context, filePath);
        if (is == null) {
            return false;
        }
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    public static InputStream accessFileFromAssets(Context context, String filePath) {
        try {
            return context.getAssets().open(filePath);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isExistInMetaInf(Context context, String filePath) {
        // try-with-resources closes the zip right after the single entry lookup.
        try (ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir)) {
            return zipFile.getEntry("META-INF/" + filePath) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 返回的流读完前 apk 文件保持打开
     */
    public static InputStream accessFileFromMetaInf(Context context, String filePath) {
        try {
            ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            ZipEntry entry = zipFile.getEntry("META-INF/" + filePath);
            return entry == null ? null : zipFile.getInputStream(entry);
        } catch (Exception e) {
            return null;
        }
    }
}
