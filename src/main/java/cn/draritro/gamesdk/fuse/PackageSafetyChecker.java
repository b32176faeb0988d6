/*
 * Reads the app's first signing certificate and derives two values from it: an MD5 of its
 * character form and an uppercase SHA-1 hex fingerprint. Both are posted through
 * FuseApiRequests.securityCheck. Code 0 passes with the server data, and a positive code fails
 * with the server message. Anything else, a null result or a negative code such as the -1 network
 * and parse errors, sends a fresh request, up to MAX_RETRY times.
 */
package cn.draritro.gamesdk.fuse;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.fuse.http.FuseApiRequests;
import cn.draritro.tools.encryption.Md5Utils;

import java.security.MessageDigest;

/**
 * 包体安全校验：把签名 md5 和证书指纹发给服务端校验，请求失败时重试，服务端判定不通过则回调失败
 */
public class PackageSafetyChecker {

    /**
     * Allows three retries after the first request, so at most four calls are made. Once these are
     * used up, only a log line is written and neither callback method runs.
     */
    private static final int MAX_RETRY = 3;
    private static PackageSafetyChecker instance;

    /**
     * Lazily created single instance for the process. The method is synchronized so that
     * concurrent first calls get the same object.
     */
    public static synchronized PackageSafetyChecker getInstance() {
        if (instance == null) {
            instance = new PackageSafetyChecker();
        }
        return instance;
    }

    public void check(Activity activity, PackageSafetyCallback callback) {
        String sign = "";
        String fingerprint = "";
        // If the package lookup or the digest fails, the exception is printed and the empty sign
        // and fingerprint are still sent.
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                Signature signature = info.signatures[0];
                sign = Md5Utils.encodeByMD5(signature.toCharsString());
                StringBuilder sb = new StringBuilder();
                // Each digest byte becomes two uppercase hex digits with no separator, e.g. 0x0A
                // becomes "0A". SHA-1's 20 bytes give a 40-character string.
                for (byte b : MessageDigest.getInstance("SHA1").digest(signature.toByteArray())) {
                    sb.append(String.format("%02X", b));
                }
                fingerprint = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(activity, sign, fingerprint, callback, 0);
    }

    private void request(final Activity activity, final String sign, final String fingerprint, final PackageSafetyCallback callback, final int retryCount) {
        FuseApiRequests.securityCheck(activity.getApplicationContext(), sign, fingerprint, new IRequestCallback() {
            @Override
            public void onResponse(ResultInfo result) {
                if (result != null && result.code == 0) {
                    callback.onPass(result.data);
                } else if (result != null && result.code > 0) {
                    callback.onFail(result.msg, retryCount);
                } else if (retryCount < MAX_RETRY) {
                    Logger.d("包体安全校验请求失败，重试 " + (retryCount + 1));
                    // Retries are sent at once from the response callback, with no delay.
                    // retryCount counts the retries already made, and this is the number onFail
                    // reports.
                    request(activity, sign, fingerprint, callback, retryCount + 1);
                } else {
                    Logger.d("包体安全校验请求失败，不再重试");
                }
            }
        });
    }
}
