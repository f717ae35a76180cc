/*
 * Builds its header of two equal tabs and a collapsed list in code. A tab tap goes through
 * switchMenu, which records the open menu, puts that menu's adapter on the one shared list, and
 * runs slide. slide animates the list from height 0 to 60 dp per row over 250 ms and reports each
 * step. A row click comes back through the adapter listeners, which mark the choice, set the tab
 * text, close the menu and pass the value on. setDateList and setParkList give the tabs their
 * first text.
 */
package com.elmetia.mchsys.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.utils.ScreenUtils;
import com.elmetia.mchsys.R;
import com.elmetia.mchsys.adapter.DateSelectAdapter;
import com.elmetia.mchsys.adapter.ParkSelectAdapter;
import com.elmetia.mchsys.bean.MerchantPark;
import com.elmetia.mchsys.fragment.PaymentRecordFragment1;
import com.elmetia.mchsys.helper.ResourceHelper;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.List;

/**
 * A header with two drop-downs, the date range and the park. Opening one slides its list down
 * under the header, and the slide is reported to the UpdateListener (so a dim layer can follow
 * it); choosing an entry closes the list and is reported to the ItemSelectListener.
 */
public class DateParkSearchMenu extends LinearLayout implements DateSelectAdapter.DateClickListener,
        ParkSelectAdapter.ParkClickListener {

    /**
     * Values of openMenu; MENU_NONE means no list is shown.
     */
    public static final int MENU_NONE = 0;
    public static final int MENU_DATE = 1;
    public static final int MENU_PARK = 2;

    private final TextView dateText;
    private final TextView parkText;
    private final PrettyRecycleView listView;
    private final DateSelectAdapter dateAdapter;
    private final ParkSelectAdapter parkAdapter;
    private UpdateListener updateListener;
    private ItemSelectListener itemSelectListener;
    private PaymentRecordFragment1 paymentRecordFragment1;
    /**
     * Which list is open; it starts closed.
     */
    private int openMenu = MENU_NONE;

    public DateParkSearchMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setBackgroundColor(ResourceHelper.getColor(R.color.white));
        dateText = addTab(header, R.id.ll_order, MENU_DATE);
        parkText = addTab(header, R.id.ll_parks, MENU_PARK);
        // The header height is fixed at 48 dp in its LayoutParams because slide reads that height
        // back; a WRAP_CONTENT height would be read as a negative constant.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 48)));
        listView = new PrettyRecycleView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setVisibility(GONE);
        // The list starts at height 0 and GONE, and only slide changes its height and visibility.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Both adapters use the same row layout and report clicks to this view.
        dateAdapter = new DateSelectAdapter(context, R.layout.park_select_item);
        dateAdapter.setOnDateClickListener(this);
        parkAdapter = new ParkSelectAdapter(context, R.layout.park_select_item);
        parkAdapter.setOnParkClickListener(this);
    }

    /**
     * Each tab has weight 1, so the two share the width equally; a tap toggles its own menu.
     */
    private TextView addTab(LinearLayout header, int id, final int menu) {
        TextView tab = new TextView(getContext());
        tab.setId(id);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(ResourceHelper.getColor(R.color.color_4a4a4a));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(menu, null);
            }
        });
        header.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return tab;
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void setItemClickListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setPaymentRecordFragment1(PaymentRecordFragment1 fragment) {
        this.paymentRecordFragment1 = fragment;
    }

    /** The first entry is the one selected. */
    public void setDateList(List<String> dateList) {
        // Entry 0 is read first, so an empty list throws.
        dateAdapter.setSelectedDate(dateList.get(0));
        dateAdapter.setData(dateList);
        dateText.setText(dateList.get(0));
    }

    /** The first entry is the one selected. */
    public void setParkList(List<MerchantPark> parkList) {
        // Entry 0 is read first, so an empty list throws; the tab shows the park's name.
        parkAdapter.setSelectedPark(parkList.get(0));
        parkAdapter.setData(parkList);
        parkText.setText(parkList.get(0).getName());
    }

    /** Opens the given menu, or closes the open one (MENU_NONE, or the open menu again). */
    public void switchMenu(int menu, Object arg) {
        // With DATE open, tapping DATE again closes it; tapping PARK takes the else branch, swaps
        // the adapter and slides open again from 0.
        if (menu == MENU_NONE || menu == openMenu) {
            // Closing when nothing is open does nothing, so no closing animation runs twice.
            if (openMenu != MENU_NONE) {
                openMenu = MENU_NONE;
                slide(1f, 0f);
            }
        } else {
            openMenu = menu;
            // The adapter is set before slide, because slide counts the rows of the current
            // adapter.
            listView.setAdapter(menu == MENU_DATE ? dateAdapter : parkAdapter);
            slide(0f, 1f);
        }
    }

    private void slide(float from, float to) {
        // The header's height in pixels; it is the first child added.
        final int headerHeight = getChildAt(0).getLayoutParams().height;
        int count = listView.getAdapter() == null ? 0 : listView.getAdapter().getItemCount();
        // For example, 5 rows give 300 dp, converted to pixels.
        final int listHeight = ScreenUtils.dpToPx(getContext(), 60 * count);
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = (Float) animation.getAnimatedValue();
                // With listHeight 900 px and offset 0.5, the list is 450 px tall.
                int height = (int) (listHeight * offset);
                LayoutParams params = (LayoutParams) listView.getLayoutParams();
                // Fully open, the list wraps its rows, so entries that arrive while open show too.
                params.height = offset == 1f ? LayoutParams.WRAP_CONTENT : height;
                listView.setLayoutParams(params);
                // The list is GONE only at exactly 0, so it disappears at the end of a closing
                // slide.
                listView.setVisibility(offset == 0f ? GONE : VISIBLE);
                if (updateListener != null) {
                    // px is the list's bottom: for example, a 144 px header plus 450 px gives 594.
                    updateListener.onMenuSlide(offset, headerHeight + height);
                }
            }
        });
        animator.start();
    }

    @Override
    public void onDateClick(View view, String date) {
        // The adapter is redrawn so the check mark moves to the chosen date.
        dateAdapter.setSelectedDate(date);
        dateAdapter.notifyDataSetChanged();
        dateText.setText(date);
        // The menu is closed before the listener hears the choice.
        switchMenu(MENU_NONE, null);
        if (itemSelectListener != null) {
            // The value is the date String here and a MerchantPark from onParkClick, so listeners
            // must check its type.
            itemSelectListener.onFilterSelected(date);
        }
    }

    @Override
    public void onParkClick(View view, MerchantPark park) {
        parkAdapter.setSelectedPark(park);
        parkAdapter.notifyDataSetChanged();
        parkText.setText(park.getName());
        switchMenu(MENU_NONE, null);
        if (itemSelectListener != null) {
            itemSelectListener.onFilterSelected(park);
        }
    }

    public interface UpdateListener {
        /** offset: 0 closed to 1 open; px: the bottom of the menu, from its top. */
        void onMenuSlide(float offset, int px);
    }

    /**
     * Receives the chosen filter, either a String date or a MerchantPark.
     */
    public interface ItemSelectListener {
        void onFilterSelected(Object value);
    }
}
