/*
 * Switches a button between enabled and disabled looks, setting the enabled flag, background
 * resource and text color together from the activity's resources.
 */
package com.elmetia.mchsys.ui;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.elmetia.mchsys.R;

public class ButtonStyler {

    private Activity activity;

    public ButtonStyler(Activity activity) {
        this.activity = activity;
    }

    /**
     * A disabled button gets resDisabled and the color_a2a2a2 text color; an enabled one gets
     * white text and resEnabled, so both states are always fully set.
     */
    public void applyState(EditText editText, Button button, boolean enabled, int resEnabled, int resDisabled) {
        if (enabled == false) {//不可用时
            //不可用
            button.setEnabled(false);

            //不可用时背景
            button.setBackgroundResource(resDisabled);

            //不可用时文字颜色
            button.setTextColor(activity.getResources().getColor(R.color.color_a2a2a2));
        } else {
            //可用
            button.setEnabled(true);

            //可用时文字颜色 - 白色
            button.setTextColor(activity.getResources().getColor(R.color.white));

            //可用时背景
            button.setBackgroundResource(resEnabled);
        }
    }

    public void applyState(Button button, boolean enabled, int resEnabled, int resDisabled) {
        applyState(null, button, enabled, resEnabled, resDisabled);
    }
}
