/*
 * Shows the signed-in account's name, account ID, bind ID and avatar from
 * SessionManager.currentSession, with a grid of feature entries below them. Clicks lead to
 * tracking events, a clipboard copy, re-login or other fragments through fragmentSwitcher.
 * onCreateView runs setup in a fixed order: bind views, fill user info (which also sets
 * hasMobile), attach button listeners, build the feature list, then request fresh user info from
 * the server. Header buttons share the fragment's onClick and are told apart by integer tags. Grid
 * entries carry a feature id in FeatureInfo, and both trackFeatureClick and the adapter's click
 * handler switch on that id. Clicks on features 4000 and 6000 may first show a confirm dialog
 * before a special fragment is attached with a FROM_TYPE map.
 */
package cn.draritro.gamesdk.k3.center.fragment.account;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draritro.gamesdk.base.track.K3TrackEventManager;
import cn.draritro.gamesdk.k3.KKKCoreManager;
import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.center.fragment.K3BaseFragment;
import cn.draritro.gamesdk.k3.entity.init.BuoyMenuItem;
import cn.draritro.gamesdk.sdk.http.GameApi;
import cn.draritro.gamesdk.sdk.http.HttpResponse;
import cn.draritro.gamesdk.sdk.http.ImageLoaderHelper;
import cn.draritro.gamesdk.sdk.http.ResponseCallback;
import cn.draritro.gamesdk.k3.ui.DialogHelper;
import cn.draritro.gamesdk.k3.ui.TipsDialog;
import cn.draritro.gamesdk.k3.util.ResUtils;
import cn.draritro.gamesdk.k3.util.ToastKKK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 账号中心主页面
 */
public class AccountCenterFragment extends K3BaseFragment {
    /**
     * Stored in onAttach, which runs before onCreateView, so every resource lookup, toast and
     * dialog below can use it.
     */
    private Context context;
    //用户名
    private TextView accountText;
    //账号ID
    private TextView accountIdText;
    //绑定ID
    private TextView bindIdText;
    //复制绑定iD
    private TextView copyBindIdText;
    //切换账号按钮
    private Button changeAccountButton;
    //账号管理按钮
    private Button accountManagerButton;
    //功能集合
    private GridView featureGrid;
    //功能集合
    private List<FeatureInfo> featureList;
    //头像
    private ImageView iconView;

    //是否绑定了手机
    private boolean hasMobile = false;
    //绑定手机号提示框
    private TipsDialog bindPhoneDialog;
    //绑定手机号提示才能修改密码框
    private TipsDialog bindPwdDialog;

    /**
     * Creates the fragment with typeId stored under the "TYPE" argument key; the argument Bundle
     * is kept when the system recreates the fragment.
     */
    public static AccountCenterFragment newInstance(int typeId) {
        Bundle args = new Bundle();
        args.putInt("TYPE", typeId);
        AccountCenterFragment fragment = new AccountCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * 监听到按下了返回按键
     *
     * @return true表示将按键消息拦截，false表示不拦截
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        // Views without a tag are ignored. The tags 1000, 2000 and 3000 are set in
        // bindClickListeners, and any other Integer tag matches no case and does nothing; a tag
        // that is not an Integer would fail the cast.
        if (v.getTag() == null) {
            return;
        }
        switch ((int) v.getTag()) {
            //复制绑定id
            case 1000:
                // Copies the current session's bind ID as a plain-text clip with an empty label.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("", SessionManager.currentSession.getBindId()));
                ToastKKK.show(context, "复制绑定ID成功");
                break;
            //切换账号，重新登录
            case 2000:
                // Both tracking events are sent before the activity is finished and reLogin is
                // called; reLogin receives fromPage and toPage, both set to AccountCenter.
                K3TrackEventManager.getInstance().invokeTrackEvent(context, 4,
                        40109, SessionManager.defaultUserId);
                K3TrackEventManager.getInstance().invokeTrackEvent(context, 5, 50901,
                        "","","","0");
                fragmentSwitcher.onActivityFinish();
                HashMap<String, String> map =  new HashMap();
                map.put("fromPage","AccountCenter");
                map.put("toPage","AccountCenter");
                KKKCoreManager.getInstance().reLogin(getActivity(),map);
                break;
            //跳转到账号管理页面
            case 3000:
                // Tracks the click, then asks fragmentSwitcher to attach the normal fragment with
                // id 9000.
                K3TrackEventManager.getInstance().invokeTrackEvent(context, 4,
                        40110, SessionManager.defaultUserId);
                fragmentSwitcher.onAttachNormalFragment(
                        9000
                );
                break;
        }
    }

