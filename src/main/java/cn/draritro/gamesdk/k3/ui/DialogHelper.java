/*
 * Builds preset TipsDialog instances, each passing its listener as the confirm action. A non-null
 * listener replaces the default close, so it must dismiss the dialog itself.
 */
package cn.draritro.gamesdk.k3.ui;

import android.content.Context;
import android.view.View;

/**
 * 3k 账号模块的各种提示弹窗
 */
public class DialogHelper {

	/**
	 * 只有确定按钮的提示，listener 为空时点确定只关闭弹窗
	 */
	public static TipsDialog newDialog(Context context, String message, View.OnClickListener listener) {
		// A null cancel text hides the cancel button, leaving only confirm.
		return new TipsDialog(context, message, null, "确定", listener);
	}

	/**
	 * 删除账号登录记录前的确认
	 */
	public static TipsDialog newDeleteConfirmDialog(Context context, View.OnClickListener confirmListener) {
		return new TipsDialog(context, "确定删除该账号的登录记录吗？", "取消", "删除", confirmListener);
	}

	public static TipsDialog newBindPhoneConfirmDialog(Context context, View.OnClickListener confirmListener) {
		return new TipsDialog(context, "为了您的账号安全，请先绑定手机", "取消", "立即绑定", confirmListener);
	}

	/**
	 * Same two-button layout as newBindPhoneConfirmDialog, with the message and the confirm label
	 * chosen by the caller.
	 */
	public static TipsDialog newBindPhoneConfirmByPwdDialog(Context context, String tipText, String confirmText,
			View.OnClickListener confirmListener) {
		return new TipsDialog(context, tipText, "取消", confirmText, confirmListener);
	}
}
