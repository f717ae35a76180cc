/*
 * Chooses between the platform toast and the window-based toast, depending on whether the app may
 * post notifications, and forwards every ToastApi call to the chosen delegate. The first
 * constructor call runs the reflective permission check and caches the outcome in a static field;
 * every later instance reuses that cached choice.
 */
package com.elmetia.mchsys.helper.libs.toast;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ToastCompat implements ToastApi {

    //0 通知栏可用  1 通知栏不可用
    private static int cachedMode = -1;

    private ToastApi delegate;


    /**
     * 构造Toast
     */
    public ToastCompat(Context context) {
        this(context, null, -1);
    }

    /**
     * 根据通知是否允许选择系统Toast或Window实现的Toast
     */
    ToastCompat(Context context, String message, int duration) {
        // -1 means not yet checked. The value is never reset, so a permission change after the
        // first check does not alter later choices.
        if (cachedMode == -1) {
            cachedMode = isNotificationAllowed(context) ? 0 : 1;
        }

        if (cachedMode == 1) {
            // 1 means notifications are blocked, so the toast is drawn through WindowManager
            // instead of the platform toast.
            delegate = WindowToast.create(context, message, duration);
        } else {
            delegate = SystemToast.create(context, message, duration);
        }

    }

    @Override
    public ToastApi setGravity(int gravity, int xOffset, int yOffset) {
        // Returns the delegate rather than this, so any further chained calls go straight to the
        // underlying toast.
        return delegate.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public ToastApi setDuration(long duration) {
        return delegate.setDuration(duration);
    }

    @Override
    public ToastApi setView(View view) {
        return delegate.setView(view);
    }

    @Override
    public void show() {
        delegate.show();
    }


    /**
     * 反射判断Notification 是否允许
     */
    public static boolean isNotificationAllowed(Context context) {
        // The package name and uid identify this app to checkOpNoThrow.
        AppOpsManager appOpsMgr = (AppOpsManager) context
                .getSystemService(Context.APP_OPS_SERVICE);

        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClazz;
        boolean isAllowed = true;
        try {
            appOpsClazz = Class.forName(AppOpsManager.class.getName());
            // checkOpNoThrow and OP_POST_NOTIFICATION are looked up by reflection rather than
            // called directly.
            Method checkOpNoThrowMethod = appOpsClazz.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClazz.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the object passed to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // checkOpNoThrow returns a mode code, and only MODE_ALLOWED counts as allowed. Any
            // reflection failure is printed and leaves isAllowed at its default of true, so the
            // platform toast is chosen.
            isAllowed = ((int) checkOpNoThrowMethod.invoke(appOpsMgr, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAllowed;
    }


}
