// Stand-in for the Tencent YSDK channel SDK (not served by any registry): only the members this app calls.
package com.tencent.ysdk.module.share.impl;

public class ShareRet {
}
