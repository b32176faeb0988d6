/*
 * Base for the center pages. On attach it binds the host activity as the page switcher, it reads a
 * page's DATA map from its arguments, and it reports the page as selected on each resume.
 * Subclasses handle button clicks through the inherited onClick and may override onBackPressed.
 */
package cn.draritro.gamesdk.k3.center.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.HashMap;

/**
 * 个人中心各页面的基类：页面通过 fragmentSwitcher（所在的 K3CenterActivity）切换页面、返回或关闭
 */
public abstract class K3BaseFragment extends Fragment implements View.OnClickListener {

    protected K3BaseFragmentCallback fragmentSwitcher;

    public interface K3BaseFragmentCallback {
        void onActivityFinish();

        void onAttachNormalFragment(int type);

        void onAttachSpecialFragment(int type, HashMap<String, Object> extra);

        /**
         * 页面创建视图时通知，用于更新标题
         */
        void onCreateView(K3BaseFragment fragment);

        void onPopFragment(String backName, int targetFragment);

        void setSelectedFragment(K3BaseFragment fragment);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Routes the Activity callback to the Context overload, so either attach path binds the
        // switcher.
        onAttach((Context) activity);
    }

    public void onAttach(Context context) {
        // The host must implement K3BaseFragmentCallback, or this cast throws ClassCastException.
        fragmentSwitcher = (K3BaseFragmentCallback) context;
    }

    public Context getContext() {
        // Returns the host activity, which is null while the page is detached.
        return getActivity();
    }

    /**
     * 打开页面时带来的数据（newInstance 的 DATA），没有时为空表
     */
    @SuppressWarnings("unchecked")
    protected HashMap<String, Object> getData() {
        // Example: newInstance without data stores null under DATA, so a fresh empty map is
        // returned; that map is new on each call, so writes to it are not kept.
        HashMap<String, Object> data = getArguments() == null ? null : (HashMap<String, Object>) getArguments().getSerializable("DATA");
        return data == null ? new HashMap<String, Object>() : data;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the page comes back into view, which keeps the host's current page in
        // step.
        fragmentSwitcher.setSelectedFragment(this);
    }

    /**
     * @return true 表示页面自己处理了返回键
     */
    public boolean onBackPressed() {
        // Returning false lets the host activity handle the back key.
        return false;
    }

    @Override
    public void onClick(View v) {
    }
}
