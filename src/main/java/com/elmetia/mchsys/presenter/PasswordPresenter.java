/*
 * Changes a password in two steps. It fetches a salt for the merchant and account and stores it in
 * the request, then sends the current and confirmed passwords with that salt, a timestamp and the
 * request's system value. The request object from the view is kept in a field and shared by both
 * steps. The loading indicator spans both steps until the final result arrives or the salt fetch
 * fails.
 */
package com.elmetia.mchsys.presenter;

import com.elmetia.mchsys.R;
import com.elmetia.mchsys.view.UpdatePwdView;
import com.elmetia.mchsys.bean.Salt;
import com.elmetia.mchsys.beanforrequest.UpdatePwdRequest;
import com.elmetia.mchsys.helper.ResourceHelper;
import com.elmetia.mchsys.manager.UserManager;

public class PasswordPresenter extends BasePresenter{

    private UpdatePwdView view;

    private UserManager systemApi = new UserManager();

    private UpdatePwdRequest request;

    public PasswordPresenter(UpdatePwdView view) {
        super(view);
        this.view = view;
    }

    public void start() {
        loadSaltAndAuth();
    }

    private void sendNewPassword() {
        UpdatePwdRequest data = request;
        systemApi.updatePassword(data.getMerchant(), data.getAccount(), data.getCurrentPwd(),
                data.getConfirmPwd(), data.getSalt(), System.currentTimeMillis(), data.getSystem(), new ResponseHandler("setPwd"));
    }

    private void loadSaltAndAuth() {
        request = view.getUpdatePwdRequest();
        view.showLoading(ResourceHelper.getString(R.string.pp_waiting));
        systemApi.fetchSalt(request.getMerchant(), request.getAccount(), new ResponseHandler("GetUserAuth"));
    }

    private void onAuthResult(int code, String msg){
        if (code == 1001) {
            Salt response = systemApi.salt;
            // Must be set before sendNewPassword, which reads the salt back from the same request.
            request.setSalt(response.getSalt());
            sendNewPassword();
        } else {
            view.dismissLoading();
            view.showToast(msg);
        }
    }

    private void onPasswordResult(int code, String msg) {
        if (code == 1001) {
            view.showToast(ResourceHelper.getString(R.string.pp_pwd_update_success));
            view.onPwdUpdated();
        } else {
            view.showToast(msg);
        }
        // Dismissed after either outcome; on success this happens after onPwdUpdated.
        view.dismissLoading();
    }

    @Override
    void onResult(String tag, int code, String msg) {
        if("GetUserAuth".equals(tag)) {
            onAuthResult(code, msg);
        } else if("setPwd".equals(tag)) {
            onPasswordResult(code, msg);
        }
    }
}
