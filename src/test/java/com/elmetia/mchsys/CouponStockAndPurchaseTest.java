/*
 * Checks the coupon stock list, the purchase record list and a purchase's detail against the
 * server's data. Some tests edit that shared data in place to test a missing name or an empty
 * stock, and restore it in finally. Others compare paging counts and footer view types, or detail
 * figures, with the known data. The purchase list is also opened by an account without owner
 * permission.
 */
package com.elmetia.mchsys;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.elmetia.mchsys.activity.CouponWarehouseActivity;
import com.elmetia.mchsys.activity.RechargeDetailActivity;
import com.elmetia.mchsys.activity.RechargeRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Coupon stock, purchase records and a purchase's detail. */
public class CouponStockAndPurchaseTest extends AppTestCase {

    /**
     * Logs in, then builds the screen directly instead of navigating to it.
     */
    private static <T extends android.app.Activity> T afterLogin(String account, String password, Class<T> screen) {
        loggedIn(account, password);
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void stockListsWarehousesWithFooter() {
        CouponWarehouseActivity stock = afterLogin("admin", "admin123", CouponWarehouseActivity.class);
        RecyclerView list = stock.findViewById(R.id.swipe_target);
        // Three items with a footer at position 2: two warehouse rows, then the footer.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Idling lets the rows bind before their texts are read. text() returns the first row's.
        idle(100);
        assertEquals("1小时免费券", text(stock, R.id.tv_coupon_name));
        assertEquals("120张", text(stock, R.id.tv_coupon_warehouse));
        // Only the label and the first two year digits are checked.
        assertTrue(text(stock, R.id.tv_coupon_expire_time).startsWith("有效期至：20"));
        assertEquals(1, list.getAdapter().getItemViewType(2));
    }

    @Test
    public void aCouponWithoutANameIsListedWithAnEmptyName() {
        com.alibaba.fastjson.JSONObject first = server.data().getJSONArray("warehouses").getJSONObject(0);
        // remove returns the old name, which finally puts back.
        Object name = first.remove("coupon_name");
        try {
            CouponWarehouseActivity stock = afterLogin("admin", "admin123", CouponWarehouseActivity.class);
            RecyclerView list = stock.findViewById(R.id.swipe_target);
            waitFor(() -> list.getAdapter().getItemCount() == 3);
            idle(100);
            // A missing name shows as empty text.
            assertEquals("", text(stock, R.id.tv_coupon_name));
            assertEquals("120张", text(stock, R.id.tv_coupon_warehouse));
        } finally {
            first.put("coupon_name", name);
        }
    }

    @Test
    public void emptyStockSaysSo() {
        JSONArray warehouses = server.data().getJSONArray("warehouses");
        // The clone keeps the entries, because clear() empties the very list the server serves.
        JSONArray saved = (JSONArray) warehouses.clone();
        warehouses.clear();
        try {
            CouponWarehouseActivity stock = afterLogin("admin", "admin123", CouponWarehouseActivity.class);
            waitFor(() -> stock.findViewById(R.id.rl_message).getVisibility() == View.VISIBLE);
            assertEquals("您还没有优惠券", text(stock, R.id.tv_message));
        } finally {
            warehouses.addAll(saved);
        }
    }

    @Test
    public void purchasesPageNewestFirstAndOpenTheirDetail() {
        RechargeRecordActivity purchases = afterLogin("admin", "admin123", RechargeRecordActivity.class);
        RecyclerView list = purchases.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        PaymentRecordsTest.scrollToEnd(list);
        // 13 purchases, then the footer
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        list.scrollToPosition(0);
        idle(100);
        click(list.getChildAt(0));
        RechargeDetailActivity detail = startNext(purchases, RechargeDetailActivity.class);
        assertEquals("1小时免费券", text(detail, R.id.tv_name));
        assertEquals("5.00元", text(detail, R.id.tv_value));
        assertEquals("10张", text(detail, R.id.tv_quality));
        // 5.00 yuan × 10 coupons gives the 50.00 total, while 45.00 is the amount shown as
        // actually paid.
        assertEquals("50.00元", text(detail, R.id.tv_total_value));
        assertEquals("45.00元", text(detail, R.id.tv_real_value));
        // The purchase time is today at 10:00:00, with the date formatted by getDateBeforeDays(0).
        assertEquals(com.android.utils.DateUtils.getDateBeforeDays(0) + " 10:00:00", text(detail, R.id.tv_purchase_time));
    }

    @Test
    public void withoutOwnerPermissionOnlyPaidPurchasesAreListed() {
        RechargeRecordActivity purchases = afterLogin("cashier", "cashier123", RechargeRecordActivity.class);
        RecyclerView list = purchases.findViewById(R.id.swipe_target);
        // 9 purchases of status 1, then the footer
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Position 9 is the footer, so 9 rows were listed.
        assertEquals(1, list.getAdapter().getItemViewType(9));
    }
}
