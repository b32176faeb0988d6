/*
 * Subclass of FuseWebActivity with a static launcher that passes the URL under the gm_url extra.
 */
package cn.draritro.gamesdk.channel.util;

import android.app.Activity;
import android.content.Intent;

import cn.draritro.gamesdk.fuse.FuseWebActivity;

/**
 * 渠道层的网页（H5 支付页），与融合网页相同，只是由渠道打开。
 */
public class Web3KActivity extends FuseWebActivity {

	public static void start(Activity activity, String url) {
		// Started from an Activity context, so no new-task flag is needed.
		Intent intent = new Intent(activity, Web3KActivity.class);
		intent.putExtra("gm_url", url);
		activity.startActivity(intent);
	}
}
