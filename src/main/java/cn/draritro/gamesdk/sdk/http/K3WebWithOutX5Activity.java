/*
 * Shows one URL in a full-screen system WebView. The static start method checks the URL and passes
 * it as an intent extra, and onCreate builds the WebView and loads that URL. A back press first
 * moves back through the page history, and onDestroy releases the view.
 */
package cn.draritro.gamesdk.sdk.http;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.draritro.gamesdk.k3.util.LogKKK;

/**
 * 用系统 WebView（非 X5）打开 3k 的网页，如协议、公告和悬浮球菜单页面
 */
public class K3WebWithOutX5Activity extends Activity {

    private static final String EXTRA_URL = "url";

    private WebView webView;

    public static void start(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            LogKKK.e("打开网页失败：url为空");
            return;
        }
        Intent intent = new Intent(activity, K3WebWithOutX5Activity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        LogKKK.d("打开网页：" + url);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Setting the field to null makes the null check in onBackPressed skip the released
            // view.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
