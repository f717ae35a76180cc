/*
 * A generic RecyclerView adapter. Subclasses map each item to a view type with getItemViewType(T)
 * and fill a MyViewHolder in convert. The item list is owned here and changes only through
 * setData, addData and clear, each of which calls notifyDataSetChanged. View types are keys into
 * layoutIds, and a type with no layout falls back to act_default_item. Attached to a
 * GridLayoutManager, the adapter installs a span lookup that asks getSpanSizeOfType for each
 * position's type.
 */
package com.elmetia.mchsys.adapter.libs;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.utils.ListUtils;
import com.elmetia.mchsys.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SuperAdapter<T> extends RecyclerView.Adapter {

    /**
     * RecyclerView positions index straight into this list.
     */
    private List<T> items = new ArrayList<>();
    private Context context;
    /**
     * Maps view type to layout resource. The single-layout constructor registers its layout under
     * key 0, so getItemViewType(T) must return 0 for that layout to be used.
     */
    private Map<Integer, Integer> layoutIds = new HashMap<>();

    public SuperAdapter(Context context, int itemLayoutId) {
        this.context = context;
        this.layoutIds.put(0, itemLayoutId);
    }

    public SuperAdapter(Context context, Map<Integer, Integer> layoutIds) {
        this.context = context;
        // The caller's map is stored as given, so later edits to it change which layouts get
        // inflated.
        this.layoutIds = layoutIds;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder is built by createMyViewHolder.
        bindViewHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMyViewHolder(parent, viewType);
    }

    public MyViewHolder createMyViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder;
        if (layoutIds.get(viewType) == null) {
            viewHolder = new MyViewHolder(context, LayoutInflater.from(context).inflate(R.layout.act_default_item, parent, false));
        } else {
            viewHolder = new MyViewHolder(context, LayoutInflater.from(context).inflate(layoutIds.get(viewType), parent, false));
        }
        // Stores the type on the holder so that convert can branch on it.
        viewHolder.setItemType(viewType);
        return viewHolder;
    }

    public abstract void convert(MyViewHolder holder, T bean);

    public void bindViewHolder(MyViewHolder holder, int position) {
        convert(holder, items.get(position));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    // For example, with spanCount 2, returning 2 for a header type makes headers
                    // fill a row while other items take half.
                    return getSpanSizeOfType(viewType);
                }
            });
        }
    }

    /**
     * By default each type takes one span; override this to widen some types.
     */
    public int getSpanSizeOfType(int itemType) {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(items.get(position));
    }

    public abstract int getItemViewType(T t);

    public int getItemLayout(int viewType) {
        // The map value is unboxed here, so a type with no registered layout throws
        // NullPointerException instead of falling back.
        return layoutIds.get(viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(List<T> data) {
        // Input that ListUtils reports empty clears the list, whereas addData would ignore it.
        if (!ListUtils.isEmpty(data)) {
            items.clear();
            // The single notify comes from addData, after the old items are gone.
            addData(data);
        } else
            clear();
    }

    public void addData(List<T> data) {
        if (!ListUtils.isEmpty(data)) {
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return ListUtils.isEmpty(items);
    }

}
