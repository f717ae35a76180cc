/*
 * Renders RechargeRecord rows and forwards row clicks to an optional ItemClickListener. For type 0
 * rows, convert fills in the coupon name, a labelled purchase date and the quantity followed by 张.
 * It then registers the adapter as the row's click listener and tags the row with its record.
 * onClick reads that tag back and passes the view and record to the listener. Type 1 rows get
 * neither text nor click handling.
 */
package com.elmetia.mchsys.adapter;

import android.content.Context;
import android.view.View;

import com.elmetia.mchsys.R;
import com.elmetia.mchsys.adapter.libs.MyViewHolder;
import com.elmetia.mchsys.adapter.libs.SuperAdapter;
import com.elmetia.mchsys.bean.RechargeRecord;

import java.util.Map;

public class RechargeRecordAdapter extends SuperAdapter<RechargeRecord> implements View.OnClickListener {

    /**
     * Stays null until setListener is called, and clicks that arrive before then are dropped in
     * onClick.
     */
    ItemClickListener listener;

    @Override
    public int getItemViewType(RechargeRecord item) {
        // itemType 0 and 1 pass through unchanged, and any other value becomes 0.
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

    public RechargeRecordAdapter(Context context, Map<Integer, Integer> layouts) {
        super(context, layouts);
    }

    @Override
    public int getItemLayout(int viewType) {
        return 1;
    }

    @Override
    public void convert(MyViewHolder holder, RechargeRecord obj) {
        switch (holder.getItemType()) {
            case 0: {
                //正常通道item
                holder.setText(R.id.tv_coupon_name, obj.getCoupon_name());
                holder.setText(R.id.tv_coupon_purchase_time, "购买日期：" + obj.getPurchase_time());
                holder.setText(R.id.tv_coupon_warehouse, obj.getQuantity() + "张");

                // The listener and tag are set on every bind, so a reused row always refers to the
                // record bound to it most recently.
                holder.itemView.setOnClickListener(this);
                holder.itemView.setTag(obj);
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
        // Clicks on views whose tag is missing or is not a RechargeRecord are ignored.
        if (v.getTag() != null && v.getTag() instanceof RechargeRecord) {
            RechargeRecord record = (RechargeRecord) v.getTag();
            if (listener != null) {
                listener.onItemClick(v, record);
            }
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the clicked row view together with the record that onClick read from its tag.
     */
    public interface ItemClickListener {
        public void onItemClick(View view, RechargeRecord record);
    }
}
