/*
 * Builds a loading dialog from layout and view resources looked up by name at runtime. Only the
 * Builder can create it, passing on the message set on it.
 */
package cn.draritro.tools.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * 圆形进度加载框，返回键可关闭，点击外部不关闭；没有文字时只显示进度圈。
 */
public class CircleProgressLoadingDialog extends Dialog {

	private CircleProgressLoadingDialog(Context context, String message) {
		super(context);
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		// Window features must be requested before setContentView adds content, so these two steps
		// cannot be swapped.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResId(context, "kkk_circle_progress_loading", "layout"));
		setCanceledOnTouchOutside(false);
		TextView messageView = findViewById(getResId(context, "kkk_loading_message", "id"));
		// TextUtils.isEmpty is true for both null and an empty string, so a Builder without
		// setMessage also hides the text view.
		if (TextUtils.isEmpty(message)) {
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setText(message);
		}
	}

	private static int getResId(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource with this name and type exists in the app
		// package.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static class Builder {
		private Context context;
		private String message;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public CircleProgressLoadingDialog build() {
			return new CircleProgressLoadingDialog(context, message);
		}
	}
}
