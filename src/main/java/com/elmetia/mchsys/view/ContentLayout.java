/*
 * Builds an activity's frame in code: a vertical stack of an optional toolbar and a body that
 * takes all the remaining height. setContent fills the body with the screen's view and puts the
 * dim layer above it. The layer starts GONE, and showLayer, hideLayer and onSlide control it while
 * a menu is open.
 */
package com.elmetia.mchsys.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elmetia.mchsys.R;

/**
 * An activity's frame: the toolbar above the screen's content, and a dim layer over the content
 * that follows a drop-down menu (shown while the menu is open, tapped to close it).
 */
public class ContentLayout extends LinearLayout {

    private final Toolbar toolBar;
    private final FrameLayout body;
    private final RelativeLayout hiddenLayer;

    public ContentLayout(Context context, boolean showToolbar) {
        super(context);
        setOrientation(VERTICAL);
        toolBar = new Toolbar(context);
        // A hidden toolbar is GONE rather than INVISIBLE, so it takes no space and the body starts
        // at the top.
        toolBar.setVisibility(showToolbar ? VISIBLE : GONE);
        addView(toolBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        body = new FrameLayout(context);
        // Height 0 with weight 1 makes the body fill whatever height the toolbar leaves.
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        hiddenLayer = new RelativeLayout(context);
        // The layer gets the id rl_hidden so it can also be found by id.
        hiddenLayer.setId(R.id.rl_hidden);
        // Partly transparent black, so the content stays visible behind the dim layer.
        hiddenLayer.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        hiddenLayer.setVisibility(GONE);
    }

    public void setContent(View content) {
        // Clears the old content and the layer, so calling setContent again never adds the layer
        // twice.
        body.removeAllViews();
        body.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // The layer is added after the content, so it draws above it and takes taps first when
        // visible.
        body.addView(hiddenLayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public Toolbar getToolBar() {
        return toolBar;
    }

    public void setHiddenOnClick(OnClickListener listener) {
        hiddenLayer.setOnClickListener(listener);
    }

    /** Moves the layer's top to px below the content's top and fades it by offset (0 to 1). */
    public void onSlide(float offset, int px) {
        hiddenLayer.setTranslationY(px);
        hiddenLayer.setAlpha(offset);
    }

    public void showLayer() {
        hiddenLayer.setVisibility(VISIBLE);
    }

    public void hideLayer() {
        hiddenLayer.setVisibility(GONE);
    }
}
