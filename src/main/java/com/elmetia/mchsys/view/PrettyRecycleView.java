/*
 * A RecyclerView subclass that adds nothing; one constructor serves code, the other XML inflation,
 * and CouponPicker and DateParkSearchMenu build it in code.
 */
package com.elmetia.mchsys.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The app's list view.
 */
public class PrettyRecycleView extends RecyclerView {

    public PrettyRecycleView(Context context) {
        super(context);
    }

    public PrettyRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
