/*
 * Shows the locally stored accounts so the player can pick one and log in with its saved uid and
 * token, delete one, or go to the login-choice screen. onCreateView loads the account list once
 * and moves the account whose uid matches the current session to the front. When the list is empty
 * it falls back to saved sessions, then calls initViews and bindListeners. Clicks on the main
 * views go through a single onClick that switches on integer tags set in bindListeners. The
 * dropdown is rebuilt by refreshAccountList each time it opens, and its per-row listeners share
 * the accounts list, currentAccount and the lazily loaded drawables with the fragment.
 */
package cn.draritro.gamesdk.k3.login.Fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.draritro.gamesdk.base.track.K3TrackEventManager;
import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.entity.Session;
import cn.draritro.gamesdk.k3.entity.StoredUser;
import cn.draritro.gamesdk.k3.login.LoginActivity;
import cn.draritro.gamesdk.k3.storage.SessionStore;
import cn.draritro.gamesdk.k3.ui.DialogHelper;
import cn.draritro.gamesdk.k3.ui.RightEventEditText;
import cn.draritro.gamesdk.k3.ui.RightEventEditText.RightEventEditTextListener;
import cn.draritro.gamesdk.k3.util.LogKKK;
import cn.draritro.gamesdk.k3.util.ResUtils;
import cn.draritro.gamesdk.k3.util.ToastKKK;
import cn.draritro.gamesdk.k3.util.UserHelper;
import cn.draritro.gamesdk.k3.util.Utils;
import cn.draritro.tools.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换账号界面
 */
public class LoginSwitchAccountFragment extends Fragment implements OnClickListener {

	
	/**
	 * Tags stored on the clickable views in bindListeners. onClick reads them back to pick an
	 * action, and an untagged view reads as 0 and falls to the default branch.
	 */
	private static final int GO_CHOOSE = 1002;
	private static final int GO_BACK = 1004;
	private static final int CHANGE_ACCOUNT = 1001;
	private static final int DO_LOGIN = 1003;
	
	
	/**
	 * Inflated once and kept, so later onCreateView calls return the same view tree without
	 * reloading accounts.
	 */
	private View rootView;

	private ImageView backImageView;
	private RightEventEditText accountInput;
	private Button loginButton;
	private TextView goBackTextView;
	private View dropdownToggleView;
	
	// 下拉列表的容器
	private RelativeLayout accountListContainer;
	// 账号条目及最后的添加账号条目
	private LinearLayout accountListLayout;
	// 包含账号列表的ScrollView
	private ScrollView accountListScrollView;
	
	/**
	 * Inflater kept from the first onCreateView call and reused by refreshAccountList to build
	 * rows.
	 */
	private LayoutInflater inflater;
	
	/**
	 * Order matters: index 0 is the account shown by default, and onCreateView moves the current
	 * session's user there.
	 */
	private ArrayList<StoredUser> accounts; //本地账号列表
	private StoredUser currentAccount; //当前所选择的账号
	private StoredUser mostUsedAccount;//登录次数最多的账号
	
	
	/**
	 * Row icons in normal and pressed states, loaded only when the dropdown is first opened by
	 * loadDrawables and then kept.
	 */
	private Drawable wxNormalDrawable;
	private Drawable wxPressedDrawable;
	private Drawable accountNormalDrawable;
	private Drawable accountPressedDrawable;
	private Drawable phoneNormalDrawable;
	private Drawable phonePressedDrawable;
	private Drawable deleteNormalDrawable;
	private Drawable deletePressedDrawable;

