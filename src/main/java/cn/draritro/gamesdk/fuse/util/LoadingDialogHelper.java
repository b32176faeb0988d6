/*
 * Builds a loading dialog with a message and shows it unless the activity is finishing. The dialog
 * is returned either way so the caller can dismiss it.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.app.Dialog;

import cn.draritro.tools.view.dialog.CircleProgressLoadingDialog;

/**
 * 显示带文字的加载框，返回的 Dialog 由调用方关闭。
 */
public class LoadingDialogHelper {

	public static Dialog showLoading(Activity activity, String message) {
		CircleProgressLoadingDialog dialog = new CircleProgressLoadingDialog.Builder(activity).setMessage(message).build();
		if (!activity.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}
}
