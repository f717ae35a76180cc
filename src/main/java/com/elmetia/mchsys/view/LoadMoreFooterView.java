/*
 * A TextView built from XML attributes; SwipeToLoadLayout shows and hides it, and setLoadMoreText
 * only changes its label.
 */
package com.elmetia.mchsys.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The row under a list that shows while its next page loads.
 */
public class LoadMoreFooterView extends TextView {

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreText(String text) {
        setText(text);
    }
}