    /**
     * 创建视图
     *
     * @param inflater           布局加载器
     * @param container          父视图容器
     * @param savedInstanceState 上一次的状态
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentSwitcher.onCreateView(this);
        View view = inflater.inflate(ResUtils.getViewId(context, "kkk_account_center_panel", "layout"), container, false);
        // Every later setup step reads SessionManager.currentSession, so with no session the
        // fragment shows a toast, finishes its activity and returns the inflated but unbound
        // layout.
        if (SessionManager.currentSession == null) {
            ToastKKK.show(getContext(), "用户信息过期，请重新登录");
            getActivity().finish();
            return view;
        }
        // Order matters: bindViews must fill the view fields before they are written.
        // updateUserInfo sets hasMobile, which initFeatureList then uses to choose between entry
        // ids 3000 and 3001.
        bindViews(view);
        updateUserInfo();
        bindClickListeners();
        initFeatureList();
        fetchUserInfo();
        return view;
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        String userName = SessionManager.currentSession.userName;
        String nickName = null;
        if (!TextUtils.isEmpty(SessionManager.currentSession.nickName)) {
            nickName = SessionManager.currentSession.nickName;
        }
        // An empty nickname is treated like none. userName "abc" with nickName "Bob" gives
        // 账号：abc(Bob), and with nickName "" it gives 账号：abc.
        if (nickName != null) {
            accountText.setText("账号：" + userName + "(" + nickName + ")");
        } else {
            accountText.setText("账号：" + userName);
        }
        accountIdText.setText("账号ID：" + SessionManager.currentSession.sessionId);
        bindIdText.setText("绑定ID：" + SessionManager.currentSession.getBindId());
        copyBindIdText.setText(Html.fromHtml("<u>复制</u>"));//设置下划线
        // A null or empty faceUrl shows the bundled default avatar; otherwise the image is loaded
        // from the URL.
        if (SessionManager.currentSession.faceUrl == null || TextUtils.isEmpty(SessionManager.currentSession.faceUrl)) {
            iconView.setImageResource(ResUtils.getViewId(context, "kkk_user_icon_img", "drawable"));
        } else {
            ImageLoaderHelper.loadImage(getContext(), iconView, SessionManager.currentSession.faceUrl, true);
        }
        // hasMobile is true only for a non-empty mobile; the grid click handler recomputes it
        // before each dispatch.
        hasMobile = !TextUtils.isEmpty(SessionManager.currentSession.mobile);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls destroyView on the ZoneInfoManager, SexInfoManager and OccupationInfoManager
        // instances obtained with this fragment's context when the view is torn down.
        ZoneInfoManager.getInstance(context).destroyView();
        SexInfoManager.getInstance(context).destroyView();
        OccupationInfoManager.getInstance(context).destroyView();
    }

    /**
     * 点击功能id的事件埋点
     */
    private void trackFeatureClick(int id) {
        // An unknown feature id still sends a track event, with id -1.
        int eventId = -1;
        switch (id) {
            case 2000:
                eventId = 40102;
                break;
            case 3000:
            case 3001:
                eventId = 40103;
                // The phone entry also sends an extra type-5 event before the common one.
                K3TrackEventManager.getInstance().invokeTrackEvent(context, 5, 50301
                ,"","2","","");
                break;
            case 4000:
                eventId = 40104;
                break;
            case 5000:
                eventId = 40105;
                break;
            case 6000:
                eventId = 40106;
                break;
            case 7000:
                eventId = 40108;
                break;
            case 8000:
                eventId = 40107;
                break;
        }
        // Each call ends with exactly one type-4 event for defaultUserId. For example, id 6000
        // sends 40106, while 3001 sends 50301 first and then 40103.
        K3TrackEventManager.getInstance().invokeTrackEvent(context, 4,
                eventId, SessionManager.defaultUserId);
    }

    /**
     * 绑定控件
     */
    private void bindViews(View view) {
        // Each view is found by resource name through ResUtils. All eight must exist in the
        // kkk_account_center_panel layout, since the fields are used later without null checks.
        accountText = (TextView) view.findViewById(ResUtils.getViewId(context, "kkk_user_account", "id"));
        accountIdText = (TextView) view.findViewById(ResUtils.getViewId(context, "kkk_user_account_id", "id"));
        bindIdText = (TextView) view.findViewById(ResUtils.getViewId(context, "kkk_user_bind_id", "id"));
        copyBindIdText = (TextView) view.findViewById(ResUtils.getViewId(context, "kkk_copy_bind_id", "id"));
        changeAccountButton = (Button) view.findViewById(ResUtils.getViewId(context, "kkk_change_account", "id"));
        accountManagerButton = (Button) view.findViewById(ResUtils.getViewId(context, "kkk_account_manager", "id"));
        featureGrid = (GridView) view.findViewById(ResUtils.getViewId(context, "kkk_feature_group", "id"));
        iconView = (ImageView) view.findViewById(ResUtils.getViewId(context, "kkk_user_icon", "id"));
    }

