/*
 * Wraps one platform Toast that is created up front with empty text. Every setter forwards to it
 * and returns this, so calls can be chained; create builds a centred toast with a given message
 * and duration.
 */
package com.elmetia.mchsys.helper.libs.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Toast
 */
public class SystemToast implements ToastApi {

    private Toast toast;
    private Context context;

    public SystemToast(Context context) {
        this.context = context;
        // The Toast exists from construction onward, so every setter works on the same instance
        // that show later displays.
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    @Override
    public ToastApi setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    @Override
    public ToastApi setDuration(long duration) {
        // Toast accepts only its own int duration codes, so the long is narrowed here; WindowToast
        // reads the same value as 0, 1 or milliseconds.
        toast.setDuration((int) duration);
        return this;
    }

    @Override
    public ToastApi setView(View view) {
        toast.setView(view);
        return this;
    }

    public ToastApi setText(String message) {
        toast.setText(message);
        return this;
    }

    @Override
    public void show() {
        if (null != toast) {
            toast.show();
        }
    }

    /**
     * Text, duration and gravity are applied in this order on a fresh instance, so each call
     * returns a new centred toast.
     */
    public static ToastApi create(Context context, String message, long duration) {
        return new SystemToast(context)
                .setText(message)
                .setDuration(duration)
                .setGravity(Gravity.CENTER, 0, 0);

    }
}
