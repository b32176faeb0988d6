/*
 * Shows an update prompt that moves through three states set by the caller: 1 waiting to download,
 * 2 downloading with the button disabled, and 3 downloaded with the button turned into install.
 * The caller supplies the download and cancel handlers through setListeners. During the download
 * it pushes progress and downloaded bytes, and both feed one progress label. In state 3 the dialog
 * installs installFile itself, or opens updateUrl in a browser when that file is missing. Call
 * setDownloadFile before setInstallFile(null) so the downloaded file is the one installed.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

import cn.draritro.gamesdk.base.util.Logger;

/**
 * 更新弹框。state 1 待下载、2 下载中、3 下载完成（按钮变为安装）。返回键和点击外部都不能关闭，
 * 取消按钮交给调用方（强更时退出游戏）。
 */
public class UpdateDialog extends Dialog {
	private Context context;
	private TextView titleView;
	private TextView contentView;
	private ProgressBar progressBar;
	private TextView progressText;
	private TextView tipsView;
	private Button downloadButton;
	private Button cancelButton;
	private View.OnClickListener downloadListener;
	/**
	 * Starts at 0 before any setState call; any value other than 3 makes the download button
	 * forward its click to downloadListener.
	 */
	private int state;
	private int progress;
	private long downloadedSize;
	private String updateUrl;
	private File downloadFile;
	private File installFile;

	public UpdateDialog(Context context) {
		super(context);
		this.context = context;
		// An empty BitmapDrawable replaces the default window background, so only the layout's own
		// drawing shows.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResId("kkk_fuse_update_dialog", "layout"));
		// Neither the back key nor a touch outside can close the dialog, so ending it is left to
		// the cancel listener.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		titleView = (TextView) findViewById(getResId("kkk_fuse_update_title", "id"));
		contentView = (TextView) findViewById(getResId("kkk_fuse_update_content", "id"));
		progressBar = (ProgressBar) findViewById(getResId("kkk_fuse_update_progress", "id"));
		progressText = (TextView) findViewById(getResId("kkk_fuse_update_progress_text", "id"));
		tipsView = (TextView) findViewById(getResId("kkk_fuse_update_tips", "id"));
		downloadButton = (Button) findViewById(getResId("kkk_fuse_update_btn_download", "id"));
		cancelButton = (Button) findViewById(getResId("kkk_fuse_update_btn_cancel", "id"));
		contentView.setMovementMethod(new ScrollingMovementMethod());
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (state == 3) {
					install();
				} else if (downloadListener != null) {
					downloadListener.onClick(v);
				}
			}
		});
	}

	private int getResId(String name, String type) {
		return ResourceUtil.getResourceId(context, name, type);
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	/** updateType 1 为强制更新，取消按钮为"退出游戏" */
	public void setContent(String title, String content, int updateType) {
		titleView.setText(title);
		// Html.fromHtml renders the content's markup; null or empty content gives an empty text
		// instead.
		contentView.setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content));
		cancelButton.setText(updateType == 1 ? "退出游戏" : "以后再说");
	}

	public void setListeners(View.OnClickListener downloadListener, View.OnClickListener cancelListener) {
		this.downloadListener = downloadListener;
		cancelButton.setOnClickListener(cancelListener);
	}

	public void setDownloadFile(File file) {
		this.downloadFile = file;
	}

	/** null 表示安装刚下载完的文件 */
	public void setInstallFile(File file) {
		// Passing null reuses downloadFile, so setDownloadFile must come first; otherwise
		// installFile stays null and install falls back to the browser.
		this.installFile = file != null ? file : downloadFile;
	}

	public void setState(int state) {
		this.state = state;
		progressBar.setVisibility(state == 1 ? View.GONE : View.VISIBLE);
		progressText.setVisibility(state == 1 ? View.GONE : View.VISIBLE);
		// The button is disabled only in state 2, so taps while downloading reach neither install
		// nor downloadListener.
		downloadButton.setEnabled(state != 2);
		if (state == 1) {
			downloadButton.setText("立即更新");
		} else if (state == 2) {
			downloadButton.setText("正在下载...");
			// Tips are hidden when the download starts, and setTips makes them visible again.
			tipsView.setVisibility(View.GONE);
		} else if (state == 3) {
			downloadButton.setText("立即安装");
		}
	}

	public void setProgress(int progress) {
		this.progress = progress;
		progressBar.setProgress(progress);
		showProgressText();
	}

	public void setDownloadedSize(long size) {
		this.downloadedSize = size;
		showProgressText();
	}

	public void setTips(String tips) {
		tipsView.setText(tips);
		tipsView.setVisibility(View.VISIBLE);
	}

	private void showProgressText() {
		String text = progress + "%";
		if (downloadedSize > 0) {
			// Example: with progress 42 and 5,767,168 bytes, 5767168 / 1024 / 1024 = 5.5, so the
			// label reads 42%（已下载 5.5MB）; with 0 bytes only the percentage shows.
			text += String.format(Locale.CHINA, "（已下载 %.1fMB）", downloadedSize / 1024f / 1024f);
		}
		progressText.setText(text);
	}

	private void install() {
		if (installFile == null || !installFile.exists()) {
			// 安装包不在了，用浏览器打开下载地址
			Logger.d("安装包不存在，打开下载地址 " + updateUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return;
		}
		Logger.d("安装 " + installFile.getAbsolutePath());
		// 不用 FileProvider 时，Android 7.0 以上需放开 file:// 检查
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The APK MIME type routes the intent to the system package installer.
		intent.setDataAndType(Uri.fromFile(installFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
