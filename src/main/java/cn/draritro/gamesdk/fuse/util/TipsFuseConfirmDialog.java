/*
 * A two-button confirmation dialog inflated from a layout resource. The static factory fills the
 * title, the plain-text content and the labels and listeners of the left and right buttons. The
 * title stays hidden unless it has text, and an empty label keeps the layout's own text. Neither
 * button dismisses the dialog by itself; closing it is up to the listeners passed in.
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

public class TipsFuseConfirmDialog extends Dialog {
	/**
	 * The right button is set before the left, and each listener is applied before its label; the
	 * order does not change the result.
	 */
	public static Dialog newNoticeDialog(Context context, String title, String msg, View.OnClickListener rightListener, String rightName, View.OnClickListener leftListener, String leftName) {
		TipsFuseConfirmDialog dialog = new TipsFuseConfirmDialog(context);
		dialog.setTitleText(title);
		dialog.setContentText(msg);
		dialog.setRightListener(rightListener);
		dialog.setRightText(rightName);
		dialog.setLeftListener(leftListener);
		dialog.setLeftText(leftName);
		return dialog;
	}
	
	private TextView titleView;
	private TextView contentView;
	private TextView rightButton;
	private TextView leftButton;

    public TipsFuseConfirmDialog(Context context) {
        super(context);
	    // Only this constructor clears the window background; the themed constructor keeps
	    // whatever the theme supplies.
	    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    // Must come before initViews calls setContentView, as Android requires features to be
	    // requested first.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews(context);
    }

    public TipsFuseConfirmDialog(Context context, int theme) {
        super(context, theme);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews(context);
    }

    protected int getLayoutId(Context context) {
        return ResourceUtil.getResourceId(context, "kkk_fuse_dialog_tips_confirm", "layout");
    }

    private void initViews(Context context) {
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        View mContentView = LayoutInflater.from(context).inflate(getLayoutId(context), null);
        setContentView(mContentView);

        // Sizes the window to wrap its content and centres it on screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (lp != null) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
        }
	    titleView = (TextView) mContentView.findViewById(ResourceUtil.getResourceId(context, "kkk_fuse_dialog_title", "id"));
	    contentView = (TextView) mContentView.findViewById(ResourceUtil.getResourceId(context, "kkk_fuse_dialog_content", "id"));
	    rightButton = (TextView) mContentView.findViewById(ResourceUtil.getResourceId(context, "kkk_fuse_dialog_right", "id"));
	    leftButton = (TextView) mContentView.findViewById(ResourceUtil.getResourceId(context, "kkk_fuse_dialog_left", "id"));

        // The title starts hidden and appears only when setTitleText receives non-empty text.
        titleView.setVisibility(View.GONE);
    }
	
	public void setLeftText(String text) {
		// A null or empty label is ignored, leaving the layout's default text.
		if (!TextUtils.isEmpty(text) && leftButton != null) {
			leftButton.setText(text);
		}
	}

    public void setRightText(String text) {
	   if (!TextUtils.isEmpty(text) && rightButton != null) {
		   rightButton.setText(text);
	   }
    }

	public void setTitleText(String text) {
		if (titleView != null) {
			// An empty title hides the view again rather than showing a blank line.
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
			// HTML is reduced to trimmed plain text; null or empty input leaves the previous
			// content.
			contentView.setText(Html.fromHtml(text).toString().trim());
		}
	}

	public void setLeftListener(View.OnClickListener listener) {
		if (leftButton != null) {
			// Passing null clears any click handler on the button.
			leftButton.setOnClickListener(listener);
		}
	}

	public void setRightListener(View.OnClickListener listener) {
		if (rightButton != null) {
			rightButton.setOnClickListener(listener);
		}
	}
}
