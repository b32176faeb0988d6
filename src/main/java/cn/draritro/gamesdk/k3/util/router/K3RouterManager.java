/*
 * Opens a page by looking up the URI host in a route table and starting the matching Activity. The
 * table is built the first time start is called: it reads every activity declared for this package
 * and keeps the classes that carry a RouterActivity annotation, keyed by the annotation value. All
 * later calls reuse that map through the singleton.
 */
package cn.draritro.gamesdk.k3.util.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.draritro.gamesdk.k3.util.LogKKK;
import cn.draritro.tools.router.annotation.RouterActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 按地址打开页面：k3gamesdk://名称 打开清单里注解为 @RouterActivity("名称") 的 Activity
 */
public class K3RouterManager {

    private static K3RouterManager instance;
    private Map<String, Class<?>> routes;

    public static synchronized K3RouterManager getInstance() {
        if (instance == null) {
            instance = new K3RouterManager();
        }
        return instance;
    }

    public void start(Activity activity, Uri uri) {
        // Only the URI host is used as the key, so the scheme, path and query have no effect on
        // which page opens.
        Class<?> target = getRoutes(activity).get(uri.getHost());
        if (target == null) {
            LogKKK.e("没有找到页面：" + uri);
            return;
        }
        activity.startActivity(new Intent(activity, target));
    }

    /**
     * Synchronized so that concurrent first calls build the map only once. The map is assigned
     * before the scan, so if the package lookup throws, the map stays empty and is not rebuilt on
     * later calls.
     */
    private synchronized Map<String, Class<?>> getRoutes(Context context) {
        if (routes == null) {
            routes = new HashMap<String, Class<?>>();
            try {
                ActivityInfo[] activities = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
                for (ActivityInfo info : activities) {
                    try {
                        RouterActivity route = Class.forName(info.name).getAnnotation(RouterActivity.class);
                        if (route != null) {
                            routes.put(route.value(), Class.forName(info.name));
                        }
                    } catch (Throwable e) {
                        LogKKK.e("读取页面路由失败：" + info.name);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return routes;
    }
}
