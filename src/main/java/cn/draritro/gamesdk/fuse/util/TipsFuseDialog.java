/*
 * A one-button tip dialog inflated from a layout resource. The static factory sets the title, the
 * plain-text content and the right button's label and listener. It works like the two-button
 * confirm dialog without the left button: the title is hidden unless it has text, empty labels
 * keep the layout's text, and only the supplied listener decides what a tap does.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class TipsFuseDialog extends Dialog {
	public static Dialog newNoticeDialog(Context context, String title, String msg, View.OnClickListener listener, String rightName) {
		TipsFuseDialog dialog = new TipsFuseDialog(context);
		dialog.setTitleText(title);
		dialog.setContentText(msg);
		dialog.setRightListener(listener);
		dialog.setRightText(rightName);
		return dialog;
	}
	
	private TextView titleView;
	private TextView contentView;
	private TextView rightButton;

    public TipsFuseDialog(Context context) {
        super(context);
	    // Only this constructor makes the window background transparent; the themed constructor
	    // leaves the theme's background.
	    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    // Requested before initViews sets the content view, which Android requires.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews(context);
    }

    public TipsFuseDialog(Context context, int theme) {
        super(context, theme);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews(context);
    }

    protected int getLayoutId(Context context) {
        return ResourceUtil.getResourceId(context, "kkk_fuse_dialog_tips", "layout");
    }

    private void initViews(Context context) {
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        View mContentView = LayoutInflater.from(context).inflate(getLayoutId(context), null);
        setContentView(mContentView);

        // Wraps the window to its content and centres it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (lp != null) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
        }
	    titleView = (TextView) mContentView.findViewById(ResourceUtil.getResourceId(context, "kkk_fuse_dialog_title", "id"));
	    contentView = (TextView) mContentView.findViewById(ResourceUtil.getResourceId(context, "kkk_fuse_dialog_content", "id"));
	    rightButton = (TextView) mContentView.findViewById(ResourceUtil.getResourceId(context, "kkk_fuse_dialog_right", "id"));
	    // Hidden until setTitleText receives non-empty text.
	    titleView.setVisibility(View.GONE);
    }
	
	public void setRightText(String text) {
		// Null or empty text is ignored, so the button keeps its layout label.
		if (!TextUtils.isEmpty(text) && rightButton != null) {
			rightButton.setText(text);
		}
	}

	public void setTitleText(String text) {
		if (titleView != null) {
			// Empty text hides the title instead of showing it blank.
			if (!TextUtils.isEmpty(text)) {
				titleView.setText(text);
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
			}
		}
	}

	public void setContentText(String text) {
		if (!TextUtils.isEmpty(text) && contentView != null) {
			// HTML markup is stripped to trimmed plain text; empty input leaves the current
			// content.
			contentView.setText(Html.fromHtml(text).toString().trim());
		}
	}

	public void setRightListener(View.OnClickListener listener) {
		if (rightButton != null) {
			// A null listener removes the click handler, so tapping the button then does nothing.
			rightButton.setOnClickListener(listener);
		}
	}
}
