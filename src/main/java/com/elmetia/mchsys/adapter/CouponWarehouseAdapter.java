/*
 * Binds CouponWarehouse items into rows whose view type follows the item's own itemType, using the
 * layouts map handed to SuperAdapter. Only type 0 rows are filled, with the coupon name, a
 * labelled expiry time and the warehouse count followed by 张. Type 1 rows are left as inflated,
 * and no click listener is attached to any row in this adapter.
 */
package com.elmetia.mchsys.adapter;

import android.content.Context;
import android.view.View;

import com.elmetia.mchsys.R;
import com.elmetia.mchsys.adapter.libs.MyViewHolder;
import com.elmetia.mchsys.adapter.libs.SuperAdapter;
import com.elmetia.mchsys.bean.CouponWarehouse;

import java.util.Map;

public class CouponWarehouseAdapter extends SuperAdapter<CouponWarehouse> implements View.OnClickListener {

    @Override
    public int getItemViewType(CouponWarehouse item) {
        // itemType values 0 and 1 map to themselves, and any other value falls to default and
        // stays 0, so an item with itemType 5 is drawn as a normal row.
        int type = 0;
        switch (item.getItemType()) {
            case 0: {
                type = 0;
                break;
            }
            case 1: {
                type = 1;
                break;
            }
            default:
                break;
        }
        return type;
    }

    public CouponWarehouseAdapter(Context context, Map layouts) {
        super(context, layouts);
    }

    @Override
    public int getItemLayout(int viewType) {
        return 1;
    }

    @Override
    public void convert(MyViewHolder holder, CouponWarehouse obj) {
        // Branches on the holder's type rather than re-reading the item, so only holders of type 0
        // have their views written.
        switch (holder.getItemType()) {
            case 0: {
                //正常通道item
                holder.setText(R.id.tv_coupon_name, obj.getCoupon_name());
                // The expiry is appended as the bean returns it, after a fixed label, so a null
                // expiry would show as "null".
                holder.setText(R.id.tv_coupon_expire_time, "有效期至：" + obj.getExpired_time());
                holder.setText(R.id.tv_coupon_warehouse, obj.getWarehouse() + "张");
                break;
            }
            case 1: {
                //异常通道item
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
