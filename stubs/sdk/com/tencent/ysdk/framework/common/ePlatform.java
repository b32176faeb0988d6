// Stand-in for the Tencent YSDK channel SDK (not served by any registry): only the members this app calls.
package com.tencent.ysdk.framework.common;

/** Login platforms; val() is the value reported as UserLoginRet.platform. */
public enum ePlatform {
    QQ(1),
    WX(2);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
