/*
 * Builds a one-button tips dialog: the confirm click dismisses it and then calls
 * Callback.onConfirm, while a cancel (possible only when cancelable is true) calls
 * Callback.onCancel.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 单按钮提示框：确认按钮回调 onConfirm，可取消时返回键回调 onCancel。
 */
public class TipsDialogHelper {

	public interface Callback {
		void onConfirm();

		void onCancel();
	}

	public static Dialog create(Context context, String message, String confirmText, boolean cancelable, final Callback callback) {
		final TipsFuseDialog dialog = new TipsFuseDialog(context);
		dialog.setContentText(message);
		dialog.setRightText(confirmText);
		dialog.setCancelable(cancelable);
		dialog.setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing does not fire the OnCancelListener, so a confirm never also reaches
				// onCancel.
				dialog.dismiss();
				callback.onConfirm();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				callback.onCancel();
			}
		});
		// The dialog is returned unshown, so the caller must call show().
		return dialog;
	}
}
