/*
 * Binds each Test's name into tv_name, using one view type with span 1.
 */
package com.elmetia.mchsys.adapter;

import android.content.Context;

import com.elmetia.mchsys.R;
import com.elmetia.mchsys.adapter.libs.MyViewHolder;
import com.elmetia.mchsys.adapter.libs.SuperAdapter;
import com.elmetia.mchsys.bean.Test;

public class TestAdapter extends SuperAdapter<Test> {

    @Override
    public int getItemViewType(Test test) {
        return 0;
    }

    @Override
    public int getSpanSizeOfType(int itemType) {
        return 1;
    }

    @Override
    public void convert(MyViewHolder holder, Test test) {
        holder.setText(R.id.tv_name, test.getName());
    }

    /**
     * Passes a null context and layout id 0 to the base class. Being protected, it can only be
     * called from this package or a subclass.
     */
    protected TestAdapter() {
        super((Context) null, 0);
    }
}
