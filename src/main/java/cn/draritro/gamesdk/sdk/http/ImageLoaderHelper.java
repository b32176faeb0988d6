/*
 * Loads an image URL into an ImageView with Volley's ImageLoader on the shared request queue,
 * using a VolleyBitmapCache rooted in a fixed external-storage directory. The shorter overload
 * fixes the format at JPEG. A new ImageLoader is built on each call.
 */
package cn.draritro.gamesdk.sdk.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import cn.draritro.tools.bitmap.volley.VolleyBitmapCache;
import com.android.volley.toolbox.ImageLoader;

public class ImageLoaderHelper {

  /**
   * Built once at class load from the external storage root.
   */
  private static final String IMAGE_CACHE_DIR = Environment.getExternalStorageDirectory() + "/Android/data/vendor/img/";

  public static void loadImage(Context context, ImageView imageView, String imageUrl, boolean diskCacheEnable) {
    loadImage(context, imageView, imageUrl, diskCacheEnable, Bitmap.CompressFormat.JPEG);
  }

  public static void loadImage(Context context, ImageView imageView, String imageUrl, boolean diskCacheEnable, Bitmap.CompressFormat compressFormat) {
    ImageLoader imageLoader = new ImageLoader(RequestQueueHolder.getInstance(context.getApplicationContext()).getQueue(), VolleyBitmapCache.getVolleyBitmapCache(context, IMAGE_CACHE_DIR,
        compressFormat));
    // Resource id 0 for both the default and the error image means no placeholder is shown while
    // loading or on failure.
    ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, 0, 0);
    imageLoader.get(imageUrl, listener);
  }
}
