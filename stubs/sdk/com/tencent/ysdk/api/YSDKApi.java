// Stand-in for the Tencent YSDK channel SDK (not served by any registry): only the members this app calls.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

/**
 * Static YSDK entry. Login answers (posted to the main Looper) through the registered
 * UserListener.OnLoginNotify with a successful UserLoginRet for the platform passed in (QQ gives
 * platform 1, WX gives platform 2). Recharge is a billing service: it answers UNPAID through the
 * PayListener unless a test has set {@link #testPaid}.
 */
public class YSDKApi {
    /** Flag value of a successful result. */
    private static final int FLAG_SUCC = 0;
    /** Stand-in flag for "user cancelled the payment". */
    private static final int FLAG_PAY_USER_CANCEL = 4001;
    /** Stand-in flag for "no login record" (after logout or before any login). */
    private static final int FLAG_NO_RECORD = -1;

    /** Set only by a test that wants recharge to answer paid. */
    public static boolean testPaid = false;

    private static UserListener userListener;
    /** The last successful login; null after logout. */
    private static UserLoginRet loginRecord;
    private static int loginCount;
    private static int orderCount;

    private YSDKApi() {
    }

    public static void onCreate(Activity activity) {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    /** The stand-in never crashes into Bugly, so the listener is not kept. */
    public static void setBuglyListener(BuglyListener listener) {
    }

    /** The stand-in shares no screenshots, so the capturer is not kept. */
    public static void setScreenCapturer(IScreenImageCapturer capturer) {
    }

    /** Launch intents carry no wake-up data in the stand-in. */
    public static void handleIntent(Intent intent) {
    }

    public static void login(final ePlatform platform) {
        loginCount++;
        final int count = loginCount;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String name = platform == ePlatform.QQ ? "qq" : "wx";
                String openId = "ysdk_" + name + "_openid_1";
                UserLoginRet ret = new UserLoginRet();
                ret.flag = FLAG_SUCC;
                ret.ret = 0;
                ret.msg = "login success (stand-in)";
                ret.platform = platform.val();
                ret.open_id = openId;
                ret.pf = "standin_pf_" + name;
                ret.pf_key = "standin_pfkey_" + openId + "_" + count;
                ret.setTokens("standin_access_" + openId + "_" + count,
                        "standin_pay_" + openId + "_" + count);
                loginRecord = ret.copy();
                if (userListener != null) {
                    userListener.OnLoginNotify(ret);
                }
            }
        });
    }

    /** Clears the logged-in state; getLoginRecord answers an empty record afterwards. */
    public static void logout() {
        loginRecord = null;
    }

    /**
     * Fills ret with the last login (or an empty record with flag -1 after logout) and returns
     * its platform value (0 when there is none).
     */
    public static int getLoginRecord(UserLoginRet ret) {
        if (loginRecord == null) {
            ret.flag = FLAG_NO_RECORD;
            ret.ret = FLAG_NO_RECORD;
            ret.msg = "no login record (stand-in)";
            ret.platform = 0;
            ret.open_id = "";
            ret.pf = "";
            ret.pf_key = "";
            ret.setTokens("", "");
            return 0;
        }
        ret.copyFrom(loginRecord);
        return ret.platform;
    }

    /** Answers UserListener.OnRelationNotify with an empty relation result. */
    public static void queryUserInfo(ePlatform platform) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userListener != null) {
                    userListener.OnRelationNotify(new UserRelationRet());
                }
            }
        });
    }

    /**
     * Answers PayListener.OnPayNotify. Unpaid (default): ret 1, flag 4001 (user cancelled),
     * payState 1. Paid (testPaid): ret 0, flag 0, payState 0, realSaveNum = saveValue,
     * ysdkExtInfo echoed back.
     */
    public static void recharge(String zoneId, final String saveValue, boolean isCanChange,
            byte[] appResData, final String ysdkExtInfo, final PayListener listener) {
        orderCount++;
        final boolean paid = testPaid;
        final int orderNo = orderCount;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PayRet ret = new PayRet();
                ret.platform = loginRecord == null ? 0 : loginRecord.platform;
                ret.ysdkExtInfo = ysdkExtInfo;
                ret.payChannel = 0;
                ret.extendInfo = "standin_order_" + orderNo;
                if (paid) {
                    ret.ret = 0;
                    ret.flag = FLAG_SUCC;
                    ret.payState = 0;
                    ret.provideState = 0;
                    int num = 0;
                    try {
                        num = Integer.parseInt(saveValue);
                    } catch (NumberFormatException e) {
                        num = 0;
                    }
                    ret.realSaveNum = num;
                    ret.msg = "paid (stand-in)";
                } else {
                    ret.ret = 1;
                    ret.flag = FLAG_PAY_USER_CANCEL;
                    ret.payState = 1;
                    ret.provideState = -1;
                    ret.realSaveNum = 0;
                    ret.msg = "payment cancelled (stand-in)";
                }
                if (listener != null) {
                    listener.OnPayNotify(ret);
                }
            }
        });
    }

    public static void onRestart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
