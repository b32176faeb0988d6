/*
 * Shows a single WebView with a close button and loads the URL passed in by start(). JavaScript
 * and DOM storage are enabled, and page navigation stays inside the view.
 */
package cn.draritro.gamesdk.fuse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.fuse.util.ResourceUtil;

/**
 * 融合层的网页（GM、绑定手机、公告链接），地址由 extra "gm_url" 传入；返回键先回退网页。
 */
public class FuseWebActivity extends Activity {
	private WebView webView;

	/**
	 * Can be called from any context. A non-activity context such as the application needs
	 * FLAG_ACTIVITY_NEW_TASK, because Android refuses to start an activity from it otherwise.
	 */
	public static void start(Context context, String url) {
		Intent intent = new Intent(context, FuseWebActivity.class);
		intent.putExtra("gm_url", url);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout and the view ids are resolved by resource name, so kkk_fuse_web_activity,
		// kkk_fuse_web_wv and kkk_fuse_web_close must exist in the app.
		setContentView(ResourceUtil.getResourceId(this, "kkk_fuse_web_activity", "layout"));
		webView = (WebView) findViewById(ResourceUtil.getResourceId(this, "kkk_fuse_web_wv", "id"));
		findViewById(ResourceUtil.getResourceId(this, "kkk_fuse_web_close", "id")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("gm_url");
		Logger.d("FuseWebActivity url : " + url);
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the WebView before the activity itself is torn down.
		webView.destroy();
		super.onDestroy();
	}
}
