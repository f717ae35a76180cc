/*
 * Fetches a token and checks for updates through UserManager, each request with its own tag. On
 * code 1001, the token's permissions and value are merged into the cached user before the view
 * applies permissions, and an update result is handed to showUpdate. Other codes, apart from the
 * base 401 handling, are dropped without telling the view.
 */
package com.elmetia.mchsys.presenter;

import com.elmetia.mchsys.MyApplication;
import com.elmetia.mchsys.view.UpdateView;
import com.elmetia.mchsys.bean.Token;
import com.elmetia.mchsys.bean.User;
import com.elmetia.mchsys.manager.UserManager;

public class SystemSettingsPresenter extends BasePresenter {
    private UserManager systemApi;
    private UpdateView view;

    public SystemSettingsPresenter(UpdateView view) {
        super(view);
        this.view = view;
        this.systemApi = new UserManager();
    }

    public void setToken() {
        systemApi.fetchToken(new ResponseHandler("set_token"));
    }

    public void checkUpdate() {
        systemApi.checkUpdate(new ResponseHandler("check_update"));
    }

    @Override
    void onResult(String tag, int code, String msg) {
        if("set_token".equals(tag)) {
            if(code == 1001) {
                Token token = systemApi.token;
                // Relies on a user already cached by login. The token and permissions are merged
                // into it and re-cached before applyPermissions runs.
                User user = MyApplication.getInstance().dataCache.getUser();
                user.setPermissions(token.getPermissions());
                user.setToken(token.getToken());
                MyApplication.getInstance().dataCache.setUser(user);
                view.applyPermissions();
            }
        } else if("check_update".equals(tag)) {
            if(code == 1001) {
                // Reads the update that systemApi holds once the check has reported 1001.
                view.showUpdate(systemApi.update);
            }
        }
    }
}
