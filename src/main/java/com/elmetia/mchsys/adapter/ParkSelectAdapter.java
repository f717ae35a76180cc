/*
 * Adapts a list of MerchantPark entries for single choice. Each row shows the park name, and the
 * row whose code matches selectedPark gets the check icon and main color while the others get grey
 * text. Every row is tagged with its park and clicks go through the adapter's own onClick to any
 * ParkClickListener. setSelectedPark only stores the value, so shown rows change only when they
 * are bound again.
 */
package com.elmetia.mchsys.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elmetia.mchsys.R;
import com.elmetia.mchsys.adapter.libs.MyViewHolder;
import com.elmetia.mchsys.adapter.libs.SuperAdapter;
import com.elmetia.mchsys.bean.MerchantPark;
import com.elmetia.mchsys.helper.ResourceHelper;

public class ParkSelectAdapter extends SuperAdapter<MerchantPark> implements View.OnClickListener {
    private ParkClickListener listener;
    private MerchantPark selectedPark;

    public ParkSelectAdapter(Context context, int messageResId) {
        super(context, messageResId);
    }

    public void setSelectedPark(MerchantPark selectedPark) {
        this.selectedPark = selectedPark;
    }

    /**
     * There is one view type with span 1, so the single constructor layout is used for every row.
     */
    @Override
    public int getItemViewType(MerchantPark park) {
        return 0;
    }

    @Override
    public int getSpanSizeOfType(int itemType) {
        return  1;
    }

    @Override
    public void convert(MyViewHolder holder, MerchantPark park) {
        holder.setText(R.id.tv_all_park, park.getName());
        // Matching is by code, not by object, so a separate MerchantPark instance with the same
        // code still highlights. selectedPark must be set before rows bind, and each park must
        // have a code.
        if(park.getCode().equals(selectedPark.getCode())) {
            holder.getView(R.id.iv_all_park).setVisibility(View.VISIBLE);
            ((TextView)holder.getView(R.id.tv_all_park)).setTextColor(ResourceHelper.getColor(R.color.app_main_color));
        }
        else {
            holder.getView(R.id.iv_all_park).setVisibility(View.GONE);
            ((TextView)holder.getView(R.id.tv_all_park)).setTextColor(ResourceHelper.getColor(R.color.color_4a4a4a));
        }
        // Tagging each row with its park lets one shared listener report which park was tapped.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(park);
    }

    public void setOnParkClickListener(ParkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if(listener != null) {
            listener.onParkClick(v, (MerchantPark) v.getTag());
        }
    }

    public interface ParkClickListener {
        void onParkClick(View view, MerchantPark park);
    }
}
