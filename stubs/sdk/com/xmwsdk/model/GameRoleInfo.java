// Stand-in for the XMW (xmwan) channel SDK (not served by any registry): only the members this app calls.
package com.xmwsdk.model;

/** Takes what the app fills in; the stand-in sends it nowhere, so nothing is kept. */
public class GameRoleInfo {
    public void setAccountid(String value) {
    }

    public void setServerid(String value) {
    }

    public void setServername(String value) {
    }

    public void setRolename(String value) {
    }

    public void setRolelv(String value) {
    }

    public void setRolevip(String value) {
    }

    public void setGold(String value) {
    }

    public void setDiamond(String value) {
    }

    public void setProfession(String value) {
    }
}
