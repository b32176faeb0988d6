/*
 * Runs an H5 game in a Tencent X5 WebView once the game SDK has initialised. onCreate shows a
 * loading dialog and calls initSdk. A status-0 init callback stores its message as the game URL
 * and builds the views on the UI thread, where initViews stacks a splash image over the WebView
 * and loadGameUrl configures it and starts the load. Page progress drives the dialog text until it
 * reaches 100%, and the splash is removed one second later. SDK login, charge and account-switch
 * results go to the JavaScript bridge, every lifecycle call is forwarded to the SDK, and the back
 * key leads to an exit prompt that ends the process.
 */
package com.draritro.h5game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.draritro.gamesdk.KKKGameSdk;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.base.util.ToastUtil;
import cn.draritro.gamesdk.fuse.util.TipsFuseConfirmDialog;

import com.draritro.h5game.util.WindowHelper;
import com.draritro.h5game.widget.LoadingDialog;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class H5GameWebActivity extends Activity {

    /**
     * Holds the message of a successful SDK init callback, used as the URL to load. It must be set
     * before initViews runs, because loadGame reads it there.
     */
    private String gameUrl;//初始化返回的结果
    private WebView webView;//webview 主view
    /**
     * Null until loadGameUrl runs, so the SDK callbacks check it first and drop their results
     * while it is null.
     */
    private H5JavaScript jsBridge;//js桥接对象
    private WebSettings webSettings;//websetting
    private RelativeLayout rootLayout;//根布局
    /**
     * Set to null by hideSplash once it has been removed from the layout, so a second hide does
     * nothing.
     */
    private ImageView splashView;//闪屏图片
    /**
     * Set true the first time progress reaches 100. After that, progress events for any later page
     * no longer touch the dialog or the splash.
     */
    private boolean gameLoaded;
    /**
     * Created and shown in onCreate before the SDK starts, so it already exists when progress
     * callbacks arrive.
     */
    private LoadingDialog loadingDialog;//加载框

    /**
     * Configures the WebView, exposes the bridge, attaches both clients and starts the load. If
     * webView is null it only logs and loads nothing.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi", "JavascriptInterface", "AddJavascriptInterface"})
    private void loadGameUrl(String url) {
        if (webView != null) {
            webSettings = webView.getSettings();
            webSettings.setSaveFormData(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setSupportZoom(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setSupportMultipleWindows(false);
            webSettings.setGeolocationEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSavePassword(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setAppCacheEnabled(true);
            webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
            // getDir creates the private "appcache" and "databases" directories if they are
            // missing, so both paths exist before the WebView uses them.
            webSettings.setAppCachePath(getDir("appcache", MODE_PRIVATE).getPath());
            webSettings.setDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
            webSettings.setMediaPlaybackRequiresUserGesture(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 允许被动混合内容（如图片、媒体），不加载不安全来源的脚本
                webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            webView.requestFocusFromTouch();
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            jsBridge = new H5JavaScript(H5GameWebActivity.this, webView, null);
            // The page's JavaScript reaches the bridge object through the global name BRIDGE. The
            // same object receives the SDK results later.
            webView.addJavascriptInterface(jsBridge, "BRIDGE");
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView webView, String webUrl) {
                    return super.shouldInterceptRequest(webView,webUrl);
                }
                @Override
                public void onPageStarted(WebView view,
                                          String url, Bitmap favicon) {
                    super.onPageStarted(view, url,favicon);
                }
                @Override
                public void onPageFinished(WebView view, final String url) {
                    if (webSettings != null) {
                        // Network images are allowed to load once the page has finished.
                        webSettings.setBlockNetworkImage(false);
                    }
                    super.onPageFinished(view, url);
                    Log.d("H5GameWebActivity", "onPageFinished");
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
                {
                    // Dismisses the loading dialog so the failure toast is visible. The splash
                    // stays, because progress-based hiding is the only path that removes it.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    ToastUtil.toastInfo(H5GameWebActivity.this, "游戏链接加载失败, 请退出重试");
                }

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    // Any SSL error cancels that load instead of proceeding.
                    sslErrorHandler.cancel();
                }


            });
            webView.setWebChromeClient(new WebChromeClient(){
                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(H5GameWebActivity.this);
                    builder.setTitle("Alert");
                    builder.setMessage(message);
                    builder.setPositiveButton(android.R.string.ok,
                            new AlertDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.confirm();
                                }
                            });
                    builder.setCancelable(false);
                    builder.create().show();
                    return true;
                }
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Example: progress 35 sets the text to "35%". Progress 100 sets "100%",
                    // schedules hideSplash for 1000 ms later and sets gameLoaded, so any later
                    // events are ignored.
                    if (!gameLoaded) {
                        if (newProgress == 100) {
                            Log.d("H5GameWebActivity", "游戏链接加载到百分之百状态");
                            Log.d("H5GameWebActivity", "H5onEvent:游戏初始化完成事件");
                            // runOnUiThread posts to the main thread, or runs at once if already
                            // on it, so the dialog is only touched from the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.setProgressText("100%");
                                }
                            });
                            splashView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideSplash();
                                }
                            }, 1000);
                            gameLoaded = true;
                        } else {
                            final int progress = newProgress;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.setProgressText(progress + "%");
                                }
                            });
                        }
                    }
                }
            });

            webView.loadUrl(url);
            webView.setKeepScreenOn(true);
        } else {
            Log.d("H5GameWebActivity", "h5WebView为空");
        }
    }

    /**
     * Builds the layout in code. The WebView is added before the splash, so the splash draws on
     * top of it until hideSplash removes it.
     */
    private void initViews() {

        rootLayout = new RelativeLayout(this);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        rootLayout.setBackgroundColor(Color.BLACK);

        //闪屏视图
        splashView = new ImageView(this);
        splashView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The drawable is looked up by name at runtime. getIdentifier returns 0 when no such
        // drawable exists, and background resource 0 leaves the splash without a background.
        int logoResource = getResources().getIdentifier("k5h_welcome", "drawable", getPackageName());//动态获取资源

        splashView.setBackgroundResource(logoResource);


        webView = new WebView(this);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        rootLayout.addView(webView);
        rootLayout.addView(splashView);
        // getX5WebViewExtension is non-null when the X5 kernel backs this WebView; the result is
        // only logged.
        if(webView.getX5WebViewExtension() != null){
            Log.d("H5GameWebActivity", "x5 core is over");
        } else {
            Log.d("H5GameWebActivity", "x5 core is unable");
        }
        // gameUrl is already set here, because initOnFinish stores it before posting initViews.
        loadGame();

        // The URL load has already started before the layout becomes the content view.
        setContentView(rootLayout);
        Log.d("H5GameWebActivity", "init view is finsh");

        KeyboardHeightAdjuster.attach(this);

        WindowHelper.setup(getWindow().getDecorView());
    }

    /**
     * Fills the init settings and starts SDK init. Every later SDK result arrives through the
     * callback object passed here.
     */
    private void initSdk() {

        KKKGameInitInfo initInfo = new KKKGameInitInfo();
        initInfo.setLandScape(true);// 设置游戏是否横屏
        initInfo.setFloatPosition(4);// 设置浮点工具位置；
        initInfo.setRate(0);// 设置游戏货币与实际货币比
        initInfo.setProductName("金币");// 设置游戏货币；
        boolean isDebug = false; // 控制sdk的Debug状态
        initInfo.setDebug(isDebug); // 设置开发者模式或者线上版本
        KKKGameSdk.getInstance().init(this, initInfo, new KKKGameCallBack() {
            @Override
            public void initOnFinish(int status, String message) {
                Log.d("H5GameWebActivity", "融合初始化 initOnFinish");
                // Only status 0 builds the views. On any other status the toast is shown and
                // webView stays null, which is why the lifecycle methods check it.
                if (status == 0) {
                    Log.d("H5GameWebActivity", "H5onEvent:游戏初始化前事件");
                    Log.d("H5GameWebActivity", "init result : " + message);
                    gameUrl = message;
                    // The callback's thread is not assumed, so view creation is posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initViews();
                        }
                    });
                } else {
                    Log.d("H5GameWebActivity", "融合初始化失败");
                    ToastUtil.toastInfo(H5GameWebActivity.this,message + ", 请退出重试");
                }
            }

            @Override
            public void loginOnFinish(int status, String message) {
                Log.d("H5GameWebActivity", "H5onEvent:游戏登陆成功事件");
                if (jsBridge != null) {
                    jsBridge.loginCallback(H5GameWebActivity.this,message,status);
                }
            }


            @Override
            public void chargeOnFinish(int status, String message) {
                if (jsBridge != null) {
                    jsBridge.chargeCallback(message,status);
                }
            }

            @Override
            public void exitViewOnFinish(int status, String message) {
                Log.d("H5GameWebActivity", "exitViewOnFinish code = " + status);
                // A nonzero status from the SDK exit view keeps the game running.
                if (status == 0) {
                    exitGame();
                }
            }

            @Override
            public void reloginOnFinish(int status, String message) {
                if (jsBridge != null) {
                    jsBridge.switchAccountCallback(message,status);
                }
            }

            @Override
            public void logoutOnFinish(int status, String message) {
                // 游戏退出时的状态；
            }

            @Override
            public void extendFunctionOnFinish(String backMsg, String message) {
                // 扩展接口的回调：返回字段和返回结果信息；
            }
        });
    }


    private void loadGame() {
        loadGameUrl(gameUrl);
    }



    /**
     * The left button dismisses the dialog and exits; the right button only dismisses it.
     */
    private void showExitDialog() {
        final TipsFuseConfirmDialog dialog = new TipsFuseConfirmDialog(this);
        dialog.setContentText("您确认立即退出游戏吗？");
        dialog.setLeftText("立即退出");
        dialog.setRightText("暂不");
        dialog.setLeftListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                exitGame();
            }
        });
        dialog.setRightListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Finishes the activity, tells the SDK it is being destroyed, then kills the process and
     * exits, so nothing runs after this call.
     */
    private void exitGame() {
        finish();
        KKKGameSdk.getInstance().onDestroy(H5GameWebActivity.this);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * Dismisses the loading dialog and removes the splash. Any exception is only printed, so a
     * failure here never stops the game.
     */
    private void hideSplash() {
        try {
            if (splashView != null) {
                Log.d("H5GameWebActivity", "隐藏闪屏以及加载框");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                rootLayout.removeView(splashView);
                splashView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void setFullScreen() {
        int currentSdkVersion = Build.VERSION.SDK_INT;
        // Below KitKat a raw visibility value is set on the decor view. From KitKat on, immersive
        // mode and a hidden navigation bar are set through the window attributes.
        if (currentSdkVersion < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else {
            final Window window = getWindow();
            final WindowManager.LayoutParams attributes = window
                    .getAttributes();
            attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.setAttributes(attributes);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KKKGameSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs before
        // super.onCreate and initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setFullScreen();
        // The dialog is shown before initSdk so that it covers the screen while the SDK
        // initialises and the page loads.
        loadingDialog = LoadingDialog.create(this);
        loadingDialog.show();

        initSdk();
    }

    @Override
    protected void onDestroy() {
        // The WebView is taken off the layout and destroyed, so it and its bridge no longer hold
        // the activity; webView is null when SDK init did not succeed.
        if (webView != null) {
            rootLayout.removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
        KKKGameSdk.getInstance().onDestroy(H5GameWebActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. The SDK's own exit view is shown when it has one; otherwise
        // this activity's confirm dialog is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (KKKGameSdk.getInstance().hasExitView(this)) {
                KKKGameSdk.getInstance().showExitView(this);
            } else {
                showExitDialog();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KKKGameSdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        // The WebView is guarded because it only exists after a successful init.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
        KKKGameSdk.getInstance().onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        KKKGameSdk.getInstance().onRestart(H5GameWebActivity.this);
    }

    @Override
    protected void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
        KKKGameSdk.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        KKKGameSdk.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        KKKGameSdk.getInstance().onStop(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        KKKGameSdk.getInstance().onWindowFocusChanged();
    }
}
