/*
 * Builds the expanded floating ball menu as a horizontal LinearLayout exposed through contentView.
 * The constructor asks the callback for the item list once, turns each item into an icon-and-name
 * view, and lays out the row with the ball on the left. updateLayout later reorders the same views
 * for either side. Taps on the ball or on an item go back to the callback, which handles dismissal
 * and item actions.
 */
package cn.draritro.gamesdk.k3.ui.floatview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draritro.gamesdk.k3.util.ResUtils;
import cn.draritro.gamesdk.sdk.http.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 悬浮球展开的菜单：球的位置（点击收起）加一排菜单项（每项 50dp），球在左边时菜单项排在右侧，反之在左侧
 */
public class K3FloatingBallMenu {

    public View contentView;

    private final Context mContext;
    private final K3FloatingBallMenuCallback mCallback;
    private final LinearLayout mRootLayout;
    private final ImageView mBallView;
    /**
     * Built once in the constructor and reused by every updateLayout, so a changed item list needs
     * a new menu instance.
     */
    private final ArrayList<View> mItemViews = new ArrayList<View>();

    public K3FloatingBallMenu(Context context, K3FloatingBallMenuCallback callback) {
        mContext = context;
        mCallback = callback;
        mRootLayout = new LinearLayout(context);
        mRootLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRootLayout.setBackgroundResource(ResUtils.getViewId(context, "kkk_fw_menu_bg", "drawable"));
        mBallView = new ImageView(context);
        mBallView.setLayoutParams(new LinearLayout.LayoutParams(dip2Px(36f), dip2Px(36f)));
        mBallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu does not hide itself; the callback decides how to close it.
                mCallback.onDismissMenu();
            }
        });
        // Called from the constructor, so the callback must already be able to supply data. Each
        // item's list index becomes the position reported on click.
        ArrayList<K3FloatingBallMenuItem> items = mCallback.onInitMenuData();
        for (int i = 0; i < items.size(); i++) {
            mItemViews.add(createItemView(items.get(i), i));
        }
        contentView = mRootLayout;
        // Starts in the left-side arrangement; callers use updateLayout(false) when the ball is on
        // the right.
        updateLayout(true);
    }

    private View createItemView(final K3FloatingBallMenuItem item, final int position) {
        LinearLayout itemView = new LinearLayout(mContext);
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setGravity(Gravity.CENTER);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(dip2Px(50f), dip2Px(36f)));
        ImageView icon = new ImageView(mContext);
        icon.setLayoutParams(new LinearLayout.LayoutParams(dip2Px(18f), dip2Px(18f)));
        if (TextUtils.isEmpty(item.getIconUrl())) {
            // Without an icon URL, jump type "3" gets the user icon and every other type gets the
            // community icon.
            String iconName = "3".equals(item.getMenuJumpType()) ? "kkk_user_icon_img" : "kkk_fw_community_img";
            icon.setImageResource(ResUtils.getViewId(mContext, iconName, "drawable"));
        } else {
            ImageLoaderHelper.loadImage(mContext, icon, item.getIconUrl(), true);
        }
        TextView name = new TextView(mContext);
        name.setText(item.getName());
        name.setTextSize(10);
        name.setTextColor(Color.WHITE);
        name.setGravity(Gravity.CENTER);
        itemView.addView(icon);
        itemView.addView(name);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onMenuItemClick(item, position);
            }
        });
        return itemView;
    }

    /**
     * 按悬浮球所在的一侧重排：球在左时球位在最左，在右时在最右
     */
    public void updateLayout(boolean isLeft) {
        // Clearing first is required because the same child views are added again, and a view
        // cannot be added while it still has a parent.
        mRootLayout.removeAllViews();
        mBallView.setBackgroundResource(ResUtils.getViewId(mContext,
                isLeft ? "kkk_fw_def_full_left_img" : "kkk_fw_def_full_right_img", "drawable"));
        if (isLeft) {
            mRootLayout.addView(mBallView);
        }
        for (View itemView : mItemViews) {
            mRootLayout.addView(itemView);
        }
        if (!isLeft) {
            mRootLayout.addView(mBallView);
        }
    }

    private int dip2Px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 18dp at density
        // 2.75 gives 49.5, and adding 0.5 gives 50.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface K3FloatingBallMenuCallback {
        void onDismissMenu();

        void onMenuItemClick(K3FloatingBallMenuItem item, int position);

        ArrayList<K3FloatingBallMenuItem> onInitMenuData();
    }

    public static class K3FloatingBallMenuItem {
        /**
         * Immutable item data. getMenuJumpType picks the fallback icon, and the whole item is
         * handed back in onMenuItemClick.
         */
        private final String menuJumpType;
        private final String name;
        private final String iconUrl;
        private final String url;

        public K3FloatingBallMenuItem(String menuJumpType, String name, String iconUrl, String url) {
            this.menuJumpType = menuJumpType;
            this.name = name;
            this.iconUrl = iconUrl;
            this.url = url;
        }

        public String getMenuJumpType() {
            return menuJumpType;
        }

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
