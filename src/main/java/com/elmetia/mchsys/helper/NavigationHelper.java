/*
 * Central entry for moving between screens and for the double-back exit gesture, kept as one eager
 * singleton so the last back-press time lasts across calls. navigate runs optional network and
 * login checks, then hands the URL, extras, request code and animation to UrlRouterBuilder and may
 * finish the caller. exitOnDoubleBack closes all activities through ActivityStack when two presses
 * fall within two seconds.
 */
package com.elmetia.mchsys.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.utils.AppUtils;
import com.elmetia.mchsys.ActivityStack;
import com.elmetia.mchsys.MyApplication;
import com.elmetia.mchsys.R;

public class NavigationHelper {

    private static NavigationHelper instance = new NavigationHelper();

    /**
     * -1 means no press recorded yet; otherwise it holds the millisecond time of the last press
     * that showed the exit hint.
     */
    long lastBackPressTime = -1;

    public static NavigationHelper getInstance() {
        return instance;
    }

    public Context getContext() {
        return MyApplication.getInstance();
    }


    /**
     * The short overloads keep customAnim true with zero animation ids, so they get the default
     * right-in, left-out transition.
     */
    public void navigate(Activity activity, String url) {
        navigate(activity, url, null, 0, false, false, false, true, 0, 0);
    }


    public void navigate(Activity activity, String url, Bundle bundle) {
        navigate(activity, url, bundle, 0, false, false, false, true, 0, 0);
    }

    public void navigate(Activity activity, String url, Bundle bundle, int enterAnim, int exitAnim) {
        navigate(activity, url, bundle, 0, false, false, false, true, enterAnim, exitAnim);
    }

    /**
     * A failed login check opens the login route with request code 1000 instead of the target, and
     * the requested URL is dropped. finishCurrent finishes the caller even when open returns
     * false, since that result is not checked.
     */
    public void navigate(Activity activity, String url, Bundle bundle, int requestCode, boolean finishCurrent, boolean checkNetwork, boolean checkLogin,
                         boolean customAnim, int enterAnim, int exitAnim) {
        // 网络检查
        if (checkNetwork && !AppUtils.isNetworkAvailable(activity)) {
            ToastHelper.show(activity, ResourceHelper.getString(R.string.network_error));
            return;
        }

        // 登录检查
        if (checkLogin && !MyApplication.getInstance().isLogin()) {
            UrlRouterBuilder.with(activity)
                    .withRequestCode(1000)
                    .open("activity://app/login");
            return;
        }

        UrlRouterBuilder builder = UrlRouterBuilder.with(activity).withExtras(bundle);

        // A value of 0 or below leaves the builder's default of -1, so no result is requested.
        if (requestCode > 0) {
            builder.withRequestCode(requestCode);
        }

        if (customAnim) {
            if (enterAnim > 0 && exitAnim > 0) {
                builder.withAnimation(enterAnim, exitAnim);
            } else {// 默认右进左出动画
                builder.withAnimation(R.anim.push_right_in, R.anim.push_left_out);
            }
        } else {
            // Zero ids make UrlRouterBuilder build no options bundle, leaving the system's own
            // transition.
            builder.withAnimation(0, 0);
        }

        builder.open(url);


        if (finishCurrent) {
            activity.finish();
        }

    }


    /**
     * app退出处理逻辑
     */
    public void exitOnDoubleBack(Activity activity) {
        if (lastBackPressTime == -1) {
            ToastHelper.show(activity, R.string.app_exit);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Example: a press at 0 ms shows the hint, a press at 1500 ms exits, while a press at
            // 2500 ms shows the hint again and restarts the two-second window.
            if (System.currentTimeMillis() - lastBackPressTime < 2000L) {
                ActivityStack.getInstance().finishAll();
            } else {
                ToastHelper.show(activity, R.string.app_exit);
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }

}
