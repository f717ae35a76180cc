/*
 * A white, centered TextView that showError attaches to the activity's content the first time it
 * is called, filling the screen above what is already there. Later calls only change its text and
 * tap action and make it visible.
 */
package com.elmetia.mchsys.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmetia.mchsys.R;
import com.elmetia.mchsys.helper.ResourceHelper;

/**
 * A full-screen error message over the activity; a tap on it runs the given action.
 */
public class EmptyView extends TextView {

    /**
     * It needs an Activity, since showError casts the context back in order to add itself.
     */
    public EmptyView(Activity activity) {
        super(activity);
        setGravity(Gravity.CENTER);
        setBackgroundColor(ResourceHelper.getColor(R.color.white));
        setTextColor(ResourceHelper.getColor(R.color.color_4a4a4a));
    }

    public void showError(String msg, OnClickListener action) {
        setText(msg);
        setOnClickListener(action);
        if (getParent() == null) {
            ((Activity) getContext()).addContentView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setVisibility(VISIBLE);
    }
}
