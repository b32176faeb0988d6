/*
 * Shows a notice dialog with a title, HTML content and one action button, built through
 * NoticeDialogBuilder from a type and a parameter map. Both button presses and links inside the
 * content go to the NoticeClickListener. The dialog never closes itself, so the listener decides
 * what happens next. Type 1000 cannot be closed by the back key or by touching outside, other
 * types can be closed only by the back key, and keepShowing blocks the back key for any notice.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 文字公告弹框，由 NoticeDialogBuilder 创建。type 1000 为维护公告，2000 为普通公告；
 * params 取 title、content、leftAction、url、url_type。按钮不自行关闭弹框，由监听处理。
 */
public class TextNoticeDialog extends Dialog {
	/** 左侧（唯一）按钮的 actionId */
	public static final int ACTION_LEFT = 300;

	private final NoticeClickListener listener;

	private TextNoticeDialog(Context context, final int type, HashMap<String, Object> params, NoticeClickListener listener) {
		super(context);
		this.listener = listener;
		// An empty drawable replaces the default window background so only the layout itself is
		// drawn.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		// Window features must be requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getResourceId(context, "kkk_fuse_notice_dialog2", "layout"));
		setCanceledOnTouchOutside(false);
		// 维护公告不能用返回键关闭
		setCancelable(type != 1000);

		// Views are found by resource name at runtime, so the layout must contain these three ids.
		TextView titleView = (TextView) findViewById(ResourceUtil.getResourceId(context, "kkk_fuse_notice_title", "id"));
		TextView contentView = (TextView) findViewById(ResourceUtil.getResourceId(context, "kkk_fuse_notice_content", "id"));
		Button actionView = (Button) findViewById(ResourceUtil.getResourceId(context, "kkk_fuse_notice_action", "id"));

		// A value under these keys that is not a String throws ClassCastException.
		titleView.setText((String) params.get("title"));
		contentView.setText(htmlWithLinks((String) params.get("content")));
		// Needed so the ClickableSpans from htmlWithLinks receive taps.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
		actionView.setText((String) params.get("leftAction"));

		final String url = (String) params.get("url");
		// url_type falls back to 0 when it is absent or not an Integer. For example, the text "1"
		// gives 0.
		final int urlType = params.get("url_type") instanceof Integer ? (Integer) params.get("url_type") : 0;
		actionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextNoticeDialog.this.listener != null) {
					// Passes the dialog type, ACTION_LEFT, url and urlType. The dialog stays open
					// until the listener dismisses it.
					TextNoticeDialog.this.listener.onActionClick(v, type, ACTION_LEFT, url, urlType);
				}
			}
		});
	}

	/** 公告内容里的链接点击交给 onUrlClick */
	private CharSequence htmlWithLinks(String content) {
		// Null or empty content shows no text.
		if (TextUtils.isEmpty(content)) {
			return "";
		}
		// Each URLSpan is swapped for a ClickableSpan on the same range, so a tap calls onUrlClick
		// instead of opening the link itself.
		SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(content));
		for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
			int start = text.getSpanStart(span);
			int end = text.getSpanEnd(span);
			text.removeSpan(span);
			text.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (listener != null) {
						listener.onUrlClick(widget, span.getURL());
					}
				}
			}, start, end, 0);
		}
		return text;
	}

	/** 拦截登录的公告：不能用返回键关闭 */
	public void keepShowing() {
		// The back key no longer closes the dialog. Touching outside was already disabled in the
		// constructor.
		setCancelable(false);
	}

	public interface NoticeClickListener {
		void onActionClick(View view, int type, int actionId, String url, int urlType);

		void onUrlClick(View view, String url);
	}

	public static class NoticeDialogBuilder {
		private Context context;
		/**
		 * Defaults to 0, which is not 1000, so such a dialog can be closed with the back key.
		 */
		private int type;
		/**
		 * Defaults to an empty map, so build works without setParams and leaves the title, content
		 * and button text blank.
		 */
		private HashMap<String, Object> params = new HashMap<String, Object>();
		private NoticeClickListener listener;

		public NoticeDialogBuilder(Context context) {
			this.context = context;
		}

		public NoticeDialogBuilder setType(int type) {
			this.type = type;
			return this;
		}

		public NoticeDialogBuilder setParams(HashMap<String, Object> params) {
			this.params = params;
			return this;
		}

		public NoticeDialogBuilder setListener(NoticeClickListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * Each call creates a new dialog, and it is not shown until show is called.
		 */
		public TextNoticeDialog build() {
			return new TextNoticeDialog(context, type, params, listener);
		}
	}
}
