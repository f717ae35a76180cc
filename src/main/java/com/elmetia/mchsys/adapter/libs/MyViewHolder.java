/*
 * Caches child views by id in a SparseArray so that each findViewById runs once per holder, and
 * offers a chainable setText. The constructor tags the root view with the holder, so code holding
 * only the view can get the holder back.
 */
package com.elmetia.mchsys.adapter.libs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.android.utils.TextUtils2;

public class MyViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;
    private View root;
    private Context context;
    private int itemType;


    public MyViewHolder(Context context, View root) {
        super(root);
        this.context = context;
        this.root = root;
        views = new SparseArray<>();
        this.root.setTag(this);
    }

    /**
     * The cast is unchecked, so the caller's target type must match the view's real class or a
     * ClassCastException arises at assignment. An id that is not found is cached as null and
     * searched again on the next call.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = root.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public MyViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        // Null becomes empty text, so a reused holder never keeps the previous item's text.
        String strText = text == null ? "" : text.toString();
        if (!TextUtils2.isEmpty(strText)) {
            textView.setText(text);
        } else {
            textView.setText("");
        }
        return this;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