	/**
	 * Icons for the collapsed field and the arrow, loaded in initViews; showAccount reads them, so
	 * they must be set before it runs.
	 */
	private Drawable phoneImageDrawable;
	private Drawable wxIconDrawable;
	private Drawable accountIconDrawable;
	private Drawable arrowUpDrawable;
	private Drawable arrowDownDrawable;
	
	
	/**
	 * Set at the end of onCreateView; only click handlers use it, and no click can arrive before
	 * the view is returned.
	 */
	private LoginActivity loginActivity;
	
	
	// 初始化views了。
	private void initViews(View rootView) {
		
		// After onCreateView's reordering, the first entry is the current session's account when
		// one was found. With no accounts nothing is shown and currentAccount stays null.
		StoredUser defaultAccount = null;
		if (accounts != null && accounts.size() > 0) {
			defaultAccount = accounts.get(0);
		}
		
		//切换按钮的地方，非展开
		phoneImageDrawable = getResources().getDrawable(ResUtils.getViewId(getActivity(), "kkk_phone_img", "drawable"));
		wxIconDrawable = getResources().getDrawable(
				ResUtils.getViewId(getActivity(), "kkk_switch_wx_p", "drawable"));
		accountIconDrawable = getResources().getDrawable(
				ResUtils.getViewId(getActivity(), "kkk_switch_account_p", "drawable"));
		
		//箭头上下图
		arrowUpDrawable = getActivity().getResources().getDrawable(ResUtils.getViewId(getActivity(), "kkk_pack_up_img",
				"drawable"));
		arrowDownDrawable = getActivity().getResources().getDrawable(ResUtils.getViewId(getActivity(), "kkk_down_arrow_img",
				"drawable"));
		
		((TextView)rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_tv_title", "id"))).setText("选择账号");
		
		
		
		// The field is display-only: editing is disabled, and the arrow starts pointing up to mark
		// the list as collapsed.
		accountInput = (RightEventEditText) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_et_account",
				"id"));

		accountInput.getInputEditText().setHint("");
		accountInput.getInputEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		accountInput.getInputEditText().setMaxLines(1);
		accountInput.getInputEditText().setSingleLine(true);
		accountInput.getInputEditText().setEnabled(false);
		
		accountInput.getRightReetImg().setImageDrawable(arrowUpDrawable);
		accountInput.getFocusView().setVisibility(View.VISIBLE);
		
		// 显示默认账号
		showAccount(defaultAccount);

