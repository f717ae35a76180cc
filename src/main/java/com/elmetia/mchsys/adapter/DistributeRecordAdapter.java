/*
 * Renders DistributeRecord rows whose view type comes from each record's itemType. For type 0
 * rows, convert fills the grant serial, the plate/card/ticket label and its value, the grant time,
 * the reason, and the coupon name times quantity. It shows the operator row only when an
 * operator_manager is attached, and it chooses between the revoke control and the revoked label
 * from status. The record is tagged on the revoke control rather than on the row.
 */
package com.elmetia.mchsys.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elmetia.mchsys.R;
import com.elmetia.mchsys.adapter.libs.MyViewHolder;
import com.elmetia.mchsys.adapter.libs.SuperAdapter;
import com.elmetia.mchsys.bean.DistributeRecord;

import java.util.Map;

public class DistributeRecordAdapter extends SuperAdapter<DistributeRecord> {
    public DistributeRecordAdapter(Context context, Map<Integer, Integer> layouts) {
        super(context, layouts);
    }

    @Override
    public int getItemLayout(int viewType) {
        return 1;
    }

    @Override
    public void convert(MyViewHolder holder, DistributeRecord obj) {
        switch (holder.getItemType()) {
            case 0: {
                //正常通道item
                holder.setText(R.id.tv_distribute_serial, obj.getGrant_serial());
                // Label and value come from two bean methods that use the same priority order, so
                // the label always describes the value beside it.
                holder.setText(R.id.tv_plate_or_card_tag, obj.getPlateCardTicketTag());
                holder.setText(R.id.tv_plate, obj.getPlateOrCard());
                holder.setText(R.id.tv_ditribute_time, obj.getGrant_time());
                // Appending "" makes a missing reason show as "null" instead of failing.
                holder.setText(R.id.tv_reason, obj.getReason()+"");
                holder.setText(R.id.tv_ditribute_coupon, obj.getCoupon_name() + " X " + obj.getQuantity());
                TextView operator = (TextView) holder.getView(R.id.tv_operator);
                // A null operator_manager means no operator row, and the operator text is cleared
                // so that no earlier name stays in the view.
                if (obj.getOperator_manager() != null) {
                    //人工发放
                    holder.getView(R.id.rl_operator).setVisibility(View.VISIBLE);
                    operator.setText(obj.getOperator_manager().getName()+"");
                } else {
                    //自动发放
                    holder.getView(R.id.rl_operator).setVisibility(View.GONE);
                    operator.setText("");
                }
                // Status 1 shows the revoke control, and any other status, including 0, hides it
                // and shows the revoked label.
                if (obj.getStatus() == 1) {
                    holder.getView(R.id.rl_revoke).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_revoked).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.rl_revoke).setVisibility(View.GONE);
                    holder.getView(R.id.tv_revoked).setVisibility(View.VISIBLE);
                }

                // Attaching the record to the revoke control lets code that holds only that view
                // recover which record the control belongs to.
                holder.getView(R.id.rl_revoke).setTag(obj);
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
    public int getItemViewType(DistributeRecord item) {
        // itemType 0 and 1 pass through unchanged, and any other value falls back to 0, so it is
        // drawn as a normal row.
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
}
