/*
 * Builds a notice dialog from a layout resource, with a title, height-limited scrolling content,
 * one action button, an optional pair of bottom buttons and a hidden close image. The static
 * factories fill the dialog in. With a URL, the action button dismisses and opens the link in the
 * system browser or in FuseWebActivity, depending on type. Without a URL, it shows a label and
 * either runs the caller's listener or dismisses. The back key is consumed and outside touches
 * don't cancel, so the dialog closes only through its own buttons or close image.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.fuse.FuseWebActivity;
import cn.draritro.tools.DensityUtils;

public class NoticeDialog extends Dialog {
	Context context;
	

	/**
	 * Passes null for both bottom listeners, so this overload never shows the bottom button row.
	 */
	public static Dialog newNoticeDialog(Context context, String url, String title, String content, View.OnClickListener listener, final String type, final String actionText) {
		return newNoticeDialog(context, url, title, content, listener, type, null, null, actionText);
	}

	public static Dialog newNoticeDialog(Context context, String url, String title, String content,
										 View.OnClickListener listener, final String type, View.OnClickListener leftActionListener, View.OnClickListener rightActionListener, String actionText) {
		return newNoticeDialog(context, url, title, content, listener, type, null, null, actionText, null, null);
	}

	public static Dialog newNoticeDialog(Context context, String url, String title, String content,
										 View.OnClickListener listener, final String type,
										 View.OnClickListener leftActionListener, View.OnClickListener rightActionListener, String actionText,
										 String leftActionStr, String rightActionStr) {
		final NoticeDialog dialog = new NoticeDialog(context);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitle(title);
		dialog.setContent(content);
		// setUrl installs its own click handler on the action button; a non-null listener passed
		// here replaces it, and the URL is then not opened by the dialog.
		if (!TextUtils.isEmpty(url)) {
			dialog.setUrl(context, url, type, actionText);
			if (null != listener) {
				dialog.setActionClick(listener);
			}

		} else {
			// An empty or null actionText falls back to the default label.
			if (null != actionText && !actionText.isEmpty()) {
				dialog.setAction(actionText);
			} else {
				dialog.setAction("我知道了");
			}

			// With no listener, the action button just dismisses the dialog if it is showing.
			dialog.setActionClick(null == listener ? new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			} : listener);
		}
		// The bottom row appears only when both listeners are non-null. Its labels change only
		// when both strings are non-null; otherwise the layout's own text stays.
		if (leftActionListener != null && rightActionListener != null) {
			//显示bottom action
			dialog.showBottomAction();
			dialog.setBottomActionClick(leftActionListener, rightActionListener);
			if (leftActionStr != null && rightActionStr != null) {
				dialog.setAction(leftActionStr, rightActionStr);
			}

		}
		return dialog;
	}

	public ScrollView mScrollView;

	/**
	 * init runs inside the constructor, so every view field is set before the factory's setters
	 * use it.
	 */
	public NoticeDialog(Context ctx) {
		super(ctx);
		init(ctx);
	}

	public TextView tvTitleView;
	public TextView tvContentView;
	public TextView tvActionView;
	private ImageView closeView;

	private LinearLayout actionLayout;
	public TextView  bottomLeftView;
	public TextView  bottomRightView;

	private int getResId(String idString, String type, Context context) {
		return ResourceUtil.getResourceId(context, idString, type);
	}

	public void init(Context ctx) {
		this.context = ctx;
		// An empty drawable replaces the default window background, so only the layout's own
		// background shows.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResId("kkk_fuse_dialog", "layout", ctx));


		tvTitleView = (TextView) findViewById(getResId("kkk_fuse_tv_title", "id", ctx));
		mScrollView = (ScrollView) findViewById(getResId("kkk_fuse_sv", "id", ctx));
		tvContentView = (TextView) findViewById(getResId("kkk_fuse_tv_content", "id", ctx));
		tvActionView = (TextView) findViewById(getResId("kkk_fuse_tv_action", "id", ctx));
		closeView = (ImageView) findViewById(getResId("kkk_fuse_iv_close", "id", ctx));
		actionLayout = (LinearLayout) findViewById(getResId("kkk_fuse_ll_action", "id", ctx));
		bottomLeftView = (TextView) findViewById(getResId("kkk_fuse_tv_left", "id", ctx));
		bottomRightView = (TextView) findViewById(getResId("kkk_fuse_tv_right", "id", ctx));
		// The close image stays hidden until showCloseImage is called; until then its click only
		// dismisses.
		closeView.setVisibility(View.GONE);
		setCanceledOnTouchOutside(false);
		setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consuming the back key means back never closes the dialog, even though it is
				// cancelable.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}else {
					return false;
				}
			}
		});

		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   dismiss();
			}
		});


	}

	public void setTitle(String msg) {
		// An empty title clears the text but leaves visibility unchanged.
		if (TextUtils.isEmpty(msg)) {
			tvTitleView.setText("");
		} else {
			tvTitleView.setText(msg);
			tvTitleView.setVisibility(View.VISIBLE);
		}
	}

	@SuppressWarnings("deprecation")
	public void setContent(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			// HTML is reduced to plain text, so tags are dropped and any formatting is lost.
			tvContentView.setText(Html.fromHtml(msg).toString().trim());
		}

		if (mScrollView != null) {
			// The height cap is 600 by default and 400 in landscape (wider than tall). If the
			// context is not an Activity, the cast throws, the catch keeps 600.
			int maxHeight = 600;

			try {
				Activity activity = (Activity) this.context;
				int height = DensityUtils.getDisplayHeight(activity);
				int width = DensityUtils.getDisplayWidth(activity);

				if (width > height) {
					maxHeight = 400;
				} else {
					maxHeight = 600;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}


			// An empty or null msg counts as no content.
			int contentLen = TextUtils.isEmpty(msg) ? 0 : Html.fromHtml(msg).toString().trim().length();
			// 18 个字符
			int lineCount = contentLen / 18 + 1;

			if (lineCount <= 2) {
				lineCount = 3;
			}


			int contentHeight = lineCount * 54;

			if (contentHeight > maxHeight) {
				contentHeight = maxHeight;
			}


			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);

			// New layout params replace the old ones, so the rule placing the scroll view below
			// the title has to be added again.
			layoutParams.addRule(RelativeLayout.BELOW, tvTitleView.getId());

			mScrollView.setLayoutParams(layoutParams);
		}

	}

	public void setAction(String msg) {
		tvActionView.setText(msg);
	}
	public void setAction(String leftStr, String rightStr) {
		bottomLeftView.setText(leftStr);
		bottomRightView.setText(rightStr);

	}

	/**
	 * 显示右上角红叉,并设置其点击事件
	 *
	 * @param isClose  true:单击红叉关闭游戏, false:单击红叉仅关闭公告
	 * @param listener isClose为true时的点击事件,为空则关闭公告并退出游戏
	 */
	public void showCloseImage(boolean isClose, View.OnClickListener listener) {
		// With isClose false, the image becomes visible but keeps the dismiss-only click set in
		// init.
		closeView.setVisibility(View.VISIBLE);
		if (isClose) {
			if (listener == null) {
				closeView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.d("公告关闭，退出游戏");
						NoticeDialog.this.dismiss();
						// Ends the whole process after dismissing.
						System.exit(0);
					}
				});

			} else {
				closeView.setOnClickListener(listener);
			}

		}
	}

	/**
	 * Hides the single action button in favour of the two-button row; the two are not shown
	 * together.
	 */
	public void showBottomAction() {
		tvActionView.setVisibility(View.GONE);
		actionLayout.setVisibility(View.VISIBLE);
	}

	public void setActionClick(View.OnClickListener listener) {
		tvActionView.setOnClickListener(listener);
	}
	public void setBottomActionClick(View.OnClickListener leftListener, View.OnClickListener rightListener) {
		bottomLeftView.setOnClickListener(leftListener);
		bottomRightView.setOnClickListener(rightListener);
	}
	/**
	 * Only null gets the default label; an empty string is used as given.
	 */
	public void setUrl (final Context context, final String url, final String type, final String actionText) {
		if (null == actionText) {
			setAction("查看详情");
		} else {
			setAction(actionText);
		}
		setActionClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, so the dialog is gone before the browser or web activity
				// starts.
				if (NoticeDialog.this.isShowing()) {
					NoticeDialog.this.dismiss();
				}
				if (!TextUtils.isEmpty(url)){
					// "1" opens the system browser and "0" opens FuseWebActivity with the URL in
					// the gm_url extra; any other type only dismisses.
					if (type.equals("1")){//使用系统浏览器打开
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri); // 创建“开启浏览器”的意图对象
						context.startActivity(intent);
					}else if (type.equals("0")) {
						Intent intent = new Intent();
						intent.setClass(context, FuseWebActivity.class); // 创建意图
						intent.putExtra("gm_url", url); // 传递需要加载的网页地址
						context.startActivity(intent); // 启动Activity
					}
				}

			}
		});
	}

	/**
	 * Same routing by type as the action button in setUrl, but it does not dismiss the dialog.
	 */
	public void goWeb(Activity context, String url, String type) {

		if (!TextUtils.isEmpty(url)){
			if (type.equals("1")){//使用系统浏览器打开
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri); // 创建“开启浏览器”的意图对象
				context.startActivity(intent); // 启动Activity
			}else if (type.equals("0")) {
				Intent intent = new Intent();
				intent.setClass(context, FuseWebActivity.class); // 创建意图
				intent.putExtra("gm_url", url); // 传递需要加载的网页地址
				context.startActivity(intent); // 启动Activity
			}
		}
	}

}
