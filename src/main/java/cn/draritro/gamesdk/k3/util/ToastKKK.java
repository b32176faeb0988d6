/*
 * Thin wrapper that passes every message unchanged to ToastUtil.toastInfo.
 */
package cn.draritro.gamesdk.k3.util;

import android.content.Context;

import cn.draritro.gamesdk.base.util.ToastUtil;

/**
 * 3k 账号模块的提示，任意线程调用都在主线程显示
 */
public class ToastKKK {

	public static void show(Context context, String msg) {
		ToastUtil.toastInfo(context, msg);
	}
}
