/*
 * Acts as the splash screen. onCreate turns off immersive mode before the base setup and requests
 * permission with code 3. When onNetworkStateChanged is called, it initialises the device id in
 * the data cache and, after one second, opens the main or login route depending on the cached
 * user's login state.
 */
package com.elmetia.mchsys.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.apkfuns.logutils.LogUtils;
import com.elmetia.mchsys.MyApplication;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.helper.NavigationHelper;

public class WelcomeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_welcome;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setImmersive(false);
        super.onCreate(savedInstanceState);
        requestPermission(3);
    }

    private void navigateToNextPage() {
        if(MyApplication.getInstance().dataCache.getUser().isLogin()) {
            NavigationHelper.getInstance().navigate(WelcomeActivity.this, "activity://app/main");
        }
        else {
            NavigationHelper.getInstance().navigate(WelcomeActivity.this, "activity://app/login");
        }

        // Finishing here takes the splash out of the back stack, so Back on the next screen does
        // not return to it.
        finish();
    }

    @Override
    public void onNetworkStateChanged(int permission, boolean state) {
        super.onNetworkStateChanged(permission, state);
        MyApplication.getInstance().dataCache.initDeviceId();
        LogUtils.d("permision " + permission + state);
        // The Handler posts to the looper of the thread running this callback. The one-second
        // delay keeps the splash visible before navigation.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                navigateToNextPage();
            }
        }, 1000);
    }
}
