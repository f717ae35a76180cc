/*
 * Binds CouponWarehouse items into single-type rows that show the coupon name, the warehouse count
 * and the formatted value, and tags each row view with its item.
 */
package com.elmetia.mchsys.adapter;

import android.content.Context;

import com.elmetia.mchsys.R;
import com.elmetia.mchsys.adapter.libs.MyViewHolder;
import com.elmetia.mchsys.adapter.libs.SuperAdapter;
import com.elmetia.mchsys.bean.CouponWarehouse;

public class CouponTypeAdapter extends SuperAdapter<CouponWarehouse> {
    public CouponTypeAdapter(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public int getItemViewType(CouponWarehouse couponWarehouse) {
        return 0;
    }

    @Override
    public int getItemLayout(int viewType) {
        return 1;
    }

    @Override
    public void convert(MyViewHolder holder, CouponWarehouse warehouse) {
        holder.setText(R.id.tv_coupon_name, warehouse.getCoupon_name());
        // The count is made into text by string concatenation, so it is shown exactly as
        // getWarehouse returns it.
        holder.setText(R.id.tv_coupon_warehouse_size, warehouse.getWarehouse()+"");
        holder.setText(R.id.tv_coupon_value, warehouse.getFormatedValue());

        // Stores the whole item as the row view's tag, so code holding only the view can read back
        // the bound CouponWarehouse.
        holder.itemView.setTag(warehouse);
    }
}
