/*
 * Shows short messages in a custom toast layout, using one shared toast object for the whole app.
 * A static initializer picks ToastCompat on API 19 and above and a plain Toast below. Every show
 * call inflates a fresh layout from the given activity, sets the text, places it and shows it on
 * whichever instance exists. Only top and center gravity are kept as given; any other value goes
 * to the bottom with a fixed dimension offset.
 */
package com.elmetia.mchsys.helper;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.utils.TextUtils2;
import com.elmetia.mchsys.MyApplication;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.helper.libs.toast.ToastCompat;

public class ToastHelper {

    /**
     * Exactly one of these two is non-null, chosen once by API level in the static block.
     */
    private static Toast toast;
    private static ToastCompat customToast;

    static {
        if (Build.VERSION.SDK_INT >= 19) {
            customToast = new ToastCompat(MyApplication.getInstance());
        } else {
            toast = new Toast(MyApplication.getInstance());
        }
    }

    /**
     * 弹出一个Toast
     */
    public static void show(Activity activity, int resID) {
        // Ids of 0 or below are ignored, so a caller can pass 0 for no message.
        if (resID > 0) {
            show(activity, ResourceHelper.getContext().getResources().getString(resID));
        }
    }

    /**
     * 弹出一个Toast
     */
    public static void show(Activity activity, String msg) {
        show(activity, msg, Gravity.BOTTOM);
    }

    /**
     * 弹出一个Toast
     */
    public static void show(Activity activity, String msg, int gravity) {
        // An empty message shows nothing.
        if (!TextUtils2.isEmpty(msg)) {
            // A new view is inflated on each call and set on the shared toast, so it always shows
            // the latest text.
            View layout = activity.getLayoutInflater().inflate(R.layout.toast_unity_bg, null);
            TextView tips = (TextView) layout.findViewById(R.id.tv_toast);
            if (customToast != null) {
                customToast.setView(layout);

                if (customToast == null) {
                    tips.setText(msg);
                } else {
                    tips.setText(msg);
                    customToast.setDuration(0L);
                }

                // Example: Gravity.LEFT is neither center nor top, so the toast appears at the
                // bottom, using the toast_bottom_y_offset dimension as its y offset.
                if (gravity == Gravity.CENTER || gravity == Gravity.TOP) {
                    customToast.setGravity(gravity, 0, 0);
                } else {
                    customToast.setGravity(Gravity.BOTTOM, 0, activity.getResources().getDimensionPixelSize(R.dimen.toast_bottom_y_offset));
                }
                customToast.show();
            } else {
                toast.setView(layout);
                if (toast == null) {
                    tips.setText(msg);
                } else {
                    tips.setText(msg);
                    toast.setDuration(Toast.LENGTH_SHORT);
                }

                if (gravity == Gravity.CENTER || gravity == Gravity.TOP) {
                    toast.setGravity(gravity, 0, 0);
                } else {
                    toast.setGravity(Gravity.BOTTOM, 0, activity.getResources().getDimensionPixelSize(R.dimen.toast_bottom_y_offset));
                }
                toast.show();
            }

        }
    }

}
