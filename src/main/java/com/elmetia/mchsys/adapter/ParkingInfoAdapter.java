/*
 * Adapts ParkInfo records, where the record's itemType picks the view type. Type 0 rows show the
 * plate or card, the pay time and the pay value scaled by 0.01 with 元 appended. Those rows also
 * forward clicks, with the record attached, to a ParkInfoClickListener. One constructor takes a
 * single layout id and the other takes a map of layouts.
 */
package com.elmetia.mchsys.adapter;

import android.content.Context;
import android.view.View;

import com.android.utils.TextUtils2;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.adapter.libs.MyViewHolder;
import com.elmetia.mchsys.adapter.libs.SuperAdapter;
import com.elmetia.mchsys.bean.ParkInfo;

import java.util.Map;

public class ParkingInfoAdapter extends SuperAdapter<ParkInfo> implements View.OnClickListener {
    private ParkInfoClickListener listener;

    public ParkingInfoAdapter(Context mContext, int messageResId) {
        super(mContext, messageResId);
    }

    public ParkingInfoAdapter(Context mContext, Map<Integer, Integer> layouts) {
        super(mContext, layouts);
    }

    @Override
    public int getItemViewType(ParkInfo parkInfo) {
        // An itemType of 1 maps to 1 and 0 maps to 0. Any other value keeps the default of 0 and
        // gets the type 0 layout.
        int result = 0;
        if(parkInfo.getItemType() == 1) {
            result = 1;
        }
        else if(parkInfo.getItemType() == 0) {
            result = 0;
        }
        return result;
    }

    /**
     * Every type has span 1.
     */
    @Override
    public int getSpanSizeOfType(int itemType) {
        return  1;
    }

    @Override
    public void convert(MyViewHolder holder, ParkInfo parkInfo) {
        if(holder.getItemType() == 0) {
            holder.setText(R.id.tv_plate, parkInfo.getPlateOrCard());
            holder.setText(R.id.tv_time, parkInfo.getPay_time());
            // Example: a pay_value of 1250 becomes 12.5, which is formatted with 2 as the decimal
            // argument before 元 is appended.
            holder.setText(R.id.tv_pay_value, "" + TextUtils2.formatDecimal(2, parkInfo.getPay_value() * 0.01) + "元");
            // The tag is set with the listener so onClick can hand the tapped record back.
            holder.itemView.setTag(parkInfo);
            holder.itemView.setOnClickListener(this);
        }
        else if(holder.getItemType() == 0) {

        }
    }

    public void setOnParkInfoClickListener(ParkInfoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if(listener != null) {
            listener.onParkInfoClick(v, (ParkInfo) v.getTag());
        }
    }

    public interface ParkInfoClickListener {
        void onParkInfoClick(View view, ParkInfo parkInfo);
    }
}