		backImageView = (ImageView) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_iv_return", "id"));
		loginButton = (Button) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_btn_login", "id"));
		goBackTextView = (TextView) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_tv_go_back", "id"));
		// The dropdown toggle is a separate view, not the arrow inside the field; bindListeners
		// tags it CHANGE_ACCOUNT.
		dropdownToggleView = rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_switch_chen", "id"));
		// 这个就是展开框
		accountListScrollView = (ScrollView) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_sv_account_list", "id"));
		accountListLayout = (LinearLayout) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_ll_account_list", "id"));
		accountListContainer = (RelativeLayout) rootView.findViewById(ResUtils.getViewId(getActivity(), "kkk_rl_account_list", "id"));
		// 默认收起。
		accountListContainer.setVisibility(View.GONE);//收起
	}
	
	/**
	 * Makes account the current selection and shows its nickname with an icon chosen by loginType.
	 * 0 or 1 gives the account icon, 2 or 3 the phone icon, 4 the wx icon, and any other value the
	 * phone icon. A null account is ignored and the previous selection stays.
	 */
	private void showAccount(StoredUser account) {
		if (account != null) {
			currentAccount = account;
			
			String name = Utils.getUserNickName(account);
			switch (account.loginType) {
			case 0://账号
			case 1:
				accountInput.getLeftReetImg().setImageDrawable(accountIconDrawable);
				break;
			case 2://手机号
			case 3:
				accountInput.getLeftReetImg().setImageDrawable(phoneImageDrawable);
				break;
			case 4://微信
				accountInput.getLeftReetImg().setImageDrawable(wxIconDrawable);
				break;
			
			default:
				accountInput.getLeftReetImg().setImageDrawable(phoneImageDrawable);
				break;
			}

			// A null nickname is shown as an empty field.
			if (name == null) {
				name = "";
			}
			accountInput.getInputEditText().setText(name);
		}
	}
	
	
	/**
	 * A uid of 0 is treated as expired: the user is told to log in again, and the login button,
	 * disabled by onClick, is enabled again. Otherwise the saved uid and access token go to the
	 * activity's startLogin with 0 as its first argument. isPhoneReg is only added when true, so
	 * for other accounts it is absent rather than false.
	 */
	private void loginWithAccount(StoredUser userInfo) {
		
		if (userInfo.uid == 0) {
			ToastKKK.show(getActivity(), "用户信息过期，请重新登录");
			enableLoginButton();
		}else {
			JSONObject params = new JSONObject();
			try {
				params.put("uid", userInfo.uid);
				params.put("access_token", userInfo.accessToken);
				if (userInfo.isPhoneReg) {
					params.put("isPhoneReg", true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			loginActivity.startLogin(0,params);
		}
	}

	/**
	 * Only these four views are tagged and use this fragment as click listener; list rows get
	 * their own listeners in refreshAccountList.
	 */
	private void bindListeners(){
		backImageView.setTag(GO_CHOOSE);
		goBackTextView.setTag(GO_BACK);
		loginButton.setTag(DO_LOGIN);
		
		dropdownToggleView.setTag(CHANGE_ACCOUNT);
		accountInput.setRightEventEditTextListener(inputListener);
		
		goBackTextView.setOnClickListener(this);
		backImageView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		dropdownToggleView.setOnClickListener(this);
	}
	
	/**
	 * Opening first loads the row drawables, because refreshAccountList uses them, then rebuilds
	 * the rows from the current accounts list and flips the arrow down. Closing just hides the
	 * list and flips the arrow up. A tracking event is sent in both cases.
	 */
	private void toggleAccountList() {
		if (accountListContainer.getVisibility() == View.GONE) {
			loadDrawables();
			refreshAccountList();
			accountInput.getRightReetImg().setImageDrawable(arrowDownDrawable);
			accountListContainer.setVisibility(View.VISIBLE);
			
		}else {
			accountInput.getRightReetImg().setImageDrawable(arrowUpDrawable);
			accountListContainer.setVisibility(View.GONE);
		}

		K3TrackEventManager.getInstance().invokeTrackEvent(getActivity(), 5, 50905, "", "", "", "");


	}

	/**
	 * Rebuilds every row from scratch, so deletions and reordering show up each time the list
	 * opens.
	 */
	private void refreshAccountList() {
		accountListLayout.removeAllViews();
		
		// Row height defaults to 120 and copies the input field's layout height when that is a
		// fixed nonzero value. For example, a height of 96 gives 96-pixel rows and a list 384
		// pixels tall.
		int eachAccountItemHeight = 120;
		if (accountInput != null && accountInput.getLayoutParams() != null) {
			if (accountInput.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT
					&& accountInput.getLayoutParams().height != 0) {
				eachAccountItemHeight = accountInput.getLayoutParams().height;
			}
		}
		
		// The scroll area is fixed at four rows whatever the number of accounts, so fewer accounts
		// leave blank space and more must be scrolled.
		int listHeight = eachAccountItemHeight * 4;
		
		
		// 为每个账号添加条目。
		for (int i = 0; i < accounts.size(); i++) {
			
			final StoredUser account = accounts.get(i);
			
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
			View lineView = new View(getActivity());
			lineView.setLayoutParams(lineParams);
			lineView.setBackgroundColor(Color.parseColor("#B3B6B6B6"));
			// Index getChildCount()-1 inserts before the last child, and on an empty layout it is
			// -1, which appends. With two accounts the children end up as item1, line2, item2,
			// line1, and the add row is then appended after them.
			accountListLayout.addView(lineView, accountListLayout.getChildCount() - 1);
			
			// 获取每条数据的view。
			View itemView = inflater.inflate(ResUtils.getViewId(getActivity(), "kkk_layout_switch_account_item", "layout"), null);
			TextView accountNameText = (TextView) itemView.findViewById(ResUtils.getViewId(getActivity(), "kkk_tv_account_name", "id"));
			TextView hintText = (TextView) itemView.findViewById(ResUtils.getViewId(getActivity(), "kkk_tv_hint", "id"));
			ImageView deleteImg = (ImageView) itemView.findViewById(
					ResUtils.getViewId(getActivity(), "kkk_iv_account_delete", "id"));
			ImageView typeImg = (ImageView) itemView.findViewById(ResUtils.getViewId(getActivity(), "kkk_iv_login_type", "id"));
			
			String name = Utils.getUserNickName(account);
			
			// The icon mapping matches showAccount, except that unknown types fall back to the
			// account icon here instead of the phone icon.
			switch (account.loginType) {
			case 0://账号
			case 1:
				typeImg.setImageDrawable(accountNormalDrawable);
				break;
			case 2://手机号
			case 3:
				typeImg.setImageDrawable(phoneNormalDrawable);
				break;
			case 4://微信
				typeImg.setImageDrawable(wxNormalDrawable);
				break;
			default:
				typeImg.setImageDrawable(accountNormalDrawable);
				break;
			}
			if (name == null) {
				name = "";
			}
			accountNameText.setText(name);
			
			//登录次数最多的账号标注为经常登录
			if (mostUsedAccount != null && 
					account.userName.equals(mostUsedAccount.userName)) {
				// Rows are matched to the most-used account by userName, so every row with that
				// userName gets the label.
				hintText.setText("(经常登录)");
			}
			else {
				hintText.setText("");
			}
			
			
			deleteImg.setImageDrawable(deleteNormalDrawable);
			// A row click selects the account and a delete-icon click asks for confirmation; the
			// touch listener only swaps icons.
			itemView.setOnClickListener(new ItemClickListener(account));
			itemView.setOnTouchListener(new ItemTouchListener(account.loginType, typeImg, deleteImg));
			
			deleteImg.setOnClickListener(new DeleteClickListener(account));
			
			itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, eachAccountItemHeight));
			
			accountListLayout.addView(itemView, accountListLayout.getChildCount() - 1);
		}
		
		// 最后一条 添加账号的条目。
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, eachAccountItemHeight);
		// The add-account row is appended last, after all account rows and separator lines.
		View addView = inflater.inflate(ResUtils.getViewId(getActivity(), "kkk_layout_switch_account_item_add", "layout"),
				null);
		addView.setLayoutParams(lineParams);
		accountListLayout.addView(addView);

		// 这个条目的设置。
		addView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				K3TrackEventManager.getInstance().invokeTrackEvent(getActivity(), 5, 50906, "", "", "", "");
				// Sets the shared phoneRegFlag before switching to the login-choice screen, as the
				// other exits to that screen in this class also do.
				SessionManager.phoneRegFlag = true;
				loginActivity.switchFragment("LoginChoose");
			}
		});
		
		// 列表区域高度为四个条目的高度。
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight);
		accountListScrollView.setLayoutParams(listParams);
	}

	
	/**
	 * Shows the tapped row's account in the field and collapses the list.
	 */
	class ItemClickListener implements OnClickListener{
		StoredUser account;
		public ItemClickListener(StoredUser account) {
			 this.account = account;
		}

		@Override
		public void onClick(View v) {
			accountInput.getRightReetImg().setImageDrawable(arrowUpDrawable);
			showAccount(account);
			closeAccountList();
		}
	}
	
	/**
	 * Swaps the row's type and delete icons to their pressed versions on ACTION_DOWN and back on
	 * ACTION_UP or ACTION_CANCEL, using the same loginType mapping as refreshAccountList.
	 * Returning false leaves the event unconsumed, so the row's click listener still fires.
	 */
	class ItemTouchListener implements OnTouchListener{
		ImageView deleteIconView;
		ImageView typeIconView;
		int loginType;
		public ItemTouchListener(int loginType, ImageView type, ImageView deleteImg) {
			this.deleteIconView = deleteImg;
			this.typeIconView = type;
			this.loginType = loginType;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				deleteIconView.setImageDrawable(deletePressedDrawable);
				
				switch (loginType) {
				case 0:
				case 1:
					typeIconView.setImageDrawable(accountPressedDrawable);
					break;
				case 2:
				case 3:
					typeIconView.setImageDrawable(phonePressedDrawable);
					break;
				case 4:
					typeIconView.setImageDrawable(wxPressedDrawable);
					break;
				default:
					typeIconView.setImageDrawable(accountPressedDrawable);
					break;
				}
				
				
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				deleteIconView.setImageDrawable(deleteNormalDrawable);
				switch (loginType) {
				case 0:
				case 1:
					typeIconView.setImageDrawable(accountNormalDrawable);
					break;
				case 2:
				case 3:
					typeIconView.setImageDrawable(phoneNormalDrawable);
					break;
				case 4:
					typeIconView.setImageDrawable(wxNormalDrawable);
					break;
				
				default:
					typeIconView.setImageDrawable(accountNormalDrawable);
					break;
				}
				
				
				break;
			default:
				break;
			}
			return false;
		}
	}
	
	/**
	 * Builds its confirm dialog when the row is built, so each refresh creates one dialog per
	 * account; clicking the delete icon only shows it.
	 */
	class DeleteClickListener implements OnClickListener{
		public StoredUser account;
		public Dialog deleteDialog;
		
		public DeleteClickListener(StoredUser account) {
			this.account = account;
			this.deleteDialog = DialogHelper.newDeleteConfirmDialog(getActivity(), new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (deleteDialog != null) {
						deleteDialog.dismiss();
					}
					
					// The stored record is deleted by userName on a background thread, while the
					// in-memory list and the rows are updated immediately on the calling thread.
					ThreadManager.getInstance().execute(new Runnable() {
						@Override
						public void run() {
							UserHelper.deleteUserInfo(getActivity(), DeleteClickListener.this.account.userName);
						}
					});
					
					accounts.remove(DeleteClickListener.this.account);
					// Compared by reference: if the deleted account was the selected one, the
					// field is cleared and DO_LOGIN will not log in until another account is
					// picked.
					if (currentAccount == DeleteClickListener.this.account) {
						currentAccount = null;
						accountInput.getInputEditText().setText("");
					}
					refreshAccountList();
				}
			});
		}
		@Override
		public void onClick(View v) {
			deleteDialog.show();
		}
	}
	
	/**
	 * Each drawable is fetched only while its field is null, so after the first opening the cached
	 * instances are reused.
	 */
	private void loadDrawables() {
		
		if (wxNormalDrawable == null) {
			wxNormalDrawable = getActivity().getResources().getDrawable(
					ResUtils.getViewId(getActivity(), "kkk_switch_wx_n", "drawable"));
		}
		if (wxPressedDrawable == null) {
			wxPressedDrawable = getActivity().getResources().getDrawable(
					ResUtils.getViewId(getActivity(), "kkk_switch_wx_p", "drawable"));
		}
		if (accountNormalDrawable == null) {
			accountNormalDrawable = getActivity().getResources().getDrawable(
					ResUtils.getViewId(getActivity(), "kkk_switch_account_n", "drawable"));
		}
		if (accountPressedDrawable == null) {
			accountPressedDrawable = getActivity().getResources().getDrawable(
					ResUtils.getViewId(getActivity(), "kkk_switch_account_p", "drawable"));
		}
		if (phoneNormalDrawable == null) {
			phoneNormalDrawable = getActivity().getResources().getDrawable(
					ResUtils.getViewId(getActivity(), "kkk_switch_phone_n", "drawable"));
		}
		if (phonePressedDrawable == null) {
			phonePressedDrawable = getActivity().getResources().getDrawable(
					ResUtils.getViewId(getActivity(), "kkk_switch_phone_p", "drawable"));
		}
		if (deleteNormalDrawable == null) {
			deleteNormalDrawable = getActivity().getResources().getDrawable(
					ResUtils.getViewId(getActivity(), "kkk_switch_delete_n", "drawable"));
		}
		if (deletePressedDrawable == null) {
			deletePressedDrawable = getActivity().getResources().getDrawable(
					ResUtils.getViewId(getActivity(), "kkk_switch_delete_p", "drawable"));
		}
		
	}
	
	/**
	 * Returns true only when the list was open and has now been collapsed, so a caller can tell
	 * whether anything changed.
	 */
	public boolean closeAccountList() {
		if (accountListContainer.getVisibility() == View.VISIBLE) {
			accountInput.getRightReetImg().setImageDrawable(arrowUpDrawable);
			accountListContainer.setVisibility(View.GONE);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Does nothing before the views exist; it undoes the disable that onClick applies when
	 * DO_LOGIN starts a login.
	 */
	public void enableLoginButton() {
		if (loginButton != null) {
			loginButton.setEnabled(true);
		}
	}

	
	/**
	 * Attached to the account field in bindListeners; none of its callbacks changes any state.
	 */
	private final RightEventEditTextListener inputListener = new RightEventEditTextListener() {
		@Override
		public void onTextChanged(View v, CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void onViewClick(View v) {
			int code = 0;
			if (v.getTag() != null) {
				code = (Integer) v.getTag();
			}
			switch (code) {
			case GO_BACK:
			break;
			default:
				break;
			}
		}
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			
		}
		
		@Override
		public void beforeTextChanged(View v, CharSequence s, int start, int count, int after) {
			
			
		}
		
		@Override
		public void afterTextChanged(View v, Editable s) {
			
		}
	};


	/**
	 * Dispatches on the tag set in bindListeners, where each tag belongs to one view.
	 */
	@Override
	public void onClick(View v) {
		int code = 0;
		if (v.getTag() != null) {
			code = (Integer) v.getTag();
		}
		switch (code) {
		
		case CHANGE_ACCOUNT:
			toggleAccountList();
			break;
		case DO_LOGIN:
			K3TrackEventManager.getInstance().invokeTrackEvent(getActivity(), 5, 50903, "", "", "", "");
			// With no selected account, only the tracking event is sent. Otherwise the button is
			// disabled first, so repeated taps cannot start another login until enableLoginButton
			// is called.
			if (currentAccount != null) {
				v.setEnabled(false);
				loginWithAccount(currentAccount);
			}
			break;
		case GO_CHOOSE:
			
			// When the activity reports this fragment by name as the one shown, the back icon acts
			// as the system back key. Otherwise it collapses an open list first and only on a
			// later tap leaves for the login-choice screen.
			if(!TextUtils.isEmpty(loginActivity.showFragment) && loginActivity.showFragment.equals("LoginSwitchAccount")){
				loginActivity.onBackPressed();
			}else{
				K3TrackEventManager.getInstance().invokeTrackEvent(getActivity(), 5, 50902, "", "", "", "");
				if (accountListContainer.getVisibility() == View.VISIBLE) {
					closeAccountList();
				}else {
					SessionManager.phoneRegFlag = true;
					loginActivity.switchFragment("LoginChoose");
				}
			}
			break;
		// The text link follows the back icon's second path: collapse the list if it is open, else
		// go to the login-choice screen.
		case GO_BACK:
			K3TrackEventManager.getInstance().invokeTrackEvent(getActivity(), 5, 50904, "", "", "", "");
			if (accountListContainer.getVisibility() == View.VISIBLE) {
				closeAccountList();
			}else {
				SessionManager.phoneRegFlag = true;
				loginActivity.switchFragment("LoginChoose");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		
		// Loading runs only for the first view; later calls reuse rootView, accounts and listeners
		// as they were.
		if (rootView == null) {
			
			this.inflater = inflater;
			
			rootView = inflater.inflate(ResUtils.getViewId(getActivity(), "kkk_login_switch_account", "layout"), container, false);
			
			LogKKK.d("KKKCoreSession.currentUserId = " + SessionManager.currentSessionId);
			// 获取最新五个账号的数据。
			accounts = UserHelper.getLocalUserLimit5(getActivity());
			// 登录次数最多的账号。
			mostUsedAccount = UserHelper.getUserByMaxLoginCount(getActivity());
			
			if (accounts != null && accounts.size() > 0) {
				// 检查当前的用户是否在列表中，如果在的话，置顶。
				StoredUser current = null;
				// There is no break, so if several entries share the session uid the last one is
				// moved to the front. For example, with uids 7, 3, 9 and session uid 9 the order
				// becomes 9, 7, 3.
				for (StoredUser userInfo : accounts) {
					if (userInfo.uid == SessionManager.currentSessionId) {
						current = userInfo;
					}
				}
				
				if (current != null) {
					accounts.remove(current);
					accounts.add(0, current);
				}
			}else {
				// The saved sessions are used only when the local user list is null or empty. If
				// querySessions also returns null, accounts is left empty, so initViews shows nothing
				// and the list opens with only the add-account row.
				List<Session> sessions = SessionStore.getInstance(getActivity()).querySessions();
				accounts = new ArrayList<StoredUser>();
				if (sessions != null) {
					for (Session session : sessions) {
						accounts.add(StoredUser.fromSession(session));
					}
				}
			}
			
			// 没有记录时取存储中的会话
			if (mostUsedAccount == null) {
				// This fallback only decides which row gets the frequent-login label.
				mostUsedAccount = StoredUser.fromSession(SessionStore.getInstance(getActivity()).queryLastSession());
			}
			
			
			
			// initViews needs accounts ready to show the first one, and bindListeners needs the
			// views that initViews looked up.
			initViews(rootView);
			
			bindListeners();
			
			loginActivity = (LoginActivity) getActivity();
			
		}
		return rootView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The dropdown is collapsed when the fragment pauses, so it reopens closed, and the arrow
		// icon is reset with it.
		if (accountListContainer != null && accountListContainer.getVisibility() == View.VISIBLE) {
			closeAccountList();
		}
	}
	

}
