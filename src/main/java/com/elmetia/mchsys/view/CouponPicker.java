/*
 * Shows one list popup at a time at the bottom of the screen, for coupon types, coupon sizes or
 * expiry modes. Each public method picks the adapter and row layout and passes them to show. show
 * first dismisses any open popup, builds a fresh white list, gives every row the same click
 * listener, and opens a focusable PopupWindow. dismiss can be called at any time.
 */
package com.elmetia.mchsys.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elmetia.mchsys.R;
import com.elmetia.mchsys.adapter.CouponSizeAdapter;
import com.elmetia.mchsys.adapter.CouponTypeAdapter;
import com.elmetia.mchsys.adapter.CouponUserExpireModeAdapter;
import com.elmetia.mchsys.adapter.libs.SuperAdapter;
import com.elmetia.mchsys.bean.CouponWarehouse;
import com.elmetia.mchsys.helper.ResourceHelper;

import java.util.List;

/**
 * A popup list at the bottom of the screen; a tapped row reaches the listener with its row id and
 * its item as tag.
 */
public class CouponPicker {

    private final Activity activity;
    /**
     * The open popup, or null when none is shown.
     */
    private PopupWindow popup;

    public CouponPicker(Activity activity) {
        this.activity = activity;
    }

    public void showCouponTypePicker(View anchor, List<CouponWarehouse> items, View.OnClickListener listener) {
        show(anchor, new CouponTypeAdapter(activity, R.layout.item_coupon_type), items, listener);
    }

    public void showCouponSizePicker(View anchor, List<Integer> items, View.OnClickListener listener) {
        show(anchor, new CouponSizeAdapter(activity, R.layout.item_coupon_size), items, listener);
    }

    public void showExpireModePicker(View anchor, List<String> items, View.OnClickListener listener) {
        show(anchor, new CouponUserExpireModeAdapter(activity, R.layout.item_coupon_expire_mode), items, listener);
    }

    private <T> void show(View anchor, SuperAdapter<T> adapter, List<T> items, final View.OnClickListener listener) {
        // Closing the previous popup first keeps at most one picker on screen.
        dismiss();
        adapter.setData(items);
        RecyclerView list = new PrettyRecycleView(activity);
        list.setBackgroundColor(ResourceHelper.getColor(R.color.white));
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The listener is set on each row as it attaches, so recycled rows get it too; the
        // listener must tell the rows apart by the view it receives.
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(listener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        list.setAdapter(adapter);
        // Full width, height wrapping the rows; the last argument makes the popup focusable.
        popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The anchor only supplies the window to show in; the popup always sits at the bottom edge
        // with no offset.
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        // The null check lets dismiss be called repeatedly, or before any popup was shown.
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
