/*
 * Holds one content view. After setContent, and optionally useWrapContent, build adds the view at
 * full width and either full or wrapped height; prepare clears the layout first.
 */
package com.elmetia.mchsys.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A fragment's frame around its inflated content, filling its parent or wrapping the content.
 */
public class FragmentLayout extends FrameLayout {

    private boolean wrapContent;
    private View content;

    public FragmentLayout(Context context) {
        super(context);
    }

    public void useWrapContent() {
        wrapContent = true;
    }

    public void setContent(View content) {
        this.content = content;
    }

    public void prepare() {
        removeAllViews();
    }

    public void build() {
        int height = wrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        // Adding null, or content that already has a parent (build called twice without prepare),
        // makes ViewGroup.addView throw.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }
}