    /**
     * 获取用户信息
     */
    private void fetchUserInfo() {
        // Runs after the screen has been filled from the cached session, and only a response with
        // code 0 and non-empty data is applied.
        GameApi.fetchUserInfo(getContext(), new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.code == 0 && !TextUtils.isEmpty(response.data)) {
                    // The raw response data goes to the session's updateAccountInfo. Afterwards
                    // only the avatar is reloaded here; the text fields keep the values set by
                    // updateUserInfo.
                    SessionManager.currentSession.updateAccountInfo(response.data);
                    if (!TextUtils.isEmpty(SessionManager.currentSession.faceUrl))
                        ImageLoaderHelper.loadImage(getContext(), iconView, SessionManager.currentSession.faceUrl, true);
                }
            }
        });
    }

    /**
     * 初始化功能列表
     */
    private void initFeatureList() {
        featureList = new ArrayList<>();
        String title = "精选";
        // Each menu item with type "1" adds one entry with id 2000. title carries over between
        // items: a non-empty label replaces it, and an empty one reuses the previous title, which
        // starts as 精选.
        List<BuoyMenuItem> buoyMenuItems = KKKCoreManager.getInstance().getInitKKK().buoy.menuItems;
        for (BuoyMenuItem menuItem:buoyMenuItems){
            if (menuItem.type.equals("1")){
                if (!TextUtils.isEmpty(menuItem.label))
                    title = menuItem.label;
                featureList.add(new FeatureInfo(2000, ResUtils.getViewId(context, "kkk_fw_community_img", "drawable"), title));
            }
        }
        // The phone entry is always present. Its id is 3000 when a mobile number is bound and 3001
        // otherwise, with the same icon and title in both cases.
        if (hasMobile)
            featureList.add(new FeatureInfo(3000, ResUtils.getViewId(context, "kkk_phone_img", "drawable"), "绑定手机号"));
        else
            featureList.add(new FeatureInfo(3001, ResUtils.getViewId(context, "kkk_phone_img", "drawable"), "绑定手机号"));
        // The next four entries are fixed. With one type-1 menu item and show_charge_limit not 1,
        // the grid holds six entries: community, phone, real name, customer service, password and
        // device.
        featureList.add(new FeatureInfo(4000, ResUtils.getViewId(context, "kkk_real_name_img", "drawable"), "实名认证"));
        featureList.add(new FeatureInfo(5000, ResUtils.getViewId(context, "kkk_contact_gm_img", "drawable"), "联系客服"));
        featureList.add(new FeatureInfo(6000, ResUtils.getViewId(context, "kkk_modify_password_img", "drawable"), "修改密码"));
        featureList.add(new FeatureInfo(7000, ResUtils.getViewId(context, "kkk_my_device_img", "drawable"), "我的设备"));
        // The charge-limit entry is added only when show_charge_limit equals exactly 1.
        if (SessionManager.currentSession.show_charge_limit == 1)
            featureList.add(new FeatureInfo(8000, ResUtils.getViewId(context, "kkk_charge_limit_img", "drawable"), "充值限额"));
        featureGrid.setAdapter(new AccountCenterAdapter(context, featureList));
    }

    /**
     * 绑定事件监听
     */
    private void bindClickListeners() {
        // These tags are the values onClick switches on, so they must stay in step with its case
        // labels.
        copyBindIdText.setTag(1000);
        changeAccountButton.setTag(2000);
        accountManagerButton.setTag(3000);
        copyBindIdText.setOnClickListener(this);
        changeAccountButton.setOnClickListener(this);
        accountManagerButton.setOnClickListener(this);
    }

    /**
     * One grid entry. id selects both the tracking event and the click action, iconRes is a
     * drawable resource id, and title is the label text.
     */
    private class FeatureInfo {
        int id;
        int iconRes;
        String title;

        FeatureInfo(int id, int iconRes, String title) {
            this.id = id;
            this.iconRes = iconRes;
            this.title = title;
        }

        int getId() {
            return id;
        }

        int getIconRes() {
            return iconRes;
        }

        String getTitle() {
            return title;
        }
    }

    /**
     * Adapts featureList to the grid; entries are looked up by position, and item ids are simply
     * the positions.
     */
    private class AccountCenterAdapter extends BaseAdapter {
        Context context;
        List<FeatureInfo> features;
        /**
         * These fields belong to the adapter and shadow the fragment's iconView, so the writes in
         * getView never touch the avatar view.
         */
        ImageView iconView;
        TextView descView;

        public AccountCenterAdapter(Context context, List<FeatureInfo> features) {
            this.context = context;
            this.features = features;
        }

        @Override
        public int getCount() {
            return features.size();
        }

        @Override
        public Object getItem(int position) {
            return features.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final FeatureInfo feature = features.get(position);
            // Each call inflates a new item view, sets the entry's icon and title, and attaches a
            // click listener that captures this entry.
            View root = View.inflate(context, ResUtils.getViewId(context, "kkk_account_center_item", "layout"), null);
            iconView = (ImageView) root.findViewById(ResUtils.getViewId(context, "kkk_ac_item_icon", "id"));
            descView = (TextView) root.findViewById(ResUtils.getViewId(context, "kkk_ac_item_desc", "id"));
            iconView.setImageResource(feature.getIconRes());
            descView.setText(feature.getTitle());
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recomputed at click time so that a mobile number bound after the grid was
                    // built is seen here; the entry id chosen in initFeatureList does not change.
                    hasMobile = !TextUtils.isEmpty(SessionManager.currentSession.mobile);
                    // Tracked by feature id, not grid position, which optional items shift.
                    trackFeatureClick(feature.getId());
                    // data carries FROM_TYPE to the special fragment and is captured by the dialog
                    // listeners below.
                    final HashMap<String, Object> data = new HashMap();
                    switch (feature.getId()) {
                        case 4000: //实名认证
                            // A positive age means real-name registration is already done, so only
                            // a toast is shown.
                            if (SessionManager.currentSession.age > 0) {
                                ToastKKK.show(getContext(), "已完成实名登记");
                                break;
                            }
                            data.put("FROM_TYPE", 4000);
                            if (hasMobile) {
                                if (SessionManager.currentSession.age <= 0) {
                                    fragmentSwitcher.onAttachNormalFragment(feature.getId());
                                } else {
                                    ToastKKK.show(getContext(), "已完成实名登记");
                                }
                            } else {
                                // The bind-phone dialog is built once and reused. Its listener
                                // keeps the data map from the first click, which always holds
                                // FROM_TYPE 4000.
                                if (bindPhoneDialog == null) {
                                    bindPhoneDialog = DialogHelper.newBindPhoneConfirmDialog(AccountCenterFragment.this.context, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (bindPhoneDialog != null) {
                                                bindPhoneDialog.dismiss();
                                            }
                                            fragmentSwitcher.onAttachSpecialFragment(
                                                    3001,
                                                    data
                                            );
                                        }
                                    });
                                }
                                bindPhoneDialog.show();
                            }
                            break;
                        case 6000: //修改密码
                            data.put("FROM_TYPE", 6000);
                            String tipText = "", confirmText = "";
                            if (hasMobile) {
                                tipText = "请先验证手机，再进行修改密码";
                                confirmText = "立即验证";
                            } else {
                                tipText = "请先绑定手机，再进行修改密码";
                                confirmText = "立即绑定";
                            }
                            // Unlike the bind-phone dialog, this one is rebuilt on every click
                            // because its tip and button text depend on hasMobile. Confirming
                            // opens special fragment 3002 when a mobile is bound and 3001 when
                            // none is, passing FROM_TYPE 6000 either way.
                            bindPwdDialog = DialogHelper.newBindPhoneConfirmByPwdDialog(AccountCenterFragment.this.context, tipText, confirmText, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (bindPwdDialog != null) {
                                        bindPwdDialog.dismiss();
                                    }
                                    if (hasMobile)
                                        fragmentSwitcher.onAttachSpecialFragment(
                                                3002,
                                                data
                                        );
                                    else
                                        fragmentSwitcher.onAttachSpecialFragment(
                                                3001,
                                                data
                                        );
                                }
                            });
                            bindPwdDialog.show();
                            break;
                        default:
                            // Every other id, such as 2000, 3000, 3001, 5000, 7000 and 8000, is
                            // passed straight to onAttachNormalFragment.
                            fragmentSwitcher.onAttachNormalFragment(feature.getId());
                            break;
                    }
                }
            });
            return root;
        }
    }
}
