/*
 * Static shortcuts that read colors, strings, drawables and pixel sizes from the application
 * context supplied by NavigationHelper, so callers need no Context of their own; values come from
 * application-level resources, without any activity theme.
 */
package com.elmetia.mchsys.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceHelper {

    public static int getColor(int colorId) {
        return getContext().getResources().getColor(colorId);
    }

    public static String getString(int strId) {
        return getContext().getResources().getString(strId);
    }

    public static Drawable getDrawable(int drawableId) {
        return getContext().getResources().getDrawable(drawableId);
    }

    public static Context getContext() {
        return NavigationHelper.getInstance().getContext();
    }

    public static int getDimensionPixelSize(int resId) {
        return getContext().getResources().getDimensionPixelSize(resId);
    }

}
