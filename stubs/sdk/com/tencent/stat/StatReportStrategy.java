// Stand-in for the Tencent MTA statistics SDK (com.tencent.stat, not served by any registry): only the members this app calls; nothing is reported.
package com.tencent.stat;

public enum StatReportStrategy {
    APP_LAUNCH
}
