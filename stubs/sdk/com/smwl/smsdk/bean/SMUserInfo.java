// Stand-in for the X7 (smwl) channel SDK (not served by any registry): only the members this app calls.
package com.smwl.smsdk.bean;

public class SMUserInfo {
    private final String tokenkey;

    public SMUserInfo(String tokenkey) {
        this.tokenkey = tokenkey;
    }

    public String getTokenkey() {
        return tokenkey;
    }
}
