// Stand-in for the Tencent YSDK channel SDK (not served by any registry): only the members this app calls.
package com.tencent.ysdk.module.user;

/** Relation query result; the stand-in returns an empty one. */
public class UserRelationRet {
    @Override
    public String toString() {
        return "UserRelationRet{empty (stand-in)}";
    }
}
