/*
 * Adapts a list of date strings for single choice. convert shows the check icon and the main color
 * on the row equal to selectedDate, and plain grey text on every other row. Each row is tagged
 * with its date and uses the adapter itself as click listener, so onClick forwards the date to any
 * registered DateClickListener. setSelectedDate only stores the value, so rows already bound keep
 * their look until convert runs again.
 */
package com.elmetia.mchsys.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elmetia.mchsys.R;
import com.elmetia.mchsys.adapter.libs.MyViewHolder;
import com.elmetia.mchsys.adapter.libs.SuperAdapter;
import com.elmetia.mchsys.helper.ResourceHelper;

public class DateSelectAdapter extends SuperAdapter<String> implements View.OnClickListener {
    private DateClickListener listener;
    private String selectedDate;

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public DateSelectAdapter(Context context, int messageResId) {
        super(context, messageResId);
    }

    /**
     * There is one view type with span 1, so every row uses the layout given to the constructor.
     */
    @Override
    public int getItemViewType(String date) {
        return 0;
    }

    @Override
    public int getSpanSizeOfType(int itemType) {
        return  1;
    }

    @Override
    public void convert(MyViewHolder holder, String date) {
        holder.setText(R.id.tv_all_park, date);
        // With a null selectedDate no row is highlighted. The date itself must be non-null.
        if(date.equals(selectedDate)) {
            holder.getView(R.id.iv_all_park).setVisibility(View.VISIBLE);
            ((TextView)holder.getView(R.id.tv_all_park)).setTextColor(ResourceHelper.getColor(R.color.app_main_color));
        }
        else {
            holder.getView(R.id.iv_all_park).setVisibility(View.GONE);
            ((TextView)holder.getView(R.id.tv_all_park)).setTextColor(ResourceHelper.getColor(R.color.color_4a4a4a));
        }
        // The listener is the shared adapter, and the tag tells onClick which date the row holds.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(date);
    }

    public void setOnDateClickListener(DateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if(listener != null) {
            listener.onDateClick(v, (String)v.getTag());
        }
    }

    public interface DateClickListener {
        void onDateClick(View view, String date);
    }
}
