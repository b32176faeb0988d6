/*
 * Builds a plain dialog from the kkk_tips_dialog layout, filling the text and button labels in
 * onCreate from values fixed in the constructor.
 */
package cn.draritro.gamesdk.k3.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.draritro.gamesdk.k3.util.ResUtils;

/**
 * 提示弹窗：一段提示文字，确定按钮，可选的取消按钮（cancelText 为空时不显示）
 */
public class TipsDialog extends Dialog {

	/**
	 * Stored in the constructor and only applied in onCreate, so they cannot change after the
	 * dialog is built.
	 */
	private final String content;
	private final String cancelText;
	private final String confirmText;
	private final View.OnClickListener confirmListener;

	/**
	 * confirmListener 为空时，确定按钮只关闭弹窗
	 */
	public TipsDialog(Context context, String content, String cancelText, String confirmText,
			View.OnClickListener confirmListener) {
		super(context);
		this.content = content;
		this.cancelText = cancelText;
		this.confirmText = confirmText;
		this.confirmListener = confirmListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtils.getViewId(getContext(), "kkk_tips_dialog", "layout"));
		((TextView) findViewById(ResUtils.getViewId(getContext(), "kkk_tv_tips_content", "id"))).setText(content);

		Button btnCancel = (Button) findViewById(ResUtils.getViewId(getContext(), "kkk_btn_tips_cancel", "id"));
		// Both null and empty cancel text hide the button, and GONE also frees its space in the
		// layout.
		if (TextUtils.isEmpty(cancelText)) {
			btnCancel.setVisibility(View.GONE);
		} else {
			btnCancel.setText(cancelText);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		Button btnConfirm = (Button) findViewById(ResUtils.getViewId(getContext(), "kkk_btn_tips_confirm", "id"));
		btnConfirm.setText(confirmText);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a listener the dialog is not closed here, so the listener decides whether
				// to dismiss. Without one, the tap just closes it.
				if (confirmListener != null) {
					confirmListener.onClick(v);
				} else {
					dismiss();
				}
			}
		});
	}
}
