package cn.draritro.gamesdk.fuse;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.draritro.apm.datasdk.DataInsideEntity;
import cn.draritro.apm.datasdk.DataInsideEvent;
import cn.draritro.apm.datasdk.DataSdkPluginSdk;
import cn.draritro.apm.jarvis.log.JLog;
import cn.draritro.apm.vision.Avenger;
import cn.draritro.gamesdk.base.entity.AppUpdate;
import cn.draritro.gamesdk.base.entity.ChannelFunctionName;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.ICallback;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.inter.IWXApi;
import cn.draritro.gamesdk.base.inter.ImplCallback;
import cn.draritro.gamesdk.base.inter.KKKAdCallback;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.base.track.FuseTrackEventTag;
import cn.draritro.gamesdk.base.track.FuseTrackManager;
import cn.draritro.gamesdk.base.util.Config;
import cn.draritro.gamesdk.base.util.Constants;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.base.util.PhoneInfoUtil;
import cn.draritro.gamesdk.base.util.ScheduledWorker;
import cn.draritro.gamesdk.base.util.ToastUtil;
import cn.draritro.gamesdk.base.util.Utils;
import cn.draritro.gamesdk.fuse.bean.RealNameResult;
import cn.draritro.gamesdk.fuse.bean.init.H5Info;
import cn.draritro.gamesdk.fuse.bean.init.KkkInitBean;
import cn.draritro.gamesdk.fuse.bean.init.PrivacyInfo;
import cn.draritro.gamesdk.fuse.bean.order.OrderBean;
import cn.draritro.gamesdk.fuse.bean.share.ShareContent;
import cn.draritro.gamesdk.fuse.http.FuseApiRequests;
import cn.draritro.gamesdk.fuse.http.FuseHttpClient;
import cn.draritro.gamesdk.fuse.http.HostFuse;
import cn.draritro.gamesdk.fuse.http.HttpInitializer;
import cn.draritro.gamesdk.fuse.media.CacheOrderInfo;
import cn.draritro.gamesdk.fuse.media.MediaOrderDbUtils;
import cn.draritro.gamesdk.fuse.media.MediaTrackHandler;
import cn.draritro.gamesdk.fuse.media.MediaTrackImpl;
import cn.draritro.gamesdk.fuse.media.PollingUtils;
import cn.draritro.gamesdk.fuse.util.BuglyHelper;
import cn.draritro.gamesdk.fuse.util.LoadingDialogHelper;
import cn.draritro.gamesdk.fuse.util.NoticeAdDialog;
import cn.draritro.gamesdk.fuse.util.NoticeDialog;
import cn.draritro.gamesdk.fuse.util.TextNoticeDialog;
import cn.draritro.gamesdk.fuse.util.PkgMarkHelper;
import cn.draritro.gamesdk.fuse.util.PrivacyDialog;
import cn.draritro.gamesdk.fuse.util.RealNameDialog;
import cn.draritro.gamesdk.fuse.util.TipsDialogHelper;
import cn.draritro.gamesdk.fuse.util.TipsFuseConfirmDialog;
import cn.draritro.gamesdk.fuse.util.TipsFuseDialog;
import cn.draritro.gamesdk.fuse.util.UpdateDialog;
import cn.draritro.gamesdk.fuse.util.wxshare.ShareCodeBuilder;
import cn.draritro.gamesdk.fuse.util.wxshare.WxShare;
import cn.draritro.tools.AppUtils;
import cn.draritro.tools.SDCardUtils;
import cn.draritro.tools.TKIDUtils;
import cn.draritro.tools.UUIDUtils;
import cn.draritro.tools.UtmaUtils;
import cn.draritro.tools.device.DeviceInfoUtils;
import cn.draritro.tools.download2.DownloadJob;
import cn.draritro.tools.download2.DownloadJobListener;
import cn.draritro.tools.msa.MsaHandler;
import cn.draritro.tools.msa.MsaInitCallback;
import cn.draritro.tools.thread.ThreadManager;
import cn.draritro.tools.view.dialog.CircleProgressLoadingDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the game's SDK calls to the channel plugin (through ChannelExtensionInvoker) and to the
 * fuse server. Server-side init runs as a chain: message 200, then requestHost,
 * checkServerMaintenance, checkUtmaThenInit, initFuseSdk, then the privacy dialog, the update
 * dialog and the notice. Login is held back until that chain releases isForceUpdating.
 */
public class CommonSdkMangerImpl {

	private Constants constants;
	private Config config;

	private Object channelManager;
	private Context appContext;
	private Activity activity;
	private KKKGameCallBack gameCallBack;
	private MediaTrackHandler mediaTrackHandler;

	private KKKGameInitInfo initInfo;
	private String channelName = "";
	private int platformChannelId = -1;
	private String channelVersion = "";
	private String tapTapAppId;
	private NetworkReceiver networkReceiver;

	private ResultInfo serverResult;
	public static KkkInitBean mInitBean;
	private ScheduledWorker rolePollWorker;
	private StatusCheckCallback onlineStatsCallback;
	private KKKGameRoleData roleData;
	private Dialog storageNoticeDialog;
	private Dialog chargeLoadingDialog;
	public ICallback mRealNameCallback;
	private RealNameDialog realNameDialog;
	private boolean isServerMaintenance = false;

	private boolean isChannelReady = false;
	private FuseCallback initCallback;
	private boolean isPackageSafe = true;
	private boolean isRoleStatsCalled = false;

	private boolean isAppStarted = false;
	Map<String, Map<String, String>> pendingDatasdkEvents;
	private boolean isSysInitSent = false;
	private int initRetryCount = 0;
	/**
	 * Starts true so that no login goes through before the init chain decides on an update. It is
	 * cleared on the no-update path, on the update-cancel and low-storage buttons, on a declined
	 * optional update, and on fuse init failure. It is volatile because the deferred-login thread
	 * in login() polls it.
	 */
	private volatile boolean isForceUpdating = true;

