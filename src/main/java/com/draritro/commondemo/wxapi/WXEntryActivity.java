/*
 * Activity in the wxapi package that takes all its behaviour from KKKWXEntryActivity.
 */
package com.draritro.commondemo.wxapi;

import cn.draritro.gamesdk.channel.impl.k3.wxapi.KKKWXEntryActivity;

public class WXEntryActivity extends KKKWXEntryActivity {

}
