package cn.draritro.gamesdk.base.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import cn.draritro.gamesdk.base.inter.IRequestPermissionCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请：回调给出已授予和被拒绝的权限
 */
public class PermissionUtil {

    private static final String FRAGMENT_TAG = "kkk_permission_fragment";
    private static final int REQUEST_CODE = 0x3a;

    /**
     * Set by checkPermission. Until then getDangerousPermissions returns an empty array.
     */
    private static Activity currentActivity;

    /**
     * 清单中声明的危险权限
     */
    public static String[] getDangerousPermissions() {
        List<String> result = new ArrayList<String>();
        if (currentActivity == null) {
            return new String[0];
        }
        try {
            PackageManager pm = currentActivity.getPackageManager();
            PackageInfo info = pm.getPackageInfo(currentActivity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    try {
                        PermissionInfo permissionInfo = pm.getPermissionInfo(permission, 0);
                        // Only the base protection level is compared, so extra flag bits do not
                        // hide a dangerous permission.
                        if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
                            result.add(permission);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // A permission unknown on this device is skipped instead of failing the
                        // whole list.
                        Logger.d("未知权限：" + permission);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toArray(new String[0]);
    }

    public static void checkPermission(Activity activity, String[] permissions, final IRequestPermissionCallBack callBack) {
        currentActivity = activity;
        if (permissions == null || permissions.length == 0) {
            // 没有传入时使用清单中声明的危险权限
            permissions = getDangerousPermissions();
        }
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            // Below Android 6.0 nothing is added here, so every permission counts as granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // When everything is granted, the callback runs at once with the full list and an
            // empty denied array.
            callBack.checkPermission(permissions, new String[0]);
            return;
        }
        // Only the permissions not yet granted go to the fragment. Its callback reports only
        // those, so already granted ones are absent from its granted array.
        PermissionFragment fragment = new PermissionFragment();
        fragment.callBack = callBack;
        fragment.permissions = denied.toArray(new String[0]);
        // commitAllowingStateLoss lets the request be added even after the activity has saved its
        // state.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Always false below Android 6.0.
     */
    public static boolean shouldShowRequestPermissionRationaleCompat(Activity activity, String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void goSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 无界面 Fragment，用来接收权限申请结果
     */
    public static class PermissionFragment extends Fragment {
        IRequestPermissionCallBack callBack;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fields are set before the fragment is added. A fragment recreated by the system
            // has null fields and requests nothing.
            if (permissions != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> granted = new ArrayList<String>();
            List<String> denied = new ArrayList<String>();
            // grantResults is read by the same index, since the two arrays are parallel.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                }
            }
            // The fragment removes itself before reporting, so one request gives one callback.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callBack != null) {
                callBack.checkPermission(granted.toArray(new String[0]), denied.toArray(new String[0]));
            }
        }
    }
}
