/*
 * Covers the order search screen reached from the payment tab's search icon, and the parking
 * detail opened from one of its rows. openSearch first waits for the tab's first page of ten, so
 * the search starts from a loaded main screen. The first test checks typing, switching between
 * plate and card, and clearing. The second opens a record's detail and checks its fields.
 */
package com.elmetia.mchsys;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.elmetia.mchsys.activity.MainActivity;
import com.elmetia.mchsys.activity.OrderSearchActivity;
import com.elmetia.mchsys.activity.ParkingDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Searching records by plate or card, and a payment's detail. */
public class SearchAndDetailTest extends AppTestCase {

    private OrderSearchActivity openSearch() {
        MainActivity main = loginToMain("admin", "admin123");
        click(main.findViewById(R.id.rl_payment));
        idle(100);
        // Reuses PaymentRecordsTest.list to reach the main screen's records list.
        waitFor(() -> PaymentRecordsTest.list(main).getAdapter().getItemCount() == 10);
        click(main.findViewById(R.id.iv_search));
        return startNext(main, OrderSearchActivity.class);
    }

    @Test
    public void searchesByPlateOrCardAfterTyping() {
        OrderSearchActivity search = openSearch();
        RecyclerView list = search.findViewById(R.id.swipe_target);
        assertEquals("车牌", text(search, R.id.tv_plate_card));
        type(search, R.id.edt_search, "B1011");
        // Seven tenths of a second after typing the list is still empty, so results arrive only
        // later. The test then waits for them.
        idle(700);
        assertEquals(0, list.getAdapter().getItemCount());
        // plates 粤B10110 to 粤B10119 of today, one of them without a plate, and the footer
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // Picking card in the plate/card chooser changes the label and runs the text already typed
        // again at once, without new typing.
        click(search.findViewById(R.id.ll_plate_card));
        click(search.findViewById(R.id.ll_card));
        assertEquals("卡号", text(search, R.id.tv_plate_card));
        // the same text now searches cards at once, and finds none
        waitFor(() -> search.findViewById(R.id.rl_message).getVisibility() == View.VISIBLE);
        assertEquals("没有找到缴费记录", text(search, R.id.tv_message));
        type(search, R.id.edt_search, "C80");
        waitFor(() -> list.getAdapter().getItemCount() == 5);

        // Clearing the text empties the list, and 1.5 seconds later no search has refilled it.
        type(search, R.id.edt_search, "");
        idle(1500);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void rowOpensParkingDetailWithItsPayments() {
        OrderSearchActivity search = openSearch();
        RecyclerView list = search.findViewById(R.id.swipe_target);
        type(search, R.id.edt_search, "B10100");
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        idle(100);
        // The second attached row is the record whose detail the asserts below describe.
        click(list.getChildAt(1));
        ParkingDetailActivity detail = startNext(search, ParkingDetailActivity.class);
        // The content block becomes visible only once the detail has loaded, so the text checks
        // wait for it.
        waitFor(() -> detail.findViewById(R.id.ll_parking_content).getVisibility() == View.VISIBLE);
        assertEquals("东门停车场", text(detail, R.id.tv_park_name));
        assertEquals("车牌号:", text(detail, R.id.tv_plate_tag));
        assertEquals("粤B10100", text(detail, R.id.tv_plate));
        assertEquals("13.00元", text(detail, R.id.tv_total_value));
        assertEquals("PK0001", text(detail, R.id.tv_parking_serial));
        assertEquals("2小时30分钟", text(detail, R.id.tv_parking_time));
        // seven fixed rows and one per payment
        assertEquals(9, ((LinearLayout) detail.findViewById(R.id.ll_parking_content)).getChildCount());
    }
}
