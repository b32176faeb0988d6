package cn.draritro.gamesdk.channel.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.draritro.gamesdk.base.util.Logger;

/**
 * 渠道层的网页（H5 支付页），地址由 extra "url" 传入；返回键先回退网页。
 */
public class Web3KActivity extends Activity {
	private WebView webView;

	public static void start(Activity activity, String url) {
		Intent intent = new Intent(activity, Web3KActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}

	private int getResId(String name, String type) {
		return getResources().getIdentifier(name, type, getPackageName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResId("kkk_web_3k_activity", "layout"));
		webView = (WebView) findViewById(getResId("kkk_web_3k_wv", "id"));
		findViewById(getResId("kkk_web_3k_close", "id")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		Logger.d("Web3KActivity url : " + url);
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
		webView.destroy();
		super.onDestroy();
	}
}
