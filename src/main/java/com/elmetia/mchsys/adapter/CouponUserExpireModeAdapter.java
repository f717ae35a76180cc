/*
 * Shows each String item in the tv_coupon_qr_mode text view of a single-type row and stores that
 * String as the row view's tag.
 */
package com.elmetia.mchsys.adapter;

import android.content.Context;

import com.elmetia.mchsys.R;
import com.elmetia.mchsys.adapter.libs.MyViewHolder;
import com.elmetia.mchsys.adapter.libs.SuperAdapter;

public class CouponUserExpireModeAdapter extends SuperAdapter<String> {
    public CouponUserExpireModeAdapter(Context context, int resId) {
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
        holder.setText(R.id.tv_coupon_qr_mode, s);
        // The tag lets code that receives only the row view read back which String the row shows.
        holder.itemView.setTag(s);
    }
}
