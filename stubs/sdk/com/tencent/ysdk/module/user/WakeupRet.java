// Stand-in for the Tencent YSDK channel SDK (not served by any registry): only the members this app calls.
package com.tencent.ysdk.module.user;

/** Wake-up notice; the stand-in never sends one. */
public class WakeupRet {
    public int flag;

    @Override
    public String toString() {
        return "WakeupRet{flag=" + flag + "}";
    }
}
