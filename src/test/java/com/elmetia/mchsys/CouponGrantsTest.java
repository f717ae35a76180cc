/*
 * Drives the coupon grant record screen against the test server. It checks paging for today's
 * grants and again after switching to the last seven days. It then revokes the top row's grant
 * through its confirm dialog and checks both the server's data and the row. The grant's status is
 * put back in a finally block, since the server's data is shared by later tests.
 */
package com.elmetia.mchsys;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.elmetia.mchsys.activity.DistributeRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** Coupon grant records, their date range, and revoking one. */
public class CouponGrantsTest extends AppTestCase {

    @Test
    public void listsGrantsByRangeAndRevokesOne() {
        loggedIn("admin", "admin123");
        DistributeRecordActivity screen = Robolectric.buildActivity(DistributeRecordActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.swipe_target);
        // Ten rows make a full first page. Scrolling to the end loads the rest: 10 + 2 more grants
        // + 1 footer gives 13.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        PaymentRecordsTest.scrollToEnd(list);
        // 12 grants today, then the footer
        waitFor(() -> list.getAdapter().getItemCount() == 13);

        click(screen.findViewById(R.id.ll_date));
        RecyclerView dates = (RecyclerView) ((ViewGroup) screen.findViewById(R.id.date_search_view)).getChildAt(0);
        PaymentRecordsTest.clickRow(dates, "近7日发放");
        // Choosing another range reloads from the first page, so the count drops back to 10 before
        // paging on.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        PaymentRecordsTest.scrollToEnd(list);
        // 20 grants in the last 7 days, then the footer
        waitFor(() -> list.getAdapter().getItemCount() == 21);

        list.scrollToPosition(0);
        idle(100);
        // After scrolling to the top and idling, child 0 is the first bound row.
        View row = list.getChildAt(0);
        String serial = ((android.widget.TextView) row.findViewById(R.id.tv_distribute_serial)).getText().toString();
        // Finds the grant object in the server's live data by the serial shown in that row. The
        // status check and the restore then act on the object the server itself changes.
        JSONObject grant = server.data().getJSONArray("grants").stream().map(o -> (JSONObject) o)
                .filter(g -> g.getString("grant_serial").equals(serial)).findFirst().get();
        try {
            assertEquals(View.GONE, row.findViewById(R.id.tv_revoked).getVisibility());
            click(row.findViewById(R.id.rl_revoke));
            pressDialogButton("撤销后车主将无法享受停车优惠", R.id.btn_right);
            // Status 0 on the server and the revoked mark in the row must both hold. Each is read
            // afresh, since the row may be rebound.
            waitFor(() -> grant.getIntValue("status") == 0
                    && list.getChildAt(0).findViewById(R.id.tv_revoked).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.rl_revoke).getVisibility());
        } finally {
            // Status 1 is put back even when an assertion failed, so later tests see the grant
            // unrevoked.
            grant.put("status", 1);
        }
    }
}
