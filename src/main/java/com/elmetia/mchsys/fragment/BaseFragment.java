/*
 * Base for the app's fragments: it inflates the subclass layout, wraps it in a FragmentLayout and
 * binds annotated view fields, then offers toast, loading-dialog and confirm-dialog helpers. The
 * view is built in onCreateView, but the confirm dialog is only created in onActivityCreated, so
 * the dialog helpers work only after that point. In release builds, onResume and onPause report
 * page start and end for pageName to the analytics agent.
 */
package com.elmetia.mchsys.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.elmetia.mchsys.MyApplication;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.bean.DevModel;
import com.elmetia.mchsys.bean.User;
import com.elmetia.mchsys.config.AppConfig;
import com.elmetia.mchsys.helper.NavigationHelper;
import com.elmetia.mchsys.helper.ProgressDialogHelper;
import com.elmetia.mchsys.helper.ToastHelper;
import com.elmetia.mchsys.helper.ViewInjector;
import com.elmetia.mchsys.ui.DialogHelper;
import com.elmetia.mchsys.view.FragmentLayout;
import com.umeng.analytics.MobclickAgent;

abstract class BaseFragment extends Fragment {
    public ViewInjector injector;
    protected FragmentLayout layout;
    public DialogHelper confirmDialog;
    /**
     * Read once in onCreateView, so setWrapContent must be called before super.onCreateView to
     * take effect, as the subclasses here do.
     */
    private boolean wrapContent = true;
    public InputMethodManager inputMethodManager=null;
    protected String pageName="BaseFragmentScreen";

    public abstract int getLayoutId();


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the view is returned inside the FragmentLayout
        // wrapper, not added to the container directly.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        layout = createContentLayout(rootView, wrapContent);
        injector = new ViewInjector();
        // Subclasses use their @ViewId fields without assigning them, so they depend on this call
        // running against the inflated root before onActivityCreated.
        injector.injectViews(this, rootView);
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        confirmDialog = new DialogHelper(getActivity());
    }

    public FragmentLayout createContentLayout(View rootView, boolean wrapContent) {
        FragmentLayout contentLayout = new FragmentLayout(getActivity());
        if (wrapContent) {
            contentLayout.useWrapContent();
        }
        contentLayout.setContent(rootView);
        contentLayout.prepare();
        contentLayout.build();
        return contentLayout;
    }

    public void setWrapContent(boolean wrapContent) {
        this.wrapContent = wrapContent;
    }



    public void showToast(String msg) {
        ToastHelper.show(getActivity(), msg);
    }

    public void showLoading(String msg) {
        ProgressDialogHelper.show(getActivity(), msg);
    }

    public void dismissLoading() {
        ProgressDialogHelper.dismiss();
    }

    public void showLoginExpired() {
        confirmDialog.showConfirm("登录以继续", "你的登录已过期,请重新登录", R.string.pp_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the cached user logged out and stores it back, then opens login and
                // finishes the host activity, so this screen is not left open behind it.
                User user = MyApplication.getInstance().dataCache.getUser();
                user.setLogin(false);
                MyApplication.getInstance().dataCache.setUser(user);
                NavigationHelper.getInstance().navigate(getActivity(), "activity://app/login");
                getActivity().finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported only for release builds, and both use the same pageName,
        // so each start has a matching end.
        if(AppConfig.buildModel==DevModel.RELEASE){
            MobclickAgent.onPageStart(pageName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(AppConfig.buildModel==DevModel.RELEASE){
            MobclickAgent.onPageEnd(pageName);
        }
    }
}
