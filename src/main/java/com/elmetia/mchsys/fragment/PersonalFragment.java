/*
 * Shows the logged-in user's name, first role and mobile number from the app's data cache, and
 * handles the change-password and logout actions. The view is bound in onActivityCreated, after
 * the base class has injected the text fields. Logout asks for confirmation, marks the cached user
 * logged out and opens the login screen.
 */
package com.elmetia.mchsys.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.utils.ListUtils;
import com.elmetia.mchsys.MyApplication;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.bean.Role;
import com.elmetia.mchsys.bean.User;
import com.elmetia.mchsys.helper.NavigationHelper;
import com.elmetia.mchsys.helper.ViewInjector;

import java.util.List;

public class PersonalFragment extends BaseFragment {
    @ViewInjector.ViewId(viewId = R.id.tv_user_name)
    private TextView userNameText;
    @ViewInjector.ViewId(viewId = R.id.tv_user_role)
    private TextView userRoleText;
    @ViewInjector.ViewId(viewId = R.id.tv_user_mobile)
    private TextView userMobileText;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPlaceholder();
        bindUser();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must come before super.onCreateView, which reads the flag while building the wrapper
        // layout.
        setWrapContent(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initPlaceholder() {
    }

    private void bindUser() {
        User user = MyApplication.getInstance().dataCache.getUser();
        userNameText.setText(user.getName());
        List<Role> roles = user.getRoles();
        // Only the first role is shown; with no roles, the role text keeps whatever the layout
        // set.
        if (!ListUtils.isEmpty(roles)) {
            userRoleText.setText(roles.get(0).getName());
        }
        userMobileText.setText(user.getMobile());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal;
    }

    /**
     * Dispatches by the id passed in; ids other than the two handled do nothing.
     */
    public void onClick(int resId) {
        switch (resId) {
            case R.id.rl_update_password:
                NavigationHelper.getInstance().navigate(getActivity(), "activity://app/updatePwd");
                break;
            case R.id.rl_logout:
                confirmDialog.showConfirm(getString(R.string.pp_um_prompt_logout), R.string.pp_cancel, R.string.pp_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike showLoginExpired in the base class, this does not finish the host
                        // activity after opening login.
                        User user = MyApplication.getInstance().dataCache.getUser();
                        user.setLogin(false);
                        MyApplication.getInstance().dataCache.setUser(user);
                        NavigationHelper.getInstance().navigate(getActivity(), "activity://app/login");
                    }
                });
                break;
        }
    }
}
