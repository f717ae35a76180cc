/*
 * Binds each Integer item into a list row: the row shows its decimal text, and the Integer itself
 * becomes the row view's tag.
 */
package com.elmetia.mchsys.adapter;

import android.content.Context;

import com.elmetia.mchsys.R;
import com.elmetia.mchsys.adapter.libs.MyViewHolder;
import com.elmetia.mchsys.adapter.libs.SuperAdapter;

public class CouponSizeAdapter extends SuperAdapter<Integer> {
    public CouponSizeAdapter(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public int getItemViewType(Integer s) {
        // Every item gets view type 0, so all rows share one layout path.
        return 0;
    }

    @Override
    public int getItemLayout(int viewType) {
        return 1;
    }

    @Override
    public void convert(MyViewHolder holder, Integer s) {
        // Concatenating with an empty string turns the Integer into its decimal text, and a null
        // item would show as "null".
        holder.setText(R.id.tv_coupon_size, s+"");
        holder.itemView.setTag(s);
    }
}
