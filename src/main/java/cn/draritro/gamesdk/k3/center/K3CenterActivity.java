/*
 * Hosts a stack of support-library fragments under one header that has a back button, a close
 * button and a title. onCreate sets the orientation, reads the target_fragment, requestCoed and
 * isShowClose extras, inflates the layout and calls initViews. initViews puts the type-1000
 * fragment at the bottom of the back stack, then attaches any other requested type through
 * K3CenterFragmentManager. Fragments call back through K3BaseFragmentCallback to attach or pop
 * fragments, report the current fragment, set the title or finish. The hasNextPage, isCanBack and
 * isShowClose flags together decide whether back pops, finishes or does nothing.
 */
package cn.draritro.gamesdk.k3.center;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draritro.gamesdk.base.track.K3TrackEventManager;
import cn.draritro.gamesdk.k3.KKKCoreManager;
import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.center.fragment.K3BaseFragment;
import cn.draritro.gamesdk.k3.center.fragment.account.AccountCenterFragment;
import cn.draritro.gamesdk.k3.util.LogKKK;
import cn.draritro.gamesdk.k3.util.ResUtils;
import cn.draritro.tools.router.annotation.RouterActivity;

import java.util.HashMap;

@RouterActivity("K3CenterActivity")
public class K3CenterActivity extends FragmentActivity implements
		K3BaseFragment.K3BaseFragmentCallback {

	private ImageView backButton;
	private ImageView closeButton;
	
	private TextView titleView;
	
	/**
	 * Set by onCreateView and setSelectedFragment; onBackPressed offers the press to it before
	 * handling back itself.
	 */
	private K3BaseFragment currentFragment;
	/**
	 * Fragment type to show above the type-1000 base; the value 1000 means the base alone.
	 */
	public  int targetFragment;
	/**
	 * Nonzero only when the four-argument start supplies it; it then hides the back button, turns
	 * off plain back and becomes the result code on finish.
	 */
	public  int requestCode;
	public boolean isShowClose = false;
	

	/**
	 * TYPE of the fragment last reported to onCreateView; the back button reads it to choose which
	 * tracking event to send.
	 */
	private int currentType;
	/**
	 * When true, handleBack acts even if isCanBack is false or the close button is shown; it is
	 * cleared after a pop when requestCode is nonzero.
	 */
	public boolean hasNextPage = false;
	
	public boolean isCanBack = true;
	private RelativeLayout rootLayout;


	private FragmentManager fragmentManager;
	
	/**
	 * Must run after setContentView and after the extras are read. The base fragment is added and
	 * put on the back stack before any target, so it sits under every fragment attached
	 * afterwards.
	 */
	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(ResUtils.getViewId(this, "kkk_account_center_rl", "id"));
		backButton = (ImageView) findViewById(ResUtils.getViewId(this, "kkk_iv_return", "id"));
		closeButton = (ImageView) findViewById(ResUtils.getViewId(this, "kkk_iv_header_close", "id"));
		titleView = (TextView) findViewById(ResUtils.getViewId(this, "kkk_tv_title", "id"));
		fragmentManager = getSupportFragmentManager();
		
		fragmentManager
				.beginTransaction()
				.add(ResUtils.getViewId(this, "kkk_fragment_container", "id"),
						AccountCenterFragment.newInstance(1000),
						"ACCOUNT_CENTER").addToBackStack("ACCOUNT_CENTER")
				.commit();
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				LogKKK.d( " ------   curr :"+currentType);
				// Events are sent before handleBack, so currentType still names the page being
				// left when it is checked.
				if (requestCode == 7001||currentType == 3000){
					K3TrackEventManager.getInstance().invokeTrackEvent(K3CenterActivity.this,5,50303,"","","","");
				}
				if (currentType == 3002){
					K3TrackEventManager.getInstance().invokeTrackEvent(K3CenterActivity.this,5,51002,"","","","");
				}
				
				handleBack();
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResultFinish();
			}
		});
		// Type 1000 is already present as the base, so only a different type is attached on top of
		// it.
		if(targetFragment!=1000){
			K3CenterFragmentManager.getInstance().attachNormalFragment(this, fragmentManager, targetFragment);
		}
		
		// A caller waiting for a result starts with no way back; setHasNextPage(true) shows the
		// button again later.
		if(requestCode!=0){
			backButton.setVisibility(View.GONE);
			isCanBack = false;
		}
		if(isShowClose){
			closeButton.setVisibility(View.VISIBLE);
		}else{
			closeButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Acts only if a next page is flagged, or if plain back is allowed and no close button is
	 * shown; otherwise the press is ignored. With more than one back stack entry it pops one,
	 * otherwise it finishes. Example: started with requestCode 7001 and no close button, isCanBack
	 * is false, so back does nothing until setHasNextPage(true); the next back pops once, hides
	 * the button and clears the flag.
	 */
	private void handleBack() {
		if(hasNextPage||(isCanBack&&!isShowClose)){
			if (fragmentManager.getBackStackEntryCount() > 1) {
				fragmentManager.popBackStack();
				if(requestCode!=0){
					backButton.setVisibility(View.GONE);
					hasNextPage = false;                 
				}
			} else {
				setResultFinish();
			}
		}
	}

	/**
	 * Opens the center with only the base fragment and asks for no result.
	 */
	public static void start(Activity activity) {
		start(activity, 1000);
	}
	public static void start(Activity activity, int targetFragment) {

		Intent intent = new Intent(activity, K3CenterActivity.class);
		intent.putExtra("target_fragment", targetFragment);
		activity.startActivity(intent);
	}

	/**
	 * Passes requestCode both as the activity request code and as an extra; the activity later
	 * returns the same value as its result code. A value of 0 leaves back enabled.
	 */
	public static void start(Activity activity, int targetFragment,int requestCode,boolean isShowClose) {
		Intent intent = new Intent(activity, K3CenterActivity.class);
		intent.putExtra("target_fragment", targetFragment);
		intent.putExtra("requestCoed", requestCode);
		intent.putExtra("isShowClose", isShowClose);
		activity.startActivityForResult(intent,requestCode);

	}

	@Override
	public void onActivityFinish() {
		setResultFinish();
	}

	@Override
	public void onAttachNormalFragment(int type) {
		K3CenterFragmentManager.getInstance().attachNormalFragment(this,
				fragmentManager, type);
	}

	@Override
	public void onAttachSpecialFragment(int type,
			HashMap<String, Object> extra) {
		K3CenterFragmentManager.getInstance().attachSpecialFragment(this,
				fragmentManager, type, extra);
	}

	@Override
	public void onBackPressed() {
		// A fragment that returns true has consumed the press, and the activity does nothing more.
		if(currentFragment!=null&&currentFragment.onBackPressed()){
			
		
		}else{
			handleBack();
		}
	}
	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//适配8.0不指定布局切换
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
				&& getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O_MR1) {
			LogKKK.d("fix android 8.0 orientation bug");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
		}else {
			if (KKKCoreManager.getInstance().isLandScape) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		// Extras must be read before initViews, which depends on targetFragment, requestCode and
		// isShowClose.
		targetFragment = getIntent().getIntExtra("target_fragment",
				1000);
		// Missing extras default to the base type 1000, no result request and no close button.
		requestCode = getIntent().getIntExtra("requestCoed", 0);
		isShowClose = getIntent().getBooleanExtra("isShowClose", false);
		setContentView(ResUtils.getViewId(this, "kkk_account_center", "layout"));
		initViews();
	}

	/**
	 * Runs as each fragment builds its view. It records the fragment as current, stores its TYPE
	 * and sets the header title. For types 1000, 7000 and 9000 it also sends a tracking event or
	 * starts a request. Types 3000, 3002 and 3003 share one title, and any unlisted type gets an
	 * empty title. Each fragment must carry an arguments bundle with a TYPE entry.
	 */
	@Override
	public void onCreateView(K3BaseFragment fragment) {
		this.currentFragment = fragment;
		String newTitle = "";
		currentType = fragment.getArguments().getInt("TYPE");
		switch (fragment.getArguments().getInt("TYPE")) {
		case 1000:
			newTitle = "个人中心";
			K3TrackEventManager.getInstance().invokeTrackEvent(this,4,40101,SessionManager.defaultUserId);
			K3CenterFragmentManager.getInstance().invokeReqApi(this,
					1000, null);
			break;
		case 3000:
		case 3002:
		case 3003:
			newTitle = "绑定手机号";
			break;

		case 6000:
			newTitle = "修改密码";
			break;
		case 8000:
			newTitle = "充值限额";
			break;
		case 4000:
			newTitle = "实名登记";
			break;
		case 9000:
			K3TrackEventManager.getInstance().invokeTrackEvent(this,4,40201,SessionManager.defaultUserId);
			newTitle = "账号管理";
			break;
		case 7000:
			newTitle = "我的设备";
			K3CenterFragmentManager.getInstance().invokeReqApi(this,
					7000, null);
			break;
		default:
			break;
		}
		setTitle(newTitle);
	}

	@Override
	public void onPopFragment(String backName, int targetFragment) {
		K3CenterFragmentManager.getInstance().popFragment(fragmentManager,
				backName, targetFragment);
	}

	// 根据屏幕方向动态选择背景图
	@Override
	protected void onRestart() {
		super.onRestart();

		if (rootLayout != null) {
			// 更新背景图
			int orientation = getResources().getConfiguration().orientation;
			String bg = "kkk_restart_bg";
			// Any orientation other than portrait, including an undefined one, gets the landscape
			// background.
			if (orientation != Configuration.ORIENTATION_PORTRAIT) {
				bg = "kkk_restart_bg_land";
			}
			rootLayout.setBackgroundResource(ResUtils.getViewId(this, bg, "drawable"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private boolean bindStatus = true;

	public void setBindStatus(boolean bindStatus) {
		this.bindStatus = bindStatus;
	}

	/**
	 * Passing true shows the back button; passing false leaves the button's visibility as it is.
	 */
	public void setHasNextPage(boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
		if(this.hasNextPage){
			showBackView();
		}
	}

	/**
	 * A caller that used the four-argument start gets its own request code back as the result
	 * code; with requestCode 0, no result is set before finishing.
	 */
	public void setResultFinish() {
		if (requestCode != 0) {
			setResult(requestCode);
		}
		finish();	
	}

	@Override
	public void setSelectedFragment(K3BaseFragment fragment) {
		this.currentFragment = fragment;
	}

	/**
	 * Overloads Activity.setTitle for String arguments and writes only the header TextView.
	 */
	public void setTitle(String newTitle) {
		titleView.setText(newTitle);
	}

	public void showBackView() {
		backButton.setVisibility(View.VISIBLE);
	}
}
