/*
 * Looks up a resource id by name and type within the app's own package through
 * Resources.getIdentifier.
 */
package cn.draritro.gamesdk.k3.util;

import android.content.Context;

/**
 * 按名称查找资源 id（不依赖 R 类），找不到时返回 0
 */
public class ResUtils {

	public static int getViewId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
