/*
 * Shows a privacy-policy page in a WebView inside a dialog that only its own buttons can close.
 * Each closing path dismisses the dialog and then notifies the optional DismissCallback. The know
 * button also tracks an agree event. The let button tracks a refuse event and opens a
 * PrivacyDisagreeDialog, and only that dialog's yes button closes this one. loadPrivacyUrl exposes
 * the "KKKSDK" JavaScript interface only to pages with the same scheme, host and port as the first
 * URL. setTitleType, setButtonType, loadPrivacyUrl and setDismissCallback are meant to be called
 * after construction, before or while the dialog is shown.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draritro.gamesdk.base.track.FuseTrackEventTag;
import cn.draritro.gamesdk.base.track.FuseTrackManager;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.bean.init.PrivacyInfo;

public class PrivacyDialog extends Dialog {
	private Context context;
	private WebView webView;
	private LinearLayout containerLayout;
	private ImageView closeButton;
	private Button knowButton;
	private Button letButton;
	private LinearLayout confirmLayout;
	private Button rightButton;
	/**
	 * Read from the app meta data in initViews. It picks the container background, and when it is
	 * false it adds the dark theme parameter to the URL.
	 */
	private boolean majiaFlag = false;
	private LinearLayout titleTab;
	private TextView titleText;
	private TextView leftTitleText;
	private TextView rightTitleText;
	private View titleLine;
	private Drawable bottomBackground;
	private PrivacyDisagreeDialog exitDialog;
	/**
	 * Supplies version, type and id to the agree and refuse tracking events, so it must be
	 * non-null when those buttons are pressed.
	 */
	PrivacyInfo privacyInfo;
	public int getResourceId(Context context, String name, String type) {
		return ResourceUtil.getResourceId(context, name, type);
	}

	public PrivacyDialog(@NonNull Context context, PrivacyInfo privacyInfo) {
		super(context);
		this.privacyInfo = privacyInfo;
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		majiaFlag = MetaDataUtil.getMaJiaFlag(this.context);
		Window w = this.getWindow();
		w.setBackgroundDrawable(new BitmapDrawable());
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		// Back presses and outside touches don't close the dialog, so the buttons are the only way
		// out.
		setCancelable(false);
		setContentView(getResourceId(context, "kkk_fuse_yinsi_dialog", "layout"));
		webView = (WebView) findViewById(getResourceId(this.context, "kkk_fuse_yinsi_wv", "id"));
		containerLayout = (LinearLayout) findViewById(getResourceId(this.context, "kkk_fuse_yinsi_container", "id"));
		closeButton = (ImageView) findViewById(getResourceId(this.context, "kkk_fuse_iv_header_close", "id"));
		confirmLayout = (LinearLayout) findViewById(getResourceId(this.context, "kkk_fuse_ll_confirm", "id"));
		knowButton = (Button) findViewById(getResourceId(this.context, "kkk_fuse_btn_i_know", "id"));
		letButton = (Button) findViewById(getResourceId(this.context, "kkk_fuse_dialog_btn_let", "id"));
		rightButton = (Button) findViewById(getResourceId(this.context, "kkk_fuse_dialog_btn_right", "id"));
		titleTab = (LinearLayout) findViewById(getResourceId(this.context, "kkk_fuse_title_tab", "id"));
		titleText = (TextView) findViewById(getResourceId(this.context, "kkk_fuse_tv_title", "id"));
		leftTitleText = (TextView) findViewById(getResourceId(this.context, "kkk_fuse_tv_title_left", "id"));
		rightTitleText = (TextView) findViewById(getResourceId(this.context, "kkk_fuse_tv_title_right", "id"));
		titleLine = findViewById(getResourceId(this.context, "kkk_fuse_title_tab_line", "id"));
		// With the flag set, the container gets the white bottom drawable; otherwise it is
		// transparent.
		if (majiaFlag) {
			bottomBackground = context.getResources()
					.getDrawable(getResourceId(this.context, "kkk_fuse_dialog_bg_bottom_white", "drawable"));
			containerLayout.setBackgroundDrawable(bottomBackground);
		} else {
			containerLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		// 设置透明
		webView.setBackgroundColor(Color.TRANSPARENT);
		// Together with the transparent color, this lets the container background show through the
		// page.
		webView.getBackground().setAlpha(0);
		WebSettings webSettings = webView.getSettings();
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptEnabled(true);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dismiss();
				if (dismissCallback != null) {
					dismissCallback.onDismissed();
				}
			}
		});
		knowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (dismissCallback != null) {
					dismissCallback.onDismissed();
				}
				FuseTrackManager.getInstance().invokeTrackEvent(context.getApplicationContext(), FuseTrackEventTag.TRACK_EVENT_YINSI,
						FuseTrackEventTag.YinSiEvent.OPT_TYPE_YINSI_AGREE, privacyInfo.version + "", privacyInfo.type + "", privacyInfo.id + "");
			}
		});

		// This button doesn't dismiss the dialog itself. The refuse event is tracked as soon as
		// the disagree dialog appears, whether or not the user then confirms.
		letButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog = new PrivacyDisagreeDialog(PrivacyDialog.this.context);
				exitDialog.setYesClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						exitDialog.dismiss();
						dismiss();
						if (dismissCallback != null) {
							dismissCallback.onDismissed();
						}
					}
				});
				exitDialog.show();
				FuseTrackManager.getInstance().invokeTrackEvent(context.getApplicationContext(), FuseTrackEventTag.TRACK_EVENT_YINSI,
						FuseTrackEventTag.YinSiEvent.OPT_TYPE_YINSI_REFUSE, privacyInfo.version + "", privacyInfo.type + "", privacyInfo.id + "");
			}
		});
		// Closes the dialog like the others but tracks no event.
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (dismissCallback != null) {
					dismissCallback.onDismissed();
				}
			}
		});

	}

	public void loadPrivacyUrl(int type, String url) {
		// A null url logs an error and loads nothing.
		if (url == null) {
			Logger.e("yinsi dialog setContentViewType url is null");
			return;
		}
		// A '?' is ensured so that "&theme=dark" can be appended; with the flag false, a url "p"
		// becomes "p?a=1&theme=dark", and "p?v=2" becomes "p?v=2&theme=dark".
		if (!url.contains("?"))
			url += "?a=1";
		if (!majiaFlag) {
			url += "&theme=dark";
		}
		final YinSiJavaScript javaScript = new YinSiJavaScript(context,privacyInfo);
		final String privacyUrl = url;
		// The interface is added before the first load so the initial page can reach it.
		webView.addJavascriptInterface(javaScript, "KKKSDK");
		webView.loadUrl(url);
		// Every navigation goes through this client. Same-origin targets get the interface added
		// back, other targets have it removed, and the WebView loads the URL itself and returns
		// true.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isSameOrigin(privacyUrl, url)) {
					view.addJavascriptInterface(javaScript, "KKKSDK");
				} else {
					view.removeJavascriptInterface("KKKSDK");
				}
				view.loadUrl(url);
				return true;
			}
		});
	}

	private static boolean isSameOrigin(String baseUrl, String url) {
		if (baseUrl == null || url == null) {
			return false;
		}
		Uri base = Uri.parse(baseUrl);
		Uri target = Uri.parse(url);
		return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
				&& base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
				&& base.getPort() == target.getPort();
	}

	/**
	 * Everything is hidden first. Type 1 shows the plain title, type 2 shows the tab with its
	 * line, and any other value leaves all three hidden.
	 */
	public void setTitleType(int type) {
		titleTab.setVisibility(View.GONE);
		titleText.setVisibility(View.GONE);
		titleLine.setVisibility(View.GONE);
		switch (type) {
		case 1:
			titleText.setVisibility(View.VISIBLE);
			break;
		case 2:
			titleTab.setVisibility(View.VISIBLE);
			titleLine.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Type 1 shows the single know button, type 2 shows the confirm row, and any other value shows
	 * no buttons.
	 */
	public void setButtonType(int type) {
		knowButton.setVisibility(View.GONE);
		confirmLayout.setVisibility(View.GONE);
		switch (type) {
		case 1:
			knowButton.setVisibility(View.VISIBLE);
			break;
		case 2:
			confirmLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * May stay null; every closing path checks it before calling.
	 */
	DismissCallback dismissCallback;

	public interface DismissCallback {
		void onDismissed();
	}

	public void setDismissCallback(DismissCallback dismissCallback) {
		this.dismissCallback = dismissCallback;
	}
}
