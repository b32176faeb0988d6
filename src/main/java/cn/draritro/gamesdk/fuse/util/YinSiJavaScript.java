/*
 * Exposes two methods to page JavaScript in the privacy dialog's WebView. Each one logs the click
 * and reports a privacy track event that carries the opt type plus the privacy record's version,
 * type and id as strings.
 */
package cn.draritro.gamesdk.fuse.util;

import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.draritro.gamesdk.base.track.FuseTrackEventTag;
import cn.draritro.gamesdk.base.track.FuseTrackManager;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.fuse.bean.init.PrivacyInfo;

/**
 * 隐私弹框页面的 js 桥（KKKSDK）：页面点击隐私政策、用户协议时上报统计。
 */
public class YinSiJavaScript {
	private Context context;
	private PrivacyInfo privacyInfo;

	public YinSiJavaScript(Context context, PrivacyInfo privacyInfo) {
		this.context = context;
		this.privacyInfo = privacyInfo;
	}

	@JavascriptInterface
	public void clickYinSi() {
		Logger.d("点击隐私政策");
		track(FuseTrackEventTag.YinSiEvent.OPT_TYPE_YINSI_CLICK_YINSI);
	}

	@JavascriptInterface
	public void clickXieYi() {
		Logger.d("点击用户协议");
		track(FuseTrackEventTag.YinSiEvent.OPT_TYPE_YINSI_CLICK_XIEYI);
	}

	private void track(int optType) {
		// Appending "" turns version, type and id into strings, whatever their field types.
		FuseTrackManager.getInstance().invokeTrackEvent(context.getApplicationContext(), FuseTrackEventTag.TRACK_EVENT_YINSI, optType,
				privacyInfo.version + "", privacyInfo.type + "", privacyInfo.id + "");
	}
}
