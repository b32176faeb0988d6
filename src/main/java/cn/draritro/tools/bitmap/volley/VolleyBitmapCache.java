/*
 * Two-level image cache for Volley's ImageLoader. A lookup tries an in-memory LRU first, then a
 * file in the cache directory named after the URL's hash, and a disk hit is put back into memory.
 * A store goes to memory and is also compressed to disk at quality 90. One instance serves the
 * process, and its directory and format come from the first getVolleyBitmapCache call.
 */
package cn.draritro.tools.bitmap.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Volley 图片缓存：内存 LruCache，另存一份到指定目录
 */
public class VolleyBitmapCache implements ImageLoader.ImageCache {

    private static VolleyBitmapCache instance;

    private final LruCache<String, Bitmap> memoryCache;
    private final File cacheDir;
    private final Bitmap.CompressFormat compressFormat;

    private VolleyBitmapCache(String cacheDir, Bitmap.CompressFormat compressFormat) {
        // The memory budget is one eighth of the heap limit, counted in bitmap bytes through
        // sizeOf; for example, a 256 MB heap allows 32 MB of bitmaps.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        this.memoryCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        this.cacheDir = new File(cacheDir);
        this.compressFormat = compressFormat;
    }

    public static synchronized VolleyBitmapCache getVolleyBitmapCache(Context context, String cacheDir, Bitmap.CompressFormat compressFormat) {
        if (instance == null) {
            instance = new VolleyBitmapCache(cacheDir, compressFormat);
        }
        return instance;
    }

    private File fileOf(String url) {
        // The file name is the URL's String hashCode in decimal, which can start with a minus
        // sign.
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap == null) {
            File file = fileOf(url);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    memoryCache.put(url, bitmap);
                }
            }
        }
        return bitmap;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        memoryCache.put(url, bitmap);
        try {
            if (cacheDir.exists() || cacheDir.mkdirs()) {
                FileOutputStream out = new FileOutputStream(fileOf(url));
                bitmap.compress(compressFormat, 90, out);
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
