/*
 * Shows each String item in the tv_coupon_size text view of a single-type row and tags the row
 * view with that String.
 */
package com.elmetia.mchsys.adapter;

import android.content.Context;

import com.elmetia.mchsys.R;
import com.elmetia.mchsys.adapter.libs.MyViewHolder;
import com.elmetia.mchsys.adapter.libs.SuperAdapter;

public class DistributeTypeAdapter extends SuperAdapter<String> {
    public DistributeTypeAdapter(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public int getItemViewType(String s) {
        return 0;
    }

    @Override
    public int getItemLayout(int viewType) {
        return 1;
    }

    @Override
    public void convert(MyViewHolder holder, String s) {
        // Appending "" leaves a String's text unchanged, and only a null item becomes "null".
        holder.setText(R.id.tv_coupon_size, s+"");
        holder.itemView.setTag(s);
    }
}
