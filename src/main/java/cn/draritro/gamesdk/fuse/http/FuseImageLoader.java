/*
 * Downloads an image through the shared Volley request queue and puts it in the given ImageView,
 * and only logs a failure. The queue is fetched from RequestQueueHolder on the first call and
 * reused by later calls.
 */
package cn.draritro.gamesdk.fuse.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.sdk.http.RequestQueueHolder;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

/**
 * 融合层的图片加载：下载后在主线程设置到 ImageView，失败只打日志。
 */
public class FuseImageLoader {
	/**
	 * Filled on the first loadImage call from the application context, so no Activity is held by
	 * the queue.
	 */
	private static RequestQueue requestQueue;

	public static void loadImage(Context context, final ImageView imageView, final String imageUrl, boolean diskCacheEnable) {
		if (requestQueue == null) {
			requestQueue = RequestQueueHolder.getInstance(context.getApplicationContext()).getQueue();
		}
		// Max width and height of 0 make Volley decode the bitmap at full size. Volley delivers
		// both listeners on the main thread, so the view can be touched directly here.
		ImageRequest request = new ImageRequest(imageUrl, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
			}
		}, 0, 0, ImageView.ScaleType.FIT_CENTER, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.e("图片加载失败 url=" + imageUrl + " " + error);
			}
		});
		// Turns Volley's response cache on or off for this one request only.
		request.setShouldCache(diskCacheEnable);
		requestQueue.add(request);
	}
}
