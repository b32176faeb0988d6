/*
 * Sends tracking events to the APM data SDK on a background task, through a singleton that is
 * created the first time it is asked for. sendTrackData logs an error and drops the event when
 * either argument is null. Otherwise the worker reads "pn" from the JSON and passes it, the whole
 * object and the application context to expand. If "pn" or "opt_type" is missing, getString throws
 * and the exception is caught and printed, so that event is never sent.
 */
package cn.draritro.gamesdk.base.track;

import android.content.Context;

import cn.draritro.apm.datasdk.DataSdkPluginSdk;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.tools.thread.ThreadManager;

import org.json.JSONObject;

public class FuseTrackSender {
	
	private static FuseTrackSender instance;
	
	public static FuseTrackSender getInstance(){
		if(null == instance)
			instance = new FuseTrackSender();
		return instance;
	}
	
	public void sendTrackData(final Context context, final JSONObject jsonObject){
		if(context == null || jsonObject == null){
			Logger.e("FuseTrackSender.sendTrackData return: context == null || jsonObject == null");
			return;
		}
		
		ThreadManager.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				try{
					String pn = jsonObject.getString("pn");
					// This line is only logging, but it still throws when "opt_type" is absent,
					// and that skips the expand call below.
					Logger.d("-------- opt : " + jsonObject.getString("opt_type"));
					DataSdkPluginSdk.getInstance().expand(context.getApplicationContext(), pn, jsonObject, null);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