	// Message codes: 100/101/102 apk download, 200 fuse init, 300 wx registration, 302-304 sharing, 911 exit
	private Handler mainHandler = new Handler() {
		// The handler comes from the no-argument constructor, so it is bound to the looper of the
		// thread that builds this instance. Construct on the main thread, because several cases
		// touch dialogs and the activity.
		public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
            } else if (msg.what == 100) {
				if (updateDialog != null) {
					updateDialog.setInstallFile(null);
					updateDialog.setState(3);
				}
                CommonSdkMangerImpl.invokeTrackSdkUpdate(appContext, FuseTrackEventTag.FuseSdkUpdateEvent.OPT_TYPE_DOWNLOAD_FINISH);
            } else if (msg.what == 101) {
				if (updateDialog != null) {
					// msg.obj carries the Long boxed from currentSize in onDownloading.
					updateDialog.setDownloadedSize((Long) msg.obj);
				}
			} else if (msg.what == 102) {
				// Cleared so that the update button or a network reconnect can start the download
				// again.
				isDownloading = false;
				if (updateDialog != null) {
					updateDialog.setState(1);
				}
				ToastUtil.toastInfo(activity, "下载失败，请检查存储权限是否为允许");
            } else if (msg.what == 911) {
                // Message 911 is sent with a 1000 ms delay after the package-safety toast, so the
                // toast can appear before the process ends.
                activity.finish();
                System.exit(0);
			} else if (msg.what == 200) {
				Logger.d("开始执行融合初始化流程...");


                FuseApiRequests.requestHost(activity, new IRequestCallback() {
                    @Override
                    public void onResponse(ResultInfo result) {
                        // The requestHost result is not inspected. The maintenance check, and with
                        // it the rest of init, runs whatever the host reply was.
                        checkServerMaintenance();

                        ThreadManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
								try {
									// The package safety check starts on a worker thread 5 s after
									// the host reply and does not block init. Until it fails,
									// isPackageSafe keeps its default of true and login and charge
									// are allowed.
									Thread.sleep(5000);
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
                                PkgMarkHelper.init();

                                PackageSafetyChecker.getInstance().check(activity, new PackageSafetyCallback() {

                                    @Override
                                    public void onPass(String result) {
                                        Logger.d("包体安全验证通过");
                                        isPackageSafe = true;
                                    }

                                    @Override
                                    public void onFail(String result, int retryCount) {
                                        Logger.d("包体安全异常");
                                        isPackageSafe = false;
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.toastInfo(activity, "包体安全异常");
                                                mainHandler.sendEmptyMessageDelayed(911, 1000);
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
            } else if (msg.what == 300) {
				if (mInitBean != null) {
					int cnlId = MetaDataUtil.getPlatformChannelId(activity);
					if (cnlId == 33 || cnlId == 86) {
						try {
							// For channels 33 and 86 the WeChat app id is the third entry of the
							// QQ game metadata. A short array throws, and the catch below absorbs
							// it. When both this and the server's wx_appid are present, both are
							// passed to registerApi, this one first.
							String qqAppId = MetaDataUtil.getQQGameData(activity)[2];
							Logger.d("获取腾讯渠道的wxAppId = " + qqAppId);
							if (!TextUtils.isEmpty(qqAppId)) {
								WxShare.registerApi(activity.getApplicationContext(), qqAppId);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					if (mInitBean.initJson != null) {
						try {
							JSONObject nbObj = mInitBean.initJson.getJSONObject("init_login_register");
							if (Utils.hasJsonKey(nbObj, "login")) {
								JSONObject loginObj = nbObj.getJSONObject("login");
								if (Utils.hasJsonKey(loginObj, "wx_appid")) {
									String wxAppId = loginObj.getString("wx_appid");
									if (!TextUtils.isEmpty(wxAppId)) {
										WxShare.registerApi(activity.getApplicationContext(), wxAppId);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			} else if (msg.what == 302) {
				WxShare.hideLoading();
				// The game's callback is consulted only when WxShare.share returns false.
				// wxApiCallback is assigned in requestShareInfo before shareDownloaded can post
				// 302.
				if (!WxShare.share(WxShare.currentShare, shareType) && wxApiCallback.callback != null) {
					wxApiCallback.callback.onFailure("分享失败", -1);
				}
			} else if (msg.what == 303) {
				WxShare.hideLoading();
			} else if (msg.what == 304) {
				if (wxApiCallback != null && wxApiCallback.callback != null) {
					Logger.d("fuse 分享回调通知给游戏");
					wxApiCallback.callback.onSuccess("");
				}
			}
		}
	};

	public CommonSdkMangerImpl() {
	}

	public CommonSdkMangerImpl(Context context, Config config) {
		if(MetaDataUtil.getMaJiaFlag(context)) {
			// The alternate host model has to be written into config before HostFuse and
			// FuseApiRequests read config.ipModel below.
			config.ipModel = 4;
		}

		isH5Game = MetaDataUtil.getH5GameFlag(context);
		HostFuse.setHostModel(config.ipModel);
		FuseApiRequests.initFuse(context,config);

		this.config = config;
		// Kept equal to getCurrentFuseVersionName, and to getCurrentFuseVersionCode (610). It is
		// also the version onEvent reports.
		config.constants.sdkVersion = "6.1.0";
		config.constants.huawei_company_name = "示例工作室";

		constants = config.constants;
		channelManager = createChannelManager(context, config);
	}

	private Object createChannelManager(Context context, Config config) {
		// A null result means plugin init failed. initSdk and initChannelSdk both refuse to
		// continue on null, and initChannelSdk tries once more through this method.
		if (channelManager != null) {
			return channelManager;
		}
		Logger.d("call cn.draritro.fuse.channel.ChannelManager");
		channelManager = ChannelExtensionInvoker.init(context, config);
		return channelManager;
	}

	public void attachBaseContext(Application application, Context base) {
		ChannelExtensionInvoker.invoke(ChannelFunctionName.attachBaseContext, new Class<?>[]{Application.class, Context.class}, new Object[]{application, base});
	}

	public void initApplication(Application application) {
		this.appContext = application;

		// The media tracker is set up in every process. Everything after the process-name check
		// runs only in the main process, whose name equals the package name.
		if(mediaTrackHandler == null){
			mediaTrackHandler = MediaTrackImpl.getMediaTrackHandler(application);
			mediaTrackHandler.onInit(application);
		}
		if (!application.getPackageName().equals(AppUtils.getProcessName(application))) {
			Logger.d("return initGamesApi");
			return;
		}

        if (Utils.isBuglyAccessable(application)) {
			Logger.d("初始化Bugly");
			BuglyHelper.init(application);
		}

		Utils.isLoaded3kDataSdk = Utils.is3kAPMSDKAccessable(application);
		ChannelExtensionInvoker.invoke(ChannelFunctionName.initApplication, new Class<?>[]{Application.class}, new Object[]{application});

        try {
			Logger.d("init msa do try ");
			// MSA init is attempted only above API 23. Any exception it throws is logged and
			// ignored.
			if(Build.VERSION.SDK_INT > 23){
				MsaHandler.getInstance().init(application, new MsaInitCallback() {
					@Override
					public void success(String msg) {
						Logger.d("init msa success : " + msg);
					}
					@Override
					public void error(int errCode, String msg) {
						Logger.d("init msa error ，code :"+ errCode + ", msg :"+msg);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initSdk(final Activity activity, final KKKGameInitInfo initInfo, final KKKGameCallBack gameCallBack) {
		Log.d("commonsdk", "initCommonSdk···");
		if (channelManager == null) {
			gameCallBack.initOnFinish(-1, "初始化失败，平台id参数错误，请检查配置清单");
            ToastUtil.toastInfo(activity, "平台id参数错误，请检查配置清单");
			return;
		}
		// Only the first activity is kept, whether it comes from here or from initChannelSdk.
		// Later calls do not replace it.
		if (this.activity == null) {
			this.activity = activity;
		}

		if (Utils.isBuglyAccessable(activity)) {
			Logger.d("设置Bugly应用信息");
			try {
				BuglyHelper.setAppInfo(activity, channelName,channelVersion,  "" + MetaDataUtil.getGameId(activity), "" + MetaDataUtil.getChanleId(activity));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Set before the flush below so that onEvent calls made from now on post directly instead
		// of being queued.
		isAppStarted = true;
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Queued events are keyed by their lowercased name, so an event fired twice before
				// start keeps only the last params.
				if (pendingDatasdkEvents != null && pendingDatasdkEvents.size() > 0 && Utils.isAppRunningSendData) {
					for (String key : pendingDatasdkEvents.keySet()) {
						Logger.d("执行待发送的 datasdk: " + key);
						onEvent(CommonSdkMangerImpl.this.activity, key, pendingDatasdkEvents.get(key));
					}
					pendingDatasdkEvents.clear();
				}

				Logger.d("app启动日志打点");
				FuseTrackManager.getInstance().invokeTrackEvent(activity, FuseTrackEventTag.TRACK_EVENT_INIT, FuseTrackEventTag.InitEvent.OPT_TYPE_APP_ATTACH);
				Logger.d("app启动日志打点结束");
			}
		});

		tapTapAppId = MetaDataUtil.getTapTapAppId(activity);

		if (TextUtils.isEmpty(channelVersion)) {
			channelVersion = (String) ChannelExtensionInvoker.invokeForResult(ChannelFunctionName.getChannelVersion, null, null);
		}
		PkgMarkHelper.put("platform_version", channelVersion);

		if (TextUtils.isEmpty(channelName)) {
			Logger.e("初始化获取channel参数为空，重新获取");
			channelName = (String) ChannelExtensionInvoker.invokeForResult(ChannelFunctionName.getChannelName, null, null);

			if (TextUtils.isEmpty(channelName)) {
                ThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // At most 10 tries, 500 ms apart: about 5 s. Message 200 is sent even if
                        // the name is still empty, and each of the three branches sends it exactly
                        // once.
                        for (int i = 0; i < 10; i++) {
							channelName = (String) ChannelExtensionInvoker.invokeForResult(ChannelFunctionName.getChannelName, null, null);
                            if (!TextUtils.isEmpty(channelName)) {
                                Logger.d("初始化重新获取channel参数[" + channelName + "]成功");
                                break;
                            }
                            try {
                                Logger.e("初始化重新获取channel参数[" + channelName + "]，休眠0.5s");
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                        PkgMarkHelper.put("channel", channelName);
						mainHandler.sendEmptyMessage(200);
                    }
                });
			}else{
				PkgMarkHelper.put("channel", channelName);
				mainHandler.sendEmptyMessage(200);
			}
		}else{
			PkgMarkHelper.put("channel", channelName);
			mainHandler.sendEmptyMessage(200);
		}

		if(mediaTrackHandler!=null){
			Log.d("media_report","授权后进行激活上报打点");
			mediaTrackHandler.onActive(activity);
			// initCallback is whatever initChannelSdk has stored by this point.
			mediaTrackHandler.executeOrderPolling(activity,initCallback,cacheOrderCallback);
		}
	}

	/**
	 * Runs when a cached order's polling ends. It reports the payment to the media tracker with
	 * the cached price and order id.
	 */
	CacheOrderInfo.CacheOrderCallback cacheOrderCallback = new CacheOrderInfo.CacheOrderCallback() {
		@Override
		public void onOrderFinish(CacheOrderInfo info) {
			if(mediaTrackHandler != null) {
				Map<String, String> param = new HashMap<String, String>();
				param.put("amount", info.getPrice());
				param.put("order_id", info.getOrderId());
				mediaTrackHandler.onOrderSuccess(appContext, param);
			}
		}
	};

	/**
	 * Checks run in order and stop at the first failure, reporting it through initOnFinish(-1):
	 * game id, package id, rate and product name, server maintenance, channel manager. The network
	 * receiver is registered only after all of them pass, and onDestroy unregisters it.
	 */
	public void initChannelSdk(Activity activity, KKKGameInitInfo initInfo, KKKGameCallBack gameCallBack) {
		Log.d("commonsdk", "initChannelSdk···");
		if (this.appContext == null) {
			this.appContext = activity;
		}
		if (this.activity == null) {
			this.activity = activity;
		}
		platformChannelId =  MetaDataUtil.getPlatformChannelId(activity);
        this.gameCallBack = gameCallBack;
		this.initInfo = initInfo;

        ShellInfo.shellVersion = initInfo.shell_version;
		Logger.i("Interface shell version:" + ShellInfo.shellVersion);

		PkgMarkHelper.activity = this.activity;

		initInfo.setConfig(config);
		constants.fromId3k = initInfo.getFromId3k();

        // The device-side debug switch overrides the game's setting. The Logger and ToastUtil
        // flags are static and apply process-wide.
        boolean isOwnDebug = PhoneInfoUtil.getOWNDebug(activity);
        if (isOwnDebug) {
            initInfo.setDebug(true);
        }
        if (initInfo.isDebug()) {
            Logger.DEBUG = true;
            ToastUtil.DEBUG = true;
        } else {
            Logger.DEBUG = false;
            ToastUtil.DEBUG = false;
        }
        String gameId = "" + MetaDataUtil.getGameId(activity);
		// The string is built from a number, so it is never empty. In practice this rejects a game
		// id of 0.
		boolean isinitPrepareOne = !TextUtils.isEmpty(gameId) && !gameId.equals("0");
		if (!isinitPrepareOne) {
			ToastUtil.toastInfo(this.activity, "manifest.xml没有配3KWAN_GAMEID等参数");
			Logger.e("初始化失败，manifest.xml没有配3KWAN_GAMEID等参数");
			gameCallBack.initOnFinish(-1, "初始化失败，manifest.xml没有配3KWAN_GAMEID等参数");
			return;
		}
		String packageId = MetaDataUtil.get3kPackageId(activity);

		boolean isinitPrepareTwo = !TextUtils.isEmpty(packageId) && !packageId.equals("0");
		if (!isinitPrepareTwo) {
			ToastUtil.toastInfo(this.activity, "manifest.xml没有配3KWAN_PackageID参数");
			Logger.e("初始化失败，manifest.xml没有配3KWAN_PackageID参数");
			gameCallBack.initOnFinish(-1, "初始化失败，manifest.xml没有配3KWAN_PackageID参数");
			return;
		}
		boolean isInitPrepareThree = true;
		if (this.initInfo.getRate() < 0 || TextUtils.isEmpty(this.initInfo.getProductName())) {
			isInitPrepareThree = false;
		}
		if (!isInitPrepareThree) {
			ToastUtil.toastInfo(activity, "初始化参数错误！");
			gameCallBack.initOnFinish(-1, "初始化失败，初始化参数错误！");
			return;
		}
		
		isInitPrepareThree = true;
		if (initInfo.getRate() < 0 || TextUtils.isEmpty(initInfo.getProductName())) {
			isInitPrepareThree = false;
		}
		if (!isInitPrepareThree) {
			ToastUtil.toastInfo(activity, "初始化参数错误！Rate<0或ProductName为空");
			gameCallBack.initOnFinish(-1, "初始化失败，manifest.xml没有配3KWAN_PackageID参数");
			return;
		}

		if (isServerMaintenance) {
			gameCallBack.initOnFinish(-1, "已经停机，停止初始化init");
			return;
		}

		if (channelManager == null) {
			channelManager = createChannelManager(activity, config);
		}
		if (channelManager == null) {
			gameCallBack.initOnFinish(-1, "初始化失败，平台id参数错误，请检查配置清单");
			ToastUtil.toastInfo(activity, "平台id参数错误，请检查配置清单");
			return;
		}

        final IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		networkReceiver = new NetworkReceiver();
		this.activity.registerReceiver(networkReceiver, filter);

		// Set before the plugin's init call returns. It means validation passed, not that the
		// channel initialised; a channel result arrives through initCallback.
		isChannelReady = true;
        initCallback = new FuseCallback(this.activity, this, this.gameCallBack, this.config, platformChannelId,mediaTrackHandler);
        ChannelExtensionInvoker.invoke(ChannelFunctionName.init, new Class<?>[]{Activity.class, KKKGameInitInfo.class, ImplCallback.class},
				new Object[]{activity, initInfo, initCallback});


		// Read again after the plugin's init, replacing any value found earlier. An empty name
		// stops init here, after the plugin init call has already been made.
		channelName = (String) ChannelExtensionInvoker.invokeForResult(ChannelFunctionName.getChannelName, null, null);
		channelVersion = (String) ChannelExtensionInvoker.invokeForResult(ChannelFunctionName.getChannelVersion, null, null);

		Logger.d(channelName + "|" + channelVersion);
		if (TextUtils.isEmpty(channelName)) {
			gameCallBack.initOnFinish(-1, "初始化失败，平台初始化失败，请尝试重启");
			ToastUtil.toastInfo(activity, "融合平台初始化失败，请尝试重启 channelName is empty");
			return;
		}

		if (constants != null) {
			constants.channelName = channelName;
			constants.channelVersion = channelVersion;
		}

		HttpInitializer.context = activity;
		HttpInitializer.config = config;
		HttpInitializer.init();

		if (Utils.isLoaded3kDataSdk) {
			Logger.d("加载3k apm sdk");
			if (isOwnDebug) {
				JLog.init(true);
			} else {
				JLog.init(false);
			}
			Avenger.getInstance().initSystem(activity);
		} else {
			Logger.d("不加载3k apm sdk");
		}
	}

	private int shareType = 0;

	/**
	 * initRetryCount only ever grows, so one re-init is attempted. After that each failure just
	 * shows the restart toast. A successful retry logs in automatically from notifyInitResult.
	 */
	private void retryInit() {
		if (initRetryCount >= 1) {
			Logger.e("发起登录失败：InitBean is null");
			ToastUtil.toastInfo(activity, "融合初始化失败，请重启游戏重试");
		} else {
			showLoading();
			initRetryCount += 1;
			Logger.e("发起登录失败：InitBean is null，融合初始化失败。开始第（" + initRetryCount + "）次重新执行初始化操作...");
            mainHandler.sendEmptyMessage(200);
        }
    }

	private boolean isInterceptLogin = false;
	private boolean isLoginInProgress = false;
	private boolean isLoginQueued = false;

	/**
	 * Gates, in order: package safety, channel readiness, notice-imposed interception, login
	 * already running, login already queued, then the force-update deferral.
	 */
	public void login(Activity activity) {
		Log.i("commonsdk", "login···");

		if (!isPackageSafe) {
			ToastUtil.toastInfo(activity, "包体安全验证失败，停止登录");
			Log.e("commonsdk", "包体安全验证失败，停止登录");
			return;
		}

		if (!isChannelReady) {
			ToastUtil.toastInfo(activity, "初始化失败，停止登录");
			Log.e("commonsdk", "初始化失败，停止登录");
			return;
		}
		if (isInterceptLogin) {
			Logger.logHandler("初始化返回拦截登陆");
			Log.e("commonsdk", "初始化返回拦截登陆");
			gameCallBack.loginOnFinish(-1, "初始化返回拦截登陆");
			return;
		}

        if (isLoginInProgress) {
            Log.e("commonsdk", "登录接口已经正在执行中，请等待...");
            return;
        }
        if (isLoginQueued) {
            Log.e("commonsdk", "登录接口已经存在队列中操作，请等待...");
            return;
        }

        // Set before the force-update branch, so a second login() made while this one waits
        // returns at the queued check instead of starting another waiting thread.
        isLoginQueued = true;

        if (isForceUpdating) {
            Log.e("commonsdk", "登录调用过快或dialog还未关闭，延迟登录，强更：" + isForceUpdating);
            gameCallBack.loginOnFinish(-1, "初始化接口还在进行中或强更dialog还未关闭，延迟登录");
            if (!isLoginInProgress) {
                isLoginInProgress = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
						// Polls every 2 s with no upper limit, for as long as isForceUpdating
						// stays true. The game has already been sent loginOnFinish(-1) before this
						// thread starts.
						while (isForceUpdating) {
                            try {
                                Log.e("commonsdk", "公告接口还在执行，延迟2秒后自动登录，强更：" + isForceUpdating);
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // Both flags are cleared before the re-entry below. Otherwise the nested
                        // login() call would return at the "in progress" or "queued" checks.
                        isLoginInProgress = false;
                        isLoginQueued = false;

                        CommonSdkMangerImpl.this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("commonsdk", "公告接口执行完成，发起登录...");
								login(CommonSdkMangerImpl.this.activity);
                            }
                        });
                    }
                }).start();
            }
        } else {
			isLoginQueued = false;

			if (mInitBean == null) {
				retryInit();
			} else {
				FuseTrackManager.getInstance().invokeTrackEvent(
                        appContext.getApplicationContext(), FuseTrackEventTag.TRACK_EVENT_LOGIN_REG, FuseTrackEventTag.LoginRegEvent.OPT_TYPE_INVOKE_LOGIN_API);
				onEvent(this.activity, (DataInsideEvent.SDK_EVENT_SDK_INIT_OK + "").toLowerCase(), null);
				if (mInitBean.initJson != null) {
					// Marks the init JSON as sent so reLogin does not send it a second time. The
					// plugin gets sysInitInfo before its login call.
					isSysInitSent = true;
					Logger.d("同步3K初始化信息");
					ChannelExtensionInvoker.invokeForResult(ChannelFunctionName.extendFunctionExecute, new Class<?>[]{Activity.class, String.class, String.class},
                            new Object[]{this.activity, "sysInitInfo", mInitBean.initJson.toString()});
				}

				if (channelManager != null) {
					ChannelExtensionInvoker.invoke(ChannelFunctionName.login, new Class<?>[]{Activity.class}, new Object[]{activity});
				}
			}
		}
	}

	/**
	 * Role online polling is stopped first, even when this call then returns early.
	 */
	public void reLogin(Activity activity) {
        if (rolePollWorker != null) {
            rolePollWorker.cancel();
		}

		Log.i("commonsdk", "reLogin");

		if (isLoginInProgress) {
			Log.e("commonsdk", "登录接口已经正在执行中，请等待...");
			return;
		}

		if (mInitBean == null) {
			retryInit();
			return;
		}

		if (isForceUpdating) {
			Log.e("commonsdk", "reLogin 强更在进行中...");
		} else if (isInterceptLogin) {
			Log.e("commonsdk", "初始化返回拦截登陆");
			gameCallBack.loginOnFinish(-1, "初始化返回拦截登陆");
		} else {
			CommonBackLoginInfo.getInstance().reset();
			// Channel id 0 always goes straight to the plugin's reLogin. Other channels do so only
			// if the login info still reports isLogined. Otherwise a full login() runs, with its
			// own gates.
			if (MetaDataUtil.getPlatformChannelId(activity) == 0 || CommonBackLoginInfo.getInstance().isLogined) {
				if (!isSysInitSent && mInitBean.initJson != null) {
					isSysInitSent = true;
					Logger.d("同步3K初始化信息");
					ChannelExtensionInvoker.invokeForResult(ChannelFunctionName.extendFunctionExecute, new Class<?>[]{Activity.class, String.class, String.class},
                            new Object[]{this.activity, "sysInitInfo", mInitBean.initJson.toString()});
				}
				ChannelExtensionInvoker.invoke(ChannelFunctionName.reLogin, new Class<?>[]{Activity.class}, new Object[]{activity});
			} else {
				Log.i("commonsdk", "no login in,going to login");
				login(activity);
			}
        }
    }

	public void charge(final Activity activity, final KKKGameChargeInfo chargeInfo) {
		Log.i("commonsdk", "showChargeView···");

		if (!isChannelReady) {
			ToastUtil.toastInfo(activity, "初始化失败，停止充值");
			Log.e("commonsdk", "初始化失败，停止充值");
			return;
		}

		if (!isPackageSafe) {
			ToastUtil.toastInfo(activity, "包体安全验证失败，停止充值");
			Log.e("commonsdk", "包体安全验证失败，停止充值");
			return;
		}

		if (!DeviceInfoUtils.isNetworkConnected(activity)) {
			ToastUtil.toastInfo(activity, "请检查您的网络配置，稍后重试！");
			return;
		}

		// A missing user id marks chargeInfo as failed and stops. Otherwise the SDK's user id
		// overwrites whatever the game passed.
		String userId = CommonBackLoginInfo.getInstance().userId;
		if (TextUtils.isEmpty(userId)) {
			chargeInfo.setState(false);
			chargeInfo.setMsg("用户信息过期，请重新登录");

			ToastUtil.toastInfo(activity, "用户信息过期，请重新登录");
			return;
		} else {
			chargeInfo.setUid(userId);
		}

		// Only a warning: charging goes on without role data.
		if (!isRoleStatsCalled) {
			ToastUtil.toastInfo(activity, "角色登录等统计接口没有调用");
		}

		Logger.d("switch : " + CommonBackLoginInfo.getInstance().income_limit_tips_switch);
		Logger.d("content : " + CommonBackLoginInfo.getInstance().income_limit_tips);
		if (CommonBackLoginInfo.getInstance().income_limit_tips_switch > 0 && !TextUtils.isEmpty(CommonBackLoginInfo.getInstance().income_limit_tips)) {
			String message = CommonBackLoginInfo.getInstance().income_limit_tips;
		    // The limit tip is informational. Confirm and cancel both continue into startCharge.
		    TipsDialogHelper.create(activity, message, "确定", true, new TipsDialogHelper.Callback() {
                @Override
                public void onConfirm() {
					startCharge(activity, chargeInfo);
                }

                @Override
                public void onCancel() {
					startCharge(activity, chargeInfo);
                }
            }).show();
		} else {
			startCharge(activity, chargeInfo);
		}
    }

	private void startCharge(Activity activity, KKKGameChargeInfo chargeInfo) {
		if (!TextUtils.isEmpty(chargeInfo.getProductIdCp())) {
			ToastUtil.toastDebugInfo(activity, "getProductIdCp : " + chargeInfo.getProductIdCp());
		}
		if (!TextUtils.isEmpty(chargeInfo.getProductId())) {
			ToastUtil.toastDebugInfo(activity, "getProductId : " + chargeInfo.getProductId());
		}

		checkChargeInfo(activity, chargeInfo);
		// The game's callback info is moved to callBackInfoCP and cleared. ChargeOrderCallback
		// later fills callBackInfo with the order id.
		chargeInfo.setCallBackInfoCP(chargeInfo.getCallBackInfo());
		chargeInfo.setCallBackInfo("");

        if (chargeInfo.getDes() == null || chargeInfo.getDes().trim().isEmpty()) {
            chargeInfo.setDes(Utils.getDes(chargeInfo));
        }

		// Any loading dialog left from a previous charge is closed, so only one is ever on screen.
		if (chargeLoadingDialog != null && chargeLoadingDialog.isShowing()) {
			chargeLoadingDialog.cancel();
			chargeLoadingDialog = null;
		}
		chargeLoadingDialog = LoadingDialogHelper.showLoading(activity, "正在玩命加载充值信息，请稍等...");

        ChargeOrderCallback callback = new ChargeOrderCallback(chargeInfo);
		// The listed channels obtain the order id through the channel plugin
		if (platformChannelId != 0 && platformChannelId != 9
                && platformChannelId != 22
                && platformChannelId != 53
                && platformChannelId != 33
                && platformChannelId != 86
                && platformChannelId != 20
                && platformChannelId != 128
                && platformChannelId != 32
                && platformChannelId != 174
                && platformChannelId != 182
                && platformChannelId != 145
                && platformChannelId != 171
                && platformChannelId != 204
                && platformChannelId != 186
                && platformChannelId != 6
                && platformChannelId != 116) {
			// Both paths end in ChargeOrderCallback, which closes the loading dialog and hands the
			// order to the plugin's charge.
			FuseApiRequests.submitOrder(activity.getApplicationContext(), chargeInfo, null, callback);
		} else {
			ChannelExtensionInvoker.invoke(ChannelFunctionName.getOrderId, new Class<?>[]{Activity.class, KKKGameChargeInfo.class, IRequestCallback.class},
					new Object[]{activity, chargeInfo, callback});
		}
	}

	public boolean hasExitView(Activity activity) {
		if (!isChannelReady) {
            Log.d("commonsdk", "初始化失败，hasExitView return false");
			return false;
		}
		// The plugin's result is unboxed, so it must return a Boolean.
		return (Boolean) ChannelExtensionInvoker.invokeForResult(ChannelFunctionName.hasExitView, null, null);
	}

	public boolean showExitView(Activity activity) {
		if (channelManager != null) {
			return (Boolean) ChannelExtensionInvoker.invokeForResult(ChannelFunctionName.showExitView, new Class<?>[]{Activity.class}, new Object[]{activity});
		}

		return false;
	}

	public void roleLogin(Activity activity, KKKGameRoleData roleData) {
		Log.d("commonsdk", "****角色登录统计接口****");

		// Type 1 reports the login. Type 4 then starts the five-minute online polling.
		sendRoleData(1, activity, roleData);

		sendRoleData(4, activity, roleData);

		onEvent(activity, (DataInsideEvent.SDK_ROLE_LOGIN + "").toLowerCase(), null);
	}

	public void roleCreate(Activity activity, KKKGameRoleData roleData) {
		Log.d("commonsdk", "****角色创建统计接口****");

		// Type 0 sends both a create and a login report to the server, so one call covers both
		// events.
		sendRoleData(0, activity, roleData);

		onEvent(activity, (DataInsideEvent.SDK_ROLE_ADD + "").toLowerCase(), null);

		Map<String, String> param = new HashMap<String, String>();
		param.put("role_id", roleData.getRoleId());
		param.put("level", roleData.getRoleLevel());
		mediaTrackHandler.onRoleCreate(activity, param);
	}

	public void roleLevelUpdate(Activity activity, KKKGameRoleData roleData) {
		Log.d("commonsdk", "****角色升级统计接口****");

		sendRoleData(2, activity, roleData);

		onEvent(activity, (DataInsideEvent.SDK_ROLE_LEVEL + "").toLowerCase(), null);

		Map<String, String> param = new HashMap<String, String>();
		param.put("role_id", roleData.getRoleId());
		param.put("level", roleData.getRoleLevel());
		mediaTrackHandler.onRoleUpgrade(activity, param);
	}

	// type: 0 create, 1 login, 2 level up, 4 online statistics
	private void sendRoleData(int type, final Activity activity, final KKKGameRoleData roleData) {
		// Types: 0 create, 1 login, 2 level up, 4 online polling. If any check fails, nothing is
		// reported or forwarded and isRoleStatsCalled is left unchanged.
		if (TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
			ToastUtil.toastInfo(activity, "sendRole：请先登录");
		} else if (TextUtils.isEmpty(roleData.getUserMoney()) || TextUtils.isEmpty(roleData.getVipLevel())) {
			ToastUtil.toastInfo(activity, "缺少UserMoney,VipLevel参数，请参考运营统计接口文档");
		} else if (TextUtils.isEmpty(roleData.getRoleCTime()) || roleData.getRoleCTime().length() != 10) {
			ToastUtil.toastInfo(activity, "角色登录：RoleCTime必须传服务器时间，并且是10位时间戳不能变动的");
		} else {
			isRoleStatsCalled = true;
			this.roleData = roleData;
			Logger.d("角色上报数据 : " + roleData.toString());

			try {
				switch (type) {
					case 0:
						Logger.d("--------- roleCreate ---------");
						FuseApiRequests.reportRoleInfo(appContext.getApplicationContext(), 0, roleData);

						Logger.d("--------- roleLogin ---------");
						FuseApiRequests.reportRoleInfo(appContext.getApplicationContext(), 1, roleData);
						break;
					case 1:
						Logger.d("--------- roleLogin ---------");
						FuseApiRequests.reportRoleInfo(appContext.getApplicationContext(), 1, roleData);
						break;
					case 2:
						Logger.d("--------- roleLevelUp ---------");
						FuseApiRequests.reportRoleInfo(appContext.getApplicationContext(), 2, roleData);
						break;
					case 4:
						startRoleOnlineStats();
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.toastDebugInfo(activity, roleData.toString());
				}
			});

			// Type 4 has no plugin call; it only starts the server polling above.
			switch (type) {
				case 0:
					ChannelExtensionInvoker.invoke(
							ChannelFunctionName.roleCreate,
							new Class<?>[]{Activity.class, KKKGameRoleData.class},
							new Object[]{activity, roleData}
					);
					break;
				case 1:
					ChannelExtensionInvoker.invoke(
							ChannelFunctionName.roleLogin,
							new Class<?>[]{Activity.class, KKKGameRoleData.class},
							new Object[]{activity, roleData}
					);
					break;
				case 2:
					ChannelExtensionInvoker.invoke(
							ChannelFunctionName.roleLevelUpdate,
							new Class<?>[]{Activity.class, KKKGameRoleData.class},
							new Object[]{activity, roleData}
					);
					break;
			}
		}
	}

	/**
	 * Reuses one single-thread worker across calls. The first report goes out 300 s after
	 * scheduling and then every 300 s. The latest role data is read on every run.
	 */
	private void startRoleOnlineStats() {
		if (rolePollWorker == null) {
			rolePollWorker = new ScheduledWorker(1);
		}
		rolePollWorker.invokeAtFixedRate(new Runnable() {
			@Override
			public void run() {
				Log.d("commonsdk", "**** 角色在线统计开始执行 ****");
				if (onlineStatsCallback == null) {
					onlineStatsCallback = new StatusCheckCallback();
				}
				FuseApiRequests.reportRoleOnlineTime(appContext.getApplicationContext(), CommonSdkMangerImpl.this.roleData, onlineStatsCallback);
			}
		}, 300, 300, TimeUnit.SECONDS);
	}

	public void showPersonView(Activity activity) {
		ChannelExtensionInvoker.invoke(ChannelFunctionName.showPersonView, new Class<?>[]{Activity.class}, new Object[]{this.activity});
	}

	public void onWindowFocusChanged() {
	}

	public void onActivityResult(final Integer requestCode, final Integer resultCode, final Intent data) {
		Logger.i("commonsdk", "onActivityResult");
		ChannelExtensionInvoker.invoke(ChannelFunctionName.onActivityResult, new Class<?>[]{Activity.class, Integer.class, Integer.class, Intent.class},
				new Object[]{activity, requestCode, resultCode, data});
	}

	public void onPause(Activity activity) {
		Logger.i("commonsdk", "onPause");
		ChannelExtensionInvoker.invoke(ChannelFunctionName.onPause, new Class<?>[]{Activity.class}, new Object[]{activity});

		if(mediaTrackHandler != null){
			Map<String,String> param = new HashMap<String, String>();
			param.put("lifeRecycle","onPause");
			mediaTrackHandler.onLifeRecycle(activity,param);
		}
	}

	public void onResume(Activity activity) {
		Logger.i("commonsdk", "onResume");
		ChannelExtensionInvoker.invoke(ChannelFunctionName.onResume, new Class<?>[]{Activity.class}, new Object[]{activity});

		if(mediaTrackHandler != null){
			Map<String,String > param = new HashMap<String, String>();
			param.put("lifeRecycle","onResume");
			mediaTrackHandler.onLifeRecycle(activity,param);
		}

	}

	public void onRestart(Activity activity) {
		ChannelExtensionInvoker.invoke(ChannelFunctionName.onRestart, new Class<?>[]{Activity.class}, new Object[]{activity});
	}

	public void onStart(Activity activity) {
		ChannelExtensionInvoker.invoke(ChannelFunctionName.onStart, new Class<?>[]{Activity.class}, new Object[]{activity});
	}

	public void onStop(Activity activity) {
		ChannelExtensionInvoker.invoke(ChannelFunctionName.onStop, new Class<?>[]{Activity.class}, new Object[]{activity});
	}

	public void onNewIntent(Intent intent) {
		ChannelExtensionInvoker.invoke(ChannelFunctionName.onNewIntent, new Class<?>[]{Activity.class, Intent.class}, new Object[]{activity, intent});
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onDestroy(Activity activity) {
		Logger.i("commonsdk", "********* doRelease 释放接口调用*******");

		// A null activity skips every cleanup step, the plugin's onDestroy included.
		if (activity == null) {
			return;
		}

		if (Utils.isLoaded3kDataSdk) {
			Avenger.getInstance().onDestory();
		}

        if (tipsDialog != null) {
            if (tipsDialog.isShowing()) {
                tipsDialog.dismiss();
            }
			tipsDialog = null;
		}
		if (rolePollWorker != null) {
			rolePollWorker.cancel();
        }
        if (this.activity != null && networkReceiver != null) {
			this.activity.unregisterReceiver(networkReceiver);
			networkReceiver = null;
        }

        PollingUtils.getInstance().pausePolling();

        // The plugin's onDestroy runs last, after the local dialog, polling, receiver and order
        // polling have been stopped.
        ChannelExtensionInvoker.invoke(ChannelFunctionName.onDestroy, new Class<?>[]{Activity.class}, new Object[]{activity});
    }

	public String getPackageId(Context context) {
		return MetaDataUtil.get3kPackageId(context);
	}

	public int getDeployId(Context context) {
		int deployId;
		// The metadata is read from appContext, so initApplication or initChannelSdk must have
		// run. A deploy id that does not parse yields 0.
		if (MetaDataUtil.checkDeployId(appContext)) {
			Logger.d("getCurrentChannelId 配置id");
			deployId = 0;
			try {
				deployId = Integer.parseInt(MetaDataUtil.getDeployId(appContext));
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("commonsdk", "getPlatformChanleId 配置id出现异常！");
			}
		} else {
			Logger.d("getCurrentChannelId 渠道id");
			deployId = MetaDataUtil.getPlatformChannelId(context);
		}
		return deployId;
	}

	public String getCurrentUserId(Activity activity) {
		return CommonBackLoginInfo.getInstance().cpUserId;
	}

	public void openGmPage(final Context context) {
		if (roleData == null) {
			ToastUtil.toastInfo(context, "角色接口还未调用");
			Log.e("commonsdk", "角色接口还未调用");
			return;
		}
		FuseApiRequests.requestRoleInfo(appContext.getApplicationContext(), roleData, new IRequestCallback() {
            @Override
            public void onResponse(ResultInfo resultInfo) {
				if (resultInfo == null) {
					return;
                }
                // A non-zero code shows the server message. A reply without gm_url is logged and
                // no page opens.
                if (resultInfo.code != 0) {
                    ToastUtil.toastInfo(appContext, resultInfo.msg);
                } else {
					if (!TextUtils.isEmpty(resultInfo.data)) {
						try {
							String gmUrl = new JSONObject(resultInfo.data).getString("gm_url");
							FuseWebActivity.start(context, gmUrl);
                        } catch (JSONException e) {
							Log.e("commonsdk", "解析gm url异常");
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

	public void openRealNamePage(Context context, final Integer currentGameState) {
		realNameDialog = null;
		if (realNameDialog == null) {
			realNameDialog = new RealNameDialog(context);
			// State 1 lets the player close the dialog. Closing sets is_skip_realname and reports
			// realName with the legal-age flag false.
			if (currentGameState == 1) {
				realNameDialog.showCloseButton();
			} else {
				realNameDialog.hideCloseButton();
			}
			realNameDialog.setAuthTypeOne();
			realNameDialog.setCloseListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (realNameDialog != null) {
						realNameDialog.dismiss();
					}
					CommonBackLoginInfo.getInstance().is_skip_realname = 1;
					gameCallBack.extendFunctionOnFinish("realName", RealNameResult.build(CommonBackLoginInfo.getInstance().age, false));
				}
			});
            realNameDialog.setCallback(new RealNameDialog.ResultCallback() {
                @Override
				public void onResult(final int retCode, final String msg) {
					if (realNameDialog != null) {
						realNameDialog.dismiss();
                    }
                    boolean isLegalAge = false;
					// Any non-zero retCode is reported as legal age.
					if (retCode != 0) {
						isLegalAge = true;
                    }
					gameCallBack.extendFunctionOnFinish("realName", RealNameResult.build(CommonBackLoginInfo.getInstance().age, isLegalAge));
				}
			});
		}
		realNameDialog.show();
    }

	public void openRealNamePage(Context context, final Integer currentGameState, final ICallback callback) {
		realNameDialog = null;
		mRealNameCallback = callback;

		if (realNameDialog == null) {
			realNameDialog = new RealNameDialog(context);
			if (currentGameState == 1) {
				realNameDialog.showCloseButton();
			} else {
				realNameDialog.hideCloseButton();
			}
			realNameDialog.setAuthTypeOne();
			realNameDialog.setCloseListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (realNameDialog != null) {
						realNameDialog.dismiss();
					}
					CommonBackLoginInfo.getInstance().is_skip_realname = 1;
					// A close is reported as "0". A completed verification reports its retCode as
					// a string.
					callback.onSuccess("0");
				}
			});
			realNameDialog.setCallback(new RealNameDialog.ResultCallback() {
				@Override
				public void onResult(final int retCode, final String msg) {
					if (realNameDialog != null) {
						realNameDialog.dismiss();
					}
					callback.onSuccess(retCode + "");
				}
			});
		}
		realNameDialog.show();
	}

	public boolean checkBindPhoneState() {
		if (TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
			Logger.d("userId is null");
			return false;
		}
		// Returns false when nobody is logged in. Otherwise any non-zero is_bind_phone counts as
		// bound.
		if (CommonBackLoginInfo.getInstance().is_bind_phone == 0) {
			return false;
		} else {
			return true;
		}
	}

	public void openBindPhonePage(final Activity activity, ICallback callback) {
		if (roleData == null) {
			ToastUtil.toastInfo(activity, "角色接口还未调用");
			Log.e("commonsdk", "角色接口还未调用");
			return;
		}
		if (TextUtils.isEmpty(CommonBackLoginInfo.getInstance().bind_phone_url)) {
			ToastUtil.toastInfo(activity, "获取链接失败");
			return;
		}
		// Static, so the callback outlives this instance's call.
		webCallback = callback;

		FuseTrackManager.getInstance()
                .invokeTrackEvent(activity.getApplicationContext(), FuseTrackEventTag.TRACK_EVENT_EXT_OPT, FuseTrackEventTag.ExtOptEvent.OPT_TYPE_ATTACH_BIND_PHONE_PAGE, "", "", "", "");

        FuseWebActivity.start(activity, CommonBackLoginInfo.getInstance().bind_phone_url);
    }

	public String getCurrentChannelVersion() {
		// A blank cached value triggers a fresh plugin query, which is stored even if it is still
		// empty.
		if (channelVersion != null && !channelVersion.trim().isEmpty()) {
			return channelVersion;
		}
		channelVersion = (String) ChannelExtensionInvoker.invokeForResult(ChannelFunctionName.getChannelVersion, null, null);
		return channelVersion;
	}

	public String getCurrentFuseVersionName() {
		return "6.1.0";
    }

	public Integer getCurrentFuseVersionCode() {
		return 610;
	}

	private String getChannelName() {
		if (channelName != null && !channelName.trim().isEmpty()) {
			return channelName;
		}
		channelName = (String) ChannelExtensionInvoker.invokeForResult(ChannelFunctionName.getChannelName, null, null);
		return channelName;
	}

	public static void invokeTrackHotFix(int hotFixResult){
	}

	public void initWelcomeActivity(final Activity activity, final ICallback callBack) {
		ChannelExtensionInvoker.invoke(ChannelFunctionName.initWelcomeActivity, new Class<?>[]{Activity.class, ICallback.class},
                        new Object[]{activity, callBack});
	}

	public Object extendFunctionExecute(Activity activity, String extendFunctionName, String args) {
		return extendFunctionExecute(activity, extendFunctionName, args, null);
	}

	public Object extendFunctionExecute(Activity activity, String extendFunctionName, String args, Object objCallBack) {
		Logger.d("func : " + extendFunctionName);
		Object obj = null;
		// Some names are handled here first. callJoinQQGroup gets its args replaced by the
		// server's group key and is still forwarded. getUserAge, playFuseVideoAd with an ad
		// callback, and playFuseVideoAdEnable return without reaching the plugin. openFuseWebView
		// opens the page and is also forwarded.
		if (extendFunctionName.equals("callJoinQQGroup") && mInitBean != null) {
			args = mInitBean.initData.qqGroup.key;
		}
		if (extendFunctionName.equals("getUserAge")) {
			Logger.d("return user age : " + CommonBackLoginInfo.getInstance().age);
			return CommonBackLoginInfo.getInstance().age;
		}
		if (extendFunctionName.equals("playFuseVideoAd") && objCallBack instanceof KKKAdCallback) {
			return null;
		}
		if (extendFunctionName.equals("playFuseVideoAdEnable")) {
			return false;
		}
		if (extendFunctionName.equals("openFuseWebView")) {
			if (!TextUtils.isEmpty(args)) {
				try {
					JSONObject argsJson = new JSONObject(args);
					if (argsJson.has("url")) {
						if (!TextUtils.isEmpty(argsJson.getString("url"))) {
							Logger.d("openFuseWebView url : " + argsJson.getString("url"));
							FuseWebActivity.start(activity, argsJson.getString("url"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (extendFunctionName.equals("share")) {
			if (WxShare.api == null) {
				ToastUtil.toastInfo(appContext, "初始化未返回wxAppId");
				return null;
			}
			if (roleData == null) {
				ToastUtil.toastInfo(appContext, "请先进行登录角色");
				return null;
			}

			// The game's shareType 1 maps to internal 0, and any other value maps to 1. Missing
			// args default to type 1 and share id 0.
			int shareType = 1;
			int shareId = 0;
			if (args != null) {
				try {
					JSONObject object = new JSONObject(args);
					shareType = object.getInt("shareType");
					shareId = object.getInt("shareId");
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs even when parsing fails, so a share request with bad args still goes
					// out, using whatever was parsed before the error.
					if (shareType == 1) {
						CommonSdkMangerImpl.this.shareType = 0;
					} else {
						CommonSdkMangerImpl.this.shareType = 1;
					}
					WxShare.setActivity(activity);
					requestShareInfo(shareId, objCallBack);
				}
				return null;
			}
			if (shareType == 1) {
				CommonSdkMangerImpl.this.shareType = 0;
			} else {
				CommonSdkMangerImpl.this.shareType = 1;
			}
			WxShare.setActivity(activity);
			requestShareInfo(shareId, objCallBack);
		} else {
			obj = ChannelExtensionInvoker.invokeForResult(ChannelFunctionName.extendFunctionExecute, new Class<?>[]{Activity.class, String.class, String.class},
                    new Object[]{activity, extendFunctionName, args});
		}
		return obj;
	}

	private void requestShareInfo(int shareId, final Object objCallBack) {
		WxShare.showLoading();
		FuseApiRequests.reportShare(appContext.getApplicationContext(), shareId, roleData, new IRequestCallback() {
			@Override
			public void onResponse(ResultInfo result) {
				if (result.code == 0) {
					// On code 0 the data is expected to be non-null; "[]" means the server has no
					// content for this share id.
					if (result.data.equals("[]")) {
						mainHandler.sendEmptyMessageDelayed(303, 300);
                        ToastUtil.toastInfo(appContext, "无分享内容，请联系客服");
					} else {
						WxShare.currentShare = ShareContent.parse(result.data);
						// Starts at 1, not 0, to cover the shareDownloaded call at the end of this
						// branch. So the share cannot fire before every download has at least been
						// started, even if a download answers immediately.
						shareDownloads = 1;
						if (WxShare.currentShare != null) {
							if (!TextUtils.isEmpty(WxShare.currentShare.imageUrl)) {
								shareDownloads++;
                                FuseHttpClient.get(appContext, WxShare.currentShare.imageUrl, new IRequestCallback() {
                                    @Override
                                    public void onResponse(ResultInfo result) {
										if (result.code == 0) {
											WxShare.currentShare.imagePath = result.data;
                                        }
										shareDownloaded();
                                    }
                                });
                            }

							if (!TextUtils.isEmpty(WxShare.currentShare.iconUrl)) {
								shareDownloads++;
                                FuseHttpClient.get(appContext, WxShare.currentShare.iconUrl, new IRequestCallback() {
                                    @Override
                                    public void onResponse(ResultInfo result) {
										if (result.code == 0) {
											WxShare.currentShare.thumbPath = result.data;
                                        }
										shareDownloaded();
                                    }
                                });
                            }

							if (!TextUtils.isEmpty(WxShare.currentShare.codeUrl)) {
								WxShare.currentShare.codeImage = ShareCodeBuilder.build(appContext, WxShare.currentShare);
                            }
                        }

                        // Registered with the plugin only once. Each share replaces just the inner
                        // callback, so results go to the latest caller.
                        if (wxApiCallback == null) {
							wxApiCallback = new WxApiCallback(null);
							ChannelExtensionInvoker.invoke(ChannelFunctionName.setFuseWxApi, new Class<?>[]{IWXApi.class}, new Object[]{wxApiCallback});
                        }
						// 本次分享的结果回给本次的调用方
						wxApiCallback.callback = objCallBack instanceof ICallback ? (ICallback) objCallBack : null;
						shareDownloaded();
                    }
                } else {
					mainHandler.sendEmptyMessageDelayed(303, 300);
					if (objCallBack instanceof ICallback) {
						((ICallback) objCallBack).onFailure(result.msg, result.code);
					}
                }
            }
        });
    }

	private int shareDownloads;

	/** 分享图和缩略图都下载完（成功或失败）后再发起分享 */
	private void shareDownloaded() {
		// Each image download callback and the trailing call in requestShareInfo take one off.
		// With both an image and an icon the counter starts at 3, and the share message goes out
		// only when the third decrement arrives, in whatever order. A failed download still counts
		// down, so the share goes ahead without that file.
		if (--shareDownloads == 0) {
			mainHandler.sendEmptyMessageDelayed(302, 300);
		}
	}

	class WxApiCallback implements IWXApi {

        public ICallback callback;

        public WxApiCallback(ICallback callback) {
            this.callback = callback;
        }

        @Override
        public void onWxResp(int errcode, String code, String state) {
			Logger.d("fuse 收到微信分享回调 type = " + errcode);
			ToastUtil.toastInfo(appContext, "分享成功");
			// Delayed by 1 s and routed through message 304, so the game's success callback runs
			// on the handler thread after the toast.
			mainHandler.sendEmptyMessageDelayed(304, 1000);
			if (WxShare.currentShare != null) {
				FuseTrackManager.getInstance().invokeTrackEvent(appContext.getApplicationContext(),
						FuseTrackEventTag.TRACK_EVENT_SHARE, FuseTrackEventTag.ShareEvent.OPT_TYPE_SHARE_TO_WX, WxShare.currentShare.id,
						WxShare.currentShare.title, WxShare.currentShare.contentType + "",
						CommonSdkMangerImpl.this.shareType + "", "1");
			}
        }
	}

	private AppUpdate appUpdate;
	private DownloadJob downloadJob;
	private UpdateDialog updateDialog;
	private boolean isDownloading;


    private boolean isH5Game = false;

    class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // downloadJob and updateDialog are both set by startApkDownload, so a non-null job
            // implies the dialog exists.
            if (activity == null) return;

            if (DeviceInfoUtils.isNetworkConnected(context)) {
                if (downloadJob != null) {
                    // isDownloading stops a reconnect from starting a download that is already
                    // running.
                    if (!isDownloading) {
                        isDownloading = true;
                        downloadJob.start();
                    }
                }
            } else {
                if (downloadJob != null) {
                    downloadJob.pause();
                    isDownloading = false;
                    updateDialog.setTips("网络已断开，请联网重试");
                }
            }
        }
    }

    public void checkPluginUpdate(Context context, final JSONArray jsonArray, IRequestCallback callback) {
        FuseApiRequests.updatePlugins(context, jsonArray, callback);
    }

    private void checkServerMaintenance() {
        FuseApiRequests.requestDowntime(appContext.getApplicationContext(), new IRequestCallback() {
            @Override
            public void onResponse(ResultInfo result) {
                try {
					Logger.d("downTime=" + result.data);
					if (!TextUtils.isEmpty(result.data)) {
						JSONObject obj = new JSONObject(result.data);
						String startTime = obj.getString("start_time");
						String endTime = obj.getString("end_time");

						// When the window is active, the maintenance flag latches true.
						// initChannelSdk then refuses, and the type 1000 notice's button exits the
						// app.
						if (Utils.checkDownTime(startTime, endTime)) {
							String content = obj.getString("content");
							Logger.d("服务器维护中 content=" + content);
							isServerMaintenance = true;
							if (activity != null && !activity.isFinishing()) {
								HashMap<String, Object> params = new HashMap<String, Object>();
								params.put("title", "公告");
								params.put("content", content);
								params.put("actionCount", 1);
								params.put("leftAction", "我知道了");
								noticeDialog = createNoticeDialog(1000, params);
								noticeDialog.show();
							}
                        }
                    } else {
						Log.e("commonsdk", "宕机公告出现异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
					Log.e("commonsdk", "宕机公告出现异常");
				}

                if (isServerMaintenance) {
                    commonInitState = 1;
					notifyInitResult(gameCallBack, "服务器维护", -1);
                    return;
                }

                checkUtmaThenInit();
            }
		});
	}

	private void checkUtmaThenInit() {
		if (UtmaUtils.isRequestCheckImei(activity)) {
			FuseApiRequests.checkImei(appContext.getApplicationContext(), new IRequestCallback() {
                @Override
                public void onResponse(ResultInfo result) {
                    if (result.code == 0) {
                        try {
                            JSONObject obj = new JSONObject(result.data);
							int status = obj.getInt("status");
							if (status == 0) {
								UtmaUtils.makeUtmaInfo(CommonSdkMangerImpl.this.activity);
							}
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
					}

					// Init continues whether the IMEI check succeeds, fails or returns an error.
					initFuseSdk();
				}
			});
		} else {
			initFuseSdk();
		}
	}

	private boolean shouldShowPrivacyDialog(final KkkInitBean mInitBean) {
		// Shown only when the server enables it and either the stored privacy version differs or
		// the user has not yet agreed.
		if (mInitBean.initData.privacy == null || mInitBean.initData.privacy.enable != 1) {
            return false;
        }

        return Utils.isShowYinSiDialog(activity, mInitBean.initData.privacy.version) || !Utils.isAgreeYinSi(activity);
    }

    private void showPrivacyPolicy(final Activity activity, final PrivacyInfo privacyInfo) {
		Logger.d("显示隐私政策配置：" + privacyInfo.toString());
        final PrivacyDialog privacyDialog = new PrivacyDialog(activity, privacyInfo);
        // titleType 1 loads titleUrl in mode 1; anything else loads url in mode 2. buttonType 0
        // maps to dialog button type 1, anything else to 2.
        if (privacyInfo.titleType == 1) {
            privacyDialog.setTitleType(1);
			privacyDialog.loadPrivacyUrl(1, privacyInfo.titleUrl);
		} else {
			privacyDialog.loadPrivacyUrl(2, privacyInfo.url);
		}
		if (privacyInfo.buttonType == 0) {
			privacyDialog.setButtonType(1);
		} else {
			privacyDialog.setButtonType(2);
		}
        privacyDialog.setDismissCallback(new PrivacyDialog.DismissCallback() {
            @Override
            public void onDismissed() {
                // Dismissing counts as agreement. Update and notice handling continue from here.
                Utils.setAgreeYinSi(activity.getApplicationContext(), true);
                showUpdateOrStart();
				FuseTrackManager.getInstance()
                        .invokeTrackEvent(activity.getApplicationContext(), FuseTrackEventTag.TRACK_EVENT_YINSI, FuseTrackEventTag.YinSiEvent.OPT_TYPE_YINSI_AGREE,
						privacyInfo.titleType + "", privacyInfo.buttonType + "", privacyInfo.version + "");
			}
		});

		privacyDialog.show();
		FuseTrackManager.getInstance()
                .invokeTrackEvent(activity.getApplicationContext(), FuseTrackEventTag.TRACK_EVENT_YINSI, FuseTrackEventTag.YinSiEvent.OPT_TYPE_YINSI_SHOW_YINSI_PAGE,
				privacyInfo.titleType + "", privacyInfo.buttonType + "", privacyInfo.version + "");
	}

	private void showUpdateOrStart() {
		if (needUpdateDialog(appUpdate)) {
			isForceUpdating = true;
            invokeTrackSdkUpdate(appContext, FuseTrackEventTag.FuseSdkUpdateEvent.OPT_TYPE_ATTACH_UPDATE_DIALOG);
            // Low storage replaces the update dialog with a notice. For a forced update (type 1)
            // its button exits the app; otherwise the notice shown after it does not appear.
            if (isLowStorage()) {
				storageNoticeDialog = NoticeDialog.newNoticeDialog(activity, null, "注意", "手机内存不足，请及时清理内存更新到新版本", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isForceUpdating = false;
						if (storageNoticeDialog != null && storageNoticeDialog.isShowing()) {
							storageNoticeDialog.dismiss();
						}
						if (appUpdate.update_type == 1) {
							activity.finish();
                            System.exit(0);
                        }
                    }
                }, "", null);
                storageNoticeDialog.show();
			} else {
				// Type 1 always shows the update. Type 2 shows it only when
				// getUpdateDialogShowTime allows and otherwise goes straight to the notice. Any
				// other type always shows it.
				if (appUpdate.update_type == 1) {
					downloadUpdateOnUiThread(initInfo);
				} else if (appUpdate.update_type == 2) {
					if (Utils.getUpdateDialogShowTime(activity)) {
						downloadUpdateOnUiThread(initInfo);
					} else {
						isForceUpdating = false;
						showNotice();
					}
				} else {
					downloadUpdateOnUiThread(initInfo);
				}
			}
		} else {
			isForceUpdating = false;
			showNotice();
		}
	}

	private void initFuseSdk() {
		Logger.d("开始融合初始化...");
        JSONObject submitParams = null;
		Object object = ChannelExtensionInvoker.invokeForResult(ChannelFunctionName.extendFunctionExecute, new Class<?>[]{Activity.class, String.class, String.class},
                new Object[]{activity, "getDataJson", null});
		if (object != null) {
			submitParams = (JSONObject) object;
		}
        FuseApiRequests.initSdk(appContext.getApplicationContext(), submitParams, null, new IRequestCallback() {
            @Override
            public void onResponse(ResultInfo result) {
				serverResult = result;
                // Cleared before the result is inspected, so any failed init leaves it null. login
                // and reLogin treat null as "init failed" and call retryInit.
                CommonSdkMangerImpl.mInitBean = null;
				if (serverResult.code != 0) {
                    if (serverResult.code == -1) {
                        // Code -1 is tracked as a network error, any other non-zero code as a
                        // server error.
                        FuseTrackManager.getInstance().invokeTrackEvent(appContext.getApplicationContext(),
                                FuseTrackEventTag.TRACK_EVENT_INIT, FuseTrackEventTag.InitEvent.OPT_TYPE_NETWORK_ERROR, serverResult.msg);
					} else {
						FuseTrackManager.getInstance().invokeTrackEvent(appContext.getApplicationContext(),
								FuseTrackEventTag.TRACK_EVENT_INIT, FuseTrackEventTag.InitEvent.OPT_TYPE_SERVER_ERROR, serverResult.msg);
					}
					serverResult.msg = "融合sdk初始化失败：" + serverResult.msg;
					Logger.d(serverResult.msg);
                    ToastUtil.toastInfo(activity, serverResult.msg);
                    commonInitState = 1;
					notifyInitResult(gameCallBack, serverResult.msg, -1);
				} else {
					CommonSdkMangerImpl.mInitBean = KkkInitBean.parse(serverResult.data);
					Logger.d(mInitBean.toString());
					commonInitState = 0;
					if(isH5Game) {
						String h5Data = getH5Url(mInitBean.initData.h5);
						Logger.d("init H5 url , h5Data = " + h5Data);
						// The game hears of success before the privacy, update and notice dialogs
						// run. A login issued in that window is deferred by isForceUpdating, which
						// is still true at this point.
						notifyInitResult(gameCallBack, h5Data, 0);
					} else {
						notifyInitResult(gameCallBack, null, 0);
					}
					// The server tkid is stored only when no tkid is saved locally, so an existing
					// one is never overwritten.
					if (mInitBean.initData != null && !TextUtils.isEmpty(mInitBean.initData.tkid) && TextUtils.isEmpty(TKIDUtils.getTKIDInfo(appContext))) {
						PkgMarkHelper.put("tkid",  mInitBean.initData.tkid);
						TKIDUtils.saveTKIDInfo(appContext,  mInitBean.initData.tkid);
                    }
					if (mInitBean.initData.logUpload != null && mInitBean.initData.logUpload.enable == 1) {
						int model = mInitBean.initData.logUpload.model;
						int num = mInitBean.initData.logUpload.num;
						if (model != 0) {
                            FuseApiRequests.uploadLog(activity.getApplicationContext(), "", model, num);
                        }
                    }

					appUpdate = parseAppUpdate(mInitBean);
					boolean isYSDialogShow = shouldShowPrivacyDialog(mInitBean);
					Logger.d("隐私政策与用户协议dialog是否显示：" + isYSDialogShow);
					if (isYSDialogShow) {
						showPrivacyPolicy(activity, mInitBean.initData.privacy);
                    } else {
                        if (needUpdateDialog(appUpdate)) {
                            showUpdateOrStart();
                        } else {
                            // Channel 22 receives a channelUpdate extension call only when there
                            // is no fuse update dialog.
                            if (platformChannelId == 22) {
                                extendFunctionExecute(activity, "channelUpdate", "");
                            }
                            isForceUpdating = false;
                            showNotice();
                        }
                    }
                }
            }
        });
    }

	private boolean needUpdateDialog(AppUpdate mAppUpdate) {
		if (mAppUpdate == null || mAppUpdate.is_update != 1) {
			return false;
        }
		if (mAppUpdate.content != null) {
            // Rewrites paragraphs for the update dialog, e.g. "<p>Hi</p>" becomes
            // "<font>Hi</font><br/>". This runs once from initFuseSdk and again from
            // showUpdateOrStart on the same object. The result contains no "<p", so the second
            // pass changes nothing.
            mAppUpdate.content = mAppUpdate.content.replace("<p", "<font");
            mAppUpdate.content = mAppUpdate.content.replace("</p>", "</font><br/>");
        }
        return true;
	}

	private boolean isLowStorage() {
		long freeSize = SDCardUtils.getFreeSpace(activity);
		// The threshold is 300 × 1024 × 1024 = 314,572,800, which still fits in int (below 2^31).
		// If getFreeSpace reports bytes, that is 300 MiB.
		if (freeSize < 300 * 1024 * 1024) {
			return true;
		}
		return false;
	}


	public static ICallback webCallback;

	public static void invokeTrackSdkUpdate(Context context, int currentState) {
		Logger.d("发送下载统计 opt = " + currentState);
		// Requires mInitBean and its update section to be non-null. It is static, so it reads the
		// shared init bean.
		FuseTrackManager.getInstance()
				.invokeTrackEvent(context.getApplicationContext(), FuseTrackEventTag.TRACK_EVENT_SDK_UPDATE, currentState,
						mInitBean.initData.update.taskId, mInitBean.initData.update.isAutoCfg + "", mInitBean.initData.update.updateUrl + "",
						mInitBean.initData.update.updateType + "");
	}

	private TipsFuseDialog tipsDialog;
	private static TipsFuseConfirmDialog tipsConfirmDialog;
	private WxApiCallback wxApiCallback = null;
	
	private boolean isRealNamePending;

	/**
	 * Handles the online-time poll. Status 1 shows an exit-only dialog. Status 2 offers real-name
	 * verification or exit. Both stop the polling.
	 */
	class StatusCheckCallback implements IRequestCallback {

		@Override
		public void onResponse(ResultInfo result) {
            if (result == null || TextUtils.isEmpty(result.data)) {
				return;
			}
			try {
				JSONObject obj = new JSONObject(result.data);
				final String prompt = obj.getString("prompt");
				int status = obj.getInt("status");
				if (status == 1) {
					// Each dialog is built once and keeps the prompt text from the first time it
					// appeared.
					if (tipsDialog == null) {
						tipsDialog = new TipsFuseDialog(activity);
						tipsDialog.setContentText(prompt);
						tipsDialog.setRightListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if (tipsDialog != null) {
									tipsDialog.dismiss();
                                }
                                if (activity != null && !activity.isFinishing()) {
									activity.finish();
                                }
                                System.exit(0);
                            }
                        });
                    }
                    tipsDialog.show();

                    if (rolePollWorker != null) {
                        rolePollWorker.cancel();
                    }
                } else if (status == 2) {
                    // tipsConfirmDialog is static, so it is shared by every instance.
                    if (tipsConfirmDialog == null) {
                        tipsConfirmDialog = new TipsFuseConfirmDialog(activity);
                        tipsConfirmDialog.setContentText(prompt);
						tipsConfirmDialog.setLeftText("退出游戏");
						tipsConfirmDialog.setRightText("立即实名");
						tipsConfirmDialog.setRightListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if (tipsConfirmDialog != null) {
									tipsConfirmDialog.dismiss();
                                }
                                // While verification is open, later status-2 replies do not show
                                // the prompt again. Polling restarts once the real-name dialog
                                // returns a result.
                                isRealNamePending = true;
                                final RealNameDialog nameDialog = new RealNameDialog(activity);
                                nameDialog.hideCloseButton();
                                nameDialog.setCallback(new RealNameDialog.ResultCallback() {
                                    @Override
                                    public void onResult(int retCode, String msg) {
										isRealNamePending = false;
										startRoleOnlineStats();
									}
								});
								nameDialog.show();
                            }
                        });
                        tipsConfirmDialog.setLeftListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if (tipsConfirmDialog != null) {
                                    tipsConfirmDialog.dismiss();
                                }
                                if (activity != null && !activity.isFinishing()) {
                                    activity.finish();
                                }
                                System.exit(0);
							}
						});
					}
					if (!isRealNamePending) {
						tipsConfirmDialog.show();
                    }

                    if (rolePollWorker != null) {
                        rolePollWorker.cancel();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}

	private Dialog noticeAdDialog;
	private TextNoticeDialog noticeDialog;

	private void showNotice() {
		// Requires mInitBean to be non-null.
		if (mInitBean.initData == null || mInitBean.initData.notice == null) {
			return;
		}
		try {
			if (activity == null || activity.isFinishing()) {
				return;
			}

			String gmTitle = mInitBean.initData.notice.title;
			String gmContent = mInitBean.initData.notice.content;
			int gmType = mInitBean.initData.notice.urlType;
			String gmUrl = mInitBean.initData.notice.url;
			String landscapeImage = mInitBean.initData.notice.landscapeImage;
			String portraitImage = mInitBean.initData.notice.portraitImage;
			int optional = mInitBean.initData.notice.optional;

			// This is the only place that sets login interception; login and reLogin refuse while
			// it is true.
			isInterceptLogin = mInitBean.initData.notice.interceptLogin == 1;
			FuseTrackManager.getInstance().invokeTrackEvent(appContext.getApplicationContext(), FuseTrackEventTag.TRACK_EVENT_NOTICE, FuseTrackEventTag.NoticeEvent.OPT_TYPE_ATTACH_NOTICE_DIALOG,
                    mInitBean.initData.notice.id, "0", mInitBean.initData.notice.interceptLogin + "");

			boolean isShow = false;
			// optional 0 shows the notice only when getDialogShowTimeByTypeId allows it; any other
			// value always shows it.
			if (optional == 0) {
				isShow = Utils.getDialogShowTimeByTypeId(activity, "#");
			} else {
				isShow = true;
			}
			if (isShow) {
				// Without a portrait image a text notice is shown. With one, an image notice is
				// shown, using the landscape image in landscape orientation.
				if (TextUtils.isEmpty(portraitImage)) {
					HashMap<String, Object> mMap = new HashMap<String, Object>();
					mMap.put("title", gmTitle);
					mMap.put("content", gmContent);
					mMap.put("actionCount", 1);
                    mMap.put("url", gmUrl);
                    mMap.put("url_type", gmType);
                    if (TextUtils.isEmpty(gmUrl)) {
                        mMap.put("leftAction", "我知道了");
                    } else {
                        mMap.put("leftAction", "查看详情");
                    }
                    noticeDialog = createNoticeDialog(2000, mMap);
                    // An intercepting notice with an external link stays open, so the player
                    // cannot go on without following it.
                    if (isInterceptLogin && gmType == 1 && !TextUtils.isEmpty(gmUrl)) {
                        noticeDialog.keepShowing();
                    }
					noticeDialog.show();
				} else {
					Logger.d("newNoticeAdDialog");
					if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						noticeAdDialog = NoticeAdDialog.createNoticeDialog(activity, portraitImage, gmUrl, gmTitle, gmType);
					} else {
						noticeAdDialog = NoticeAdDialog.createNoticeDialog(activity, landscapeImage, gmUrl, gmTitle, gmType);
                    }
					if (noticeAdDialog != null) {
						noticeAdDialog.show();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("commonsdk", "融合公告解析出现异常");
		}
	}

    // type 1000: maintenance notice, 2000: ordinary notice; actionId 300: left button
    private TextNoticeDialog.NoticeClickListener noticeButtonListener = new TextNoticeDialog.NoticeClickListener() {
        @Override
        public void onActionClick(View dialog, int type, int actionId, String url, int urlType) {
            // Only the left button (300) acts. The maintenance notice (1000) exits at once and
            // never reaches the mInitBean reads below, which matters because it can appear before
            // any init bean exists.
            switch (actionId) {
                case 300:
                    if (type == 1000) {
                        noticeDialog.dismiss();
                        activity.finish();
                        System.exit(0);
                        break;
                    }
                    FuseTrackManager.getInstance().invokeTrackEvent(appContext, FuseTrackEventTag.TRACK_EVENT_NOTICE, FuseTrackEventTag.NoticeEvent.OPT_TYPE_CLICK_CONFIRM, mInitBean.initData.notice.id, "0", mInitBean.initData.notice.interceptLogin + "");
                    if (!TextUtils.isEmpty(url)) {
                        // urlType 1 opens the link outside the app and exits if login is
                        // intercepted. 0 opens it in the SDK web page. Without a link the dialog
                        // closes, and the app exits if login is intercepted.
                        if (urlType == 1) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                            if (isInterceptLogin) {
                                noticeDialog.dismiss();
                                activity.finish();
                                System.exit(0);
                            }
                        } else {
                            if (urlType == 0) {
                                FuseWebActivity.start(appContext, url);
                            }
                        }
                    } else {
                        noticeDialog.dismiss();
                        if (isInterceptLogin) {
                            noticeDialog.dismiss();
                            activity.finish();
                            System.exit(0);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onUrlClick(View dialog, String url) {
        }
    };

	private TextNoticeDialog createNoticeDialog(int type, HashMap<String, Object> params) {
		TextNoticeDialog.NoticeDialogBuilder builder = new TextNoticeDialog.NoticeDialogBuilder(activity);
		builder.setType(type);
		builder.setParams(params);
		builder.setListener(noticeButtonListener);
		return builder.build();
	}

	private void startApkDownload(final KKKGameInitInfo initInfo) {
		if (appUpdate == null || appUpdate.is_update != 1) {
			return;
        }
        File file;
        String fileUrl = appUpdate.update_url;
        // The file name is the last URL segment with "_.apk" appended after any ".apk" is removed.
        // "…/game_v2.apk" gives "game_v2_.apk", and "…/pkg" gives "pkg_.apk". The same URL always
        // maps to the same file, which is what lets the existing-file check below skip the
        // download.
        String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());
        fileName = fileName.replace(".apk", "") + "_.apk";

		// Without mounted external storage the APK goes to the app cache directory; otherwise it
		// goes under 3kwan/apks on external storage.
		if (!SDCardUtils.isMounted()) {
			File cachedFile = activity.getCacheDir();
			if (!cachedFile.exists()) {
				cachedFile.mkdirs();
            }
            file = new File(cachedFile, fileName);
        } else {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
			File parentFile = new File(externalStorageDirectory.getAbsolutePath() + "/3kwan/apks");
			if (!parentFile.exists() || parentFile.isFile()) {
				parentFile.mkdirs();
            }
            file = new File(parentFile, fileName);
        }
        Logger.d("apk update url : " + appUpdate.update_url);
        Logger.d("apk downfile : " + file.getAbsolutePath());
        downloadJob = new DownloadJob(activity, appUpdate.update_url, file, 1);
        downloadJob.setType(1);
        downloadJob.setName("游戏更新");
        downloadJob.setDownloadJobListener(new DownloadJobListener() {
            @Override
            public void onDownloading(DownloadJob aDownloadJob, long currentSize) {
				Logger.d("apk downloading " + currentSize);
                Message message = new Message();
                message.what = 101;
                message.obj = currentSize;
				mainHandler.sendMessage(message);
                updateDialog.setProgress(aDownloadJob.getProgress());

                if (aDownloadJob.getProgress() == 100) {
					Logger.d("down downloading 100% progress");
                }
            }

            @Override
            public void onDownloadStateChanged(DownloadJob aDownloadJob, int state) {
				Logger.d("apk onDownloadStateChanged state=" + state);
                // State 4 is routed to the finish handling (message 100) and state 5 to the
                // failure toast (102), both on the handler thread.
                if (state == 4) {
                    if (mainHandler != null) {
						mainHandler.sendEmptyMessageDelayed(100, 0);
                    }
				} else if (state == 5) {
                    if (mainHandler != null) {
						mainHandler.sendEmptyMessageDelayed(102, 0);
                    }
                }
            }
        });
        // An APK already on disk goes straight to the install state (3) without downloading.
        // Otherwise the dialog waits in state 1 for the confirm button.
        if (SDCardUtils.isApkFileExists(file)) {
			updateDialog = createUpdateDialog(appUpdate);
            updateDialog.setProgress(100);
            updateDialog.setState(3);
            updateDialog.setInstallFile(file);
			updateDialog.show();
		} else {
			updateDialog = createUpdateDialog(appUpdate);
			updateDialog.setDownloadFile(file);
			updateDialog.setState(1);
			updateDialog.show();
		}
	}


	/**
	 * showUpdateOrStart can be reached from a network callback, so dialog creation is moved onto
	 * the UI thread.
	 */
	private void downloadUpdateOnUiThread(final KKKGameInitInfo initInfo) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startApkDownload(initInfo);
			}
		});
	}

	private AppUpdate parseAppUpdate(KkkInitBean sdkInit) {
		if (sdkInit.initData.update == null) {
			return null;
        }
        appUpdate = new AppUpdate();
        appUpdate.is_auto_cfg = sdkInit.initData.update.isAutoCfg;
		// taskId must be numeric. A non-numeric value throws out of the init response handler
		// before the update is stored.
		appUpdate.task_id = Integer.parseInt(sdkInit.initData.update.taskId);
		appUpdate.title = sdkInit.initData.update.title;
		appUpdate.content = sdkInit.initData.update.content;
		appUpdate.is_update = sdkInit.initData.update.isUpdate;
		appUpdate.update_type = sdkInit.initData.update.updateType;
		appUpdate.update_url = sdkInit.initData.update.updateUrl;
		Utils.setAppUpdateInfo(activity, appUpdate);
        return appUpdate;
    }

	private UpdateDialog createUpdateDialog(final AppUpdate appUpdate) {
		UpdateDialog updateDialog = new UpdateDialog(activity);
		updateDialog.setUpdateUrl(appUpdate.update_url);
		updateDialog.setContent(appUpdate.title, appUpdate.content, appUpdate.update_type);
		updateDialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The TapTap route applies only on channel 0 with a TapTap app id. It opens the
                // TapTap app if installed, otherwise the web page, and never starts the in-app
                // download.
                if (!TextUtils.isEmpty(tapTapAppId) && platformChannelId == 0) {
					if (Utils.isTapTapAvilible(appContext)) {
                        Uri uri = Uri.parse("taptap://taptap.com/app?app_id=" + tapTapAppId + "&source=outer|update；");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(intent);
					} else {
                        Uri uri = Uri.parse("https://www.taptap.com/app/" + tapTapAppId);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(intent);
					}
				} else {
					if (isDownloading) {
						Logger.d("已经在下载中");
						return;
					}
                    CommonSdkMangerImpl.this.updateDialog.setState(2);
                    downloadJob.start();
                    isDownloading = true;
                    invokeTrackSdkUpdate(appContext, FuseTrackEventTag.FuseSdkUpdateEvent.OPT_TYPE_CLICK_CONFIRM);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeTrackSdkUpdate(appContext, FuseTrackEventTag.FuseSdkUpdateEvent.OPT_TYPE_CLICK_CANCEL);
                CommonSdkMangerImpl.this.updateDialog.dismiss();
                isForceUpdating = false;
                // Cancelling a forced update (type 1) exits the app. Any other type continues to
                // the notice.
                if (appUpdate.update_type == 1) {
                    activity.finish();
                    System.exit(0);
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
							showNotice();
						}
                    });
                }
            }
        });
        return updateDialog;
    }

    /**
     * Only the first problem is reported, since each check returns after its toast. An empty
     * Sociaty is not reported; it is filled in as "none".
     */
    private void checkChargeInfo(final Activity activity, final KKKGameChargeInfo kkkGameChargeInfo) {
        if (kkkGameChargeInfo.getAmount() < 0) {
            ToastUtil.toastInfo(activity, "Amount 不能小于0");
			return;
		}
		if (TextUtils.isEmpty(kkkGameChargeInfo.getServerName())) {
			ToastUtil.toastInfo(activity, "ServerName 不能为空");
			return;
		}
		if (TextUtils.isEmpty(kkkGameChargeInfo.getRoleLevel())) {
			ToastUtil.toastInfo(activity, "RoleLevel 不能为空");
			return;
		}
		if (TextUtils.isEmpty(kkkGameChargeInfo.getSociaty())) {
			Logger.d("小米订单信息检查,Sociaty处理");
			kkkGameChargeInfo.setSociaty("none");
		}

        if (TextUtils.isEmpty(kkkGameChargeInfo.getLastMoney())) {
            ToastUtil.toastInfo(activity, "LastMoney 不能为空");
            return;
        }

        if (TextUtils.isEmpty(kkkGameChargeInfo.getVipLevel())) {
            ToastUtil.toastInfo(activity, "VipLevel 不能为空");
            return;
        }

        if (TextUtils.isEmpty(kkkGameChargeInfo.getCallbackURL())) {
            ToastUtil.toastInfo(activity, "CallbackURL 不能为空");
            return;
        }

        if (TextUtils.isEmpty(kkkGameChargeInfo.getRoleId())) {
            ToastUtil.toastInfo(activity, "RoleId 不能为空");
            return;
        }
		if (TextUtils.isEmpty(kkkGameChargeInfo.getServerId())) {
			ToastUtil.toastInfo(activity, "ServerId 不能为空");
			return;
		}
		if (TextUtils.isEmpty(kkkGameChargeInfo.getProductName())) {
			ToastUtil.toastInfo(activity, "ProductName 不能为空");
			return;
		}
		if (kkkGameChargeInfo.getRate() < 0) {
			ToastUtil.toastInfo(activity, "Rate 不能小于0");
			return;
		}
	}

	public void onEvent(final Activity activity, final String key, final Map<String, String> customParams) {
		if (!Utils.isLoaded3kDataSdk) {
			return;
		}
		// Keys are lowercased before queueing and sending, so names differing only in case count
		// as the same event.
		final String pn = key.toLowerCase();
		if (!isAppStarted) {
			if (pendingDatasdkEvents == null) {
				pendingDatasdkEvents = new HashMap<String, Map<String, String>>();
			}
			pendingDatasdkEvents.put(pn, customParams);
		} else {
			Logger.d("apm onEvent: " + pn + " on new thread running");

			// device_uuid and utma are cached in PkgMarkHelper on the calling thread, before the
			// background task reads them.
			if (!PkgMarkHelper.contains("device_uuid")) {
				PkgMarkHelper.put("device_uuid", UUIDUtils.getUUID(activity));
			}
			if (!PkgMarkHelper.contains("utma")) {
				PkgMarkHelper.put("utma", UtmaUtils.getUtmaInfo(activity));
			}

			ThreadManager.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					DataInsideEntity entity = new DataInsideEntity(activity);
					entity.pn = pn;
					entity.game_id = MetaDataUtil.getGameId(activity);
					entity.device_uuid = PkgMarkHelper.get("device_uuid").toString();
					entity.utma = PkgMarkHelper.get("utma").toString();
					entity.channel = getChannelName();
					entity.from_id = MetaDataUtil.getChanleId(activity) + "";
					entity.platform_version = getCurrentChannelVersion();
					entity.version = constants != null ? constants.sdkVersion : "";
					entity.package_id = MetaDataUtil.get3kPackageId(activity);

					if (CommonBackLoginInfo.getInstance().userId != null) {
						entity.user_id = CommonBackLoginInfo.getInstance().userId;
					} else {
						entity.user_id = "";
					}

					if (CommonBackLoginInfo.getInstance().guid != null) {
						entity.guid = CommonBackLoginInfo.getInstance().guid;
					} else {
						entity.guid = "";
					}

					// Keys the caller leaves out are sent as empty strings. addtime is set only
					// when the caller supplies it.
					if (customParams != null) {
						entity.server_id = customParams.containsKey("server_id") ? customParams.get("server_id") : "";
						entity.server_name = customParams.containsKey("server_name") ? customParams.get("server_name")
								: "";
						entity.role_id = customParams.containsKey("role_id") ? customParams.get("role_id") : "";
						entity.role_name = customParams.containsKey("role_name") ? customParams.get("role_name") : "";
						entity.role_level = customParams.containsKey("role_level") ? customParams.get("role_level")
								: "";
						entity.vip_level = customParams.containsKey("vip_level") ? customParams.get("vip_level") : "";
						entity.balance = customParams.containsKey("balance") ? customParams.get("balance") : "";
						if(customParams.containsKey("addtime")) {
							entity.addtime = customParams.get("addtime");
						}
					}

					try {
						DataSdkPluginSdk.getInstance().postInsideData(activity, entity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

	}

	int channelInitState = -1;
	private int commonInitState = -1;

	/**
	 * Both init paths report here. commonInitState is the fuse server result (-1 pending, 0 ok, 1
	 * failed). channelInitState is the channel plugin result and is written outside this method.
	 * Once the fuse result exists, WeChat registration (300) is always queued. If both are 0, the
	 * game was already told, so nothing is sent again; the only action is an automatic login after
	 * a retry. A fuse failure only releases isForceUpdating, and this branch sends no
	 * initOnFinish. While the fuse result is still pending, a channel result is passed through
	 * with its own code.
	 */
	protected void notifyInitResult(KKKGameCallBack callBack, String result, int code) {
		hideLoading();
		Logger.d("initChannelState = " + channelInitState + " , initCommonSdkState = " + commonInitState);
		if (commonInitState != -1) {
			mainHandler.sendEmptyMessage(300);
			if (channelInitState == 0 && commonInitState == 0) {
				Logger.d("callInitSuccess：渠道初始化成功和融合初始化成功，无须再回调给游戏");
				if (initRetryCount > 0) {
					Logger.e("第（" + initRetryCount + "）次重连初始化，初始化成功，主动发起登录...");
					login(activity);
				}
			} else if (channelInitState == -1 && commonInitState == 0) {
				Logger.d("callInitSuccess：融合初始化成功，渠道还未初始化，回调融合初始化成功");
				if (isH5Game) {
					Logger.d("result : " + result);
					callBack.initOnFinish(0, result);
				} else {
					callBack.initOnFinish(0, "融合初始化成功");
				}
			} else {
				Logger.d("callInitSuccess：融合初始化失败，code=" + code);
				isForceUpdating = false;
			}
		} else if (channelInitState != -1) {
			Logger.d("callInitSuccess：渠道初始化回调，code=" + code);
			callBack.initOnFinish(code, result);
		} else if (channelInitState == -1 && commonInitState == 0) {
			Logger.d("callInitSuccess：融合初始化成功，渠道还未初始化2");
			callBack.initOnFinish(0, "融合初始化成功");
		} else {
			Logger.d("callInitSuccess：initChannelState=" + channelInitState + "\tinitCommonSdkState=" + commonInitState);
			callBack.initOnFinish(-1, result == null ? "初始化失败." : result);
		}
	}

	class ChargeOrderCallback implements IRequestCallback {
        KKKGameChargeInfo chargeInfo;

        public ChargeOrderCallback(KKKGameChargeInfo chargeInfo) {
            this.chargeInfo = chargeInfo;
        }

        @Override
        public void onResponse(ResultInfo result) {

            // The loading dialog from startCharge closes on every reply, success or failure.
            if (chargeLoadingDialog != null && chargeLoadingDialog.isShowing()) {
                chargeLoadingDialog.cancel();
            }

			if (result.code == 0) {
                if (!TextUtils.isEmpty(result.data)) {
                    OrderBean order = OrderBean.parse(result.data);
                    chargeInfo.setOrderId(order.detail.orderId);
                    chargeInfo.setOrderSign(order.detail.sign);
                    chargeInfo.setChannelNotifyUrl(order.detail.notifyUrl);

					if (!TextUtils.isEmpty(order.detail.productId)) {
                        chargeInfo.setProductId(order.detail.productId);
                    }
                    chargeInfo.setState(true);

					FuseTrackManager.getInstance()
							.invokeTrackEvent(appContext.getApplicationContext(), FuseTrackEventTag.TRACK_EVENT_PAY, FuseTrackEventTag.PayEvent.OPT_TYPE_INVOKE_PAY_API,
							String.valueOf(chargeInfo.getAmount()), chargeInfo.getOrderId(), "", "");

					if (mediaTrackHandler != null) {
						Map<String, String> param = new HashMap<String, String>();
						param.put("amount", chargeInfo.getAmount() + "");
						param.put("order_id", chargeInfo.getOrderId());
						mediaTrackHandler.onOrder(appContext, param);

						// The order is cached with the current time and handed to polling, so it
						// can still be reported to the media tracker later through
						// cacheOrderCallback.
						CacheOrderInfo orderInfo = new CacheOrderInfo(
								chargeInfo.getOrderId(),
								chargeInfo.getAmount() + "",
								String.valueOf(System.currentTimeMillis()),
								0, 0);
						MediaOrderDbUtils.insertData(appContext, orderInfo);

						try {
							PollingUtils.getInstance().executePolling(appContext,orderInfo,initCallback,cacheOrderCallback);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
				try {
					if (!TextUtils.isEmpty(MetaDataUtil.getRealAppid(activity))) {
						chargeInfo.setCallBackInfo(MetaDataUtil.getRealAppid(activity) + "||" + chargeInfo.getOrderId());
					} else {
						chargeInfo.setCallBackInfo(chargeInfo.getOrderId());
					}

					// The braces are stripped only after callBackInfo has been built, so
					// callBackInfo keeps them. For an order id "{123}", the plugin gets order id
					// "123" and callBackInfo "{123}", or "appid||{123}" when a real app id is
					// configured. An exception here is swallowed and the charge is still handed to
					// the plugin.
					chargeInfo.setOrderId(chargeInfo.getOrderId().replace("{", ""));
					chargeInfo.setOrderId(chargeInfo.getOrderId().replace("}", ""));
				} catch (Exception e) {
					e.printStackTrace();
				}
				Logger.d("order====" + chargeInfo.getCallBackInfo());

                ChannelExtensionInvoker.invoke(ChannelFunctionName.charge, new Class<?>[]{Activity.class, KKKGameChargeInfo.class},
                        new Object[]{activity, chargeInfo});
            } else {
                // On failure the plugin's charge is not called, and the player only sees a toast.
                chargeInfo.setState(false);
                if (result.msg != null) {
                    ToastUtil.toastInfo(activity, result.msg);
                } else {
                    ToastUtil.toastInfo(activity, "获取充值信息异常,code is " + result.code);
                }
            }
        }
    }

	private String getH5Url(H5Info h5Info){
		// A missing H5 section yields "", not null.
		return h5Info != null ? h5Info.url : "";
	}

	private CircleProgressLoadingDialog loadingDialog;
	private CircleProgressLoadingDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new CircleProgressLoadingDialog.Builder(activity).build();
		}
		return loadingDialog;
	}

	public void showLoading() {
		loadingDialog = getLoadingDialog();
		// Requires this.activity to be set. The dialog is built lazily against it and reused
		// across calls.
		if (activity.isFinishing()) {
			return;
        }
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

    public void hideLoading() {
        if (activity.isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
