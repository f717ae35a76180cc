/*
 * Login screen: prefills merchant and account from the preference store, hands the login to
 * LoginPresenter when the login button is clicked, and implements the LoginView calls getLoginUser
 * and onLoginSuccess.
 */
package com.elmetia.mchsys.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.elmetia.mchsys.R;
import com.elmetia.mchsys.beanforrequest.LoginUser;
import com.elmetia.mchsys.helper.NavigationHelper;
import com.elmetia.mchsys.helper.ResourceHelper;
import com.elmetia.mchsys.helper.ViewInjector.ViewId;
import com.elmetia.mchsys.prefs.PreferenceStoreHolder;
import com.elmetia.mchsys.presenter.LoginPresenter;
import com.elmetia.mchsys.view.LoginView;

/**
 * 登录页: merchant code, account and password; merchant and account of the last login are
 * filled in.
 */
public class LoginActivity extends BaseActivity implements LoginView {

    /**
     * Bound by BaseActivity.onCreate through the annotations, so these fields are non-null only
     * after super.onCreate returns.
     */
    @ViewId(viewId = R.id.edt_merchant) private EditText merchantEdit;
    @ViewId(viewId = R.id.edt_account) private EditText accountEdit;
    @ViewId(viewId = R.id.edt_password) private EditText passwordEdit;
    private LoginPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.act_login;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, once the annotated fields are bound.
        presenter = new LoginPresenter(this);
        showTitle(getString(R.string.pp_login), true);
        contentLayout.getToolBar().setBackgroundColor(ResourceHelper.getColor(R.color.app_main_color));
        // Keys "merchant" and "account" default to "", so a first launch shows empty fields; the
        // password is never prefilled.
        merchantEdit.setText(PreferenceStoreHolder.getInstance().getString("merchant", ""));
        accountEdit.setText(PreferenceStoreHolder.getInstance().getString("account", ""));
    }

    public void onClick(View v) {
        // Only the login button is handled; clicks from other ids are ignored.
        if (v.getId() == R.id.btn_login) {
            presenter.login();
        }
    }

    @Override
    public LoginUser getLoginUser() {
        LoginUser user = new LoginUser();
        // Merchant and account are trimmed, so " A01 " becomes "A01"; the password is taken as
        // typed, so any spaces in it count.
        user.setMerchant(merchantEdit.getText().toString().trim());
        user.setAccount(accountEdit.getText().toString().trim());
        user.setPassword(passwordEdit.getText().toString());
        return user;
    }

    @Override
    public void onLoginSuccess() {
        NavigationHelper.getInstance().navigate(this, "activity://app/main");
        // Finishing removes the login screen, so pressing back on the main screen does not return
        // to it.
        finish();
    }
}
