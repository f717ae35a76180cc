/*
 * Runs a two-step login: it first fetches a salt for the merchant and account, then sends the
 * login with that salt, a timestamp and the app's system string. Both steps use tagged
 * ResponseHandlers, and onResult routes each result by its tag. The loading indicator stays up
 * between the steps and is dismissed when the salt fetch fails or any login result arrives. On
 * success the user from UserManager is marked as logged in and cached in the application data
 * cache, and the merchant and account are saved to preferences.
 */
package com.elmetia.mchsys.presenter;

import com.elmetia.mchsys.MyApplication;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.view.LoginView;
import com.elmetia.mchsys.bean.User;
import com.elmetia.mchsys.beanforrequest.LoginUser;
import com.elmetia.mchsys.manager.UserApiManager;
import com.elmetia.mchsys.manager.UserManager;
import com.elmetia.mchsys.prefs.PreferenceStoreHolder;

public class LoginPresenter extends BasePresenter{

    private LoginView view;
    private UserApiManager userApi = new UserApiManager();
    private UserManager systemApi = new UserManager();
    /**
     * Read from the view in requestAuth and reused by sendLogin, so sendLogin is only valid after
     * requestAuth has run.
     */
    private LoginUser loginUser;
    public User user;

    public LoginPresenter(LoginView view) {
        super(view);
        this.view = view;
    }

    private void requestAuth() {
        loginUser = view.getLoginUser();
        view.showLoading(getContext().getString(R.string.logining));
        systemApi.fetchSalt(loginUser.getMerchant(), loginUser.getAccount(), new ResponseHandler("GetUserAuth"));
    }

    public void login() {
        requestAuth();
    }

    private void sendLogin(String salt) {
        systemApi.login(loginUser.getMerchant(), loginUser.getAccount(), loginUser.getPassword(), salt,
                System.currentTimeMillis(), getContext().getString(R.string.app_system),
                new ResponseHandler("Login"));
    }

    @Override
    void onResult(String tag, int code, String msg) {
        if("GetUserAuth".equals(tag)) {
            onAuthResult(code, msg);
        } else if("Login".equals(tag)) {
            view.dismissLoading();
            onLoginResult(code, msg);
        }
    }

    private void onAuthResult(int code, String msg){
        if (code == 1001) {
            // Reads the salt that systemApi holds once the fetch has reported 1001.
            sendLogin(systemApi.salt.getSalt());
        } else {
            view.dismissLoading();
            view.showToast(msg);
        }
    }

    private void onLoginResult(int code, String msg){
        if (code == 1001) {
        	
            user = systemApi.user;
            user.setLogin(true);
            MyApplication.getInstance().dataCache.setUser(user);
            
            // Only merchant and account are stored; the password is not written to preferences.
            PreferenceStoreHolder.getInstance().putString("merchant", loginUser.getMerchant());
            PreferenceStoreHolder.getInstance().putString("account", loginUser.getAccount());

            view.showToast (getContext().getString(R.string.pp_um_prompt_login_success));
            view.onLoginSuccess();
        } else {
            view.showToast (msg);
        }
    }
}
