/*
 * Exercises the payment list on the main screen's payment tab against the test server's payment
 * data. It covers paging in tens with a footer row once no more come, and loading the next page by
 * scrolling or by a drag when one page fits the screen. It also covers the empty message and the
 * date and park menus that reload the list. The static helpers list, scrollToEnd, clickRow and
 * contains are shared with other tests, such as SearchAndDetailTest.
 */
package com.elmetia.mchsys;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.elmetia.mchsys.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The payment records tab, its paging, and its date and park filters. */
public class PaymentRecordsTest extends AppTestCase {

    /**
     * Logs in afresh for each test and switches to the payment tab. The list starts loading from
     * here, so callers wait for its first page themselves.
     */
    private MainActivity openTab() {
        MainActivity main = loginToMain("admin", "admin123");
        click(main.findViewById(R.id.rl_payment));
        idle(100);
        return main;
    }

    static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.swipe_target);
    }

    /** Scrolls the list down from its top to its end, as a finger would. */
    static void scrollToEnd(RecyclerView list) {
        // Jumping to the top first and then scrolling far past any page's height makes each call
        // travel the whole list. The test relies on this travel to reach the list's end and ask
        // for the next page, even when the list already sat at its end.
        list.scrollToPosition(0);
        idle(100);
        list.scrollBy(0, 100000);
    }

    /** Clicks the row of the list that shows the text. */
    static void clickRow(RecyclerView list, String text) {
        // Waits half a second so newly loaded rows are laid out. Only rows currently attached as
        // children are searched, so a row that is scrolled out of view is not found and the test
        // fails with the text in the message.
        idle(500);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (contains(row, text)) {
                click(row);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth-first search. A TextView matches only when its whole text is equal to the given text,
     * and a group matches if any descendant does; other views never match.
     */
    static boolean contains(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void todaysPaymentsPageByTenThenEndWithFooter() {
        MainActivity main = openTab();
        RecyclerView list = list(main);
        // The first page holds ten rows.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        idle(100);
        String amount = ((TextView) list.getChildAt(0).findViewById(R.id.tv_pay_value)).getText().toString();
        // Amounts must show digits, a point and exactly two decimals followed by the currency
        // character, as in 13.00 followed by that character.
        assertTrue(amount, amount.matches("\\d+\\.\\d\\d元"));
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        scrollToEnd(list);
        // 24 payments today, then the footer row
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        // The footer is the 25th item, at index 24, and its view type is 1.
        assertEquals(1, list.getAdapter().getItemViewType(24));
        // Scrolling again once the footer is shown must load nothing more, so the count stays at
        // 25.
        scrollToEnd(list);
        idle(1000);
        assertEquals(25, list.getAdapter().getItemCount());
    }

    /**
     * The qualifiers give a 411 by 891 dp screen. The assert below shows that the first page then
     * fits without scrolling, so only a drag can ask for more.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void upwardDragLoadsTheNextPageWhenAPageFitsTheScreen() {
        MainActivity main = openTab();
        RecyclerView list = list(main);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        idle(100);
        assertFalse(list.canScrollVertically(1));
        // a finger's events enter at the window's root view
        View root = main.getWindow().getDecorView();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The touch point is the list's horizontal centre, three quarters of the way down, in
        // window coordinates because the events enter at the root.
        float x = at[0] + list.getWidth() / 2f;
        float y = at[1] + list.getHeight() * 3 / 4f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 30 px, 10 ms apart, drag the finger 300 px up (10 × 30). The finger then
        // lifts at y − 300 at 110 ms, so the gesture is a steady drag and not a tap.
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 30, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, y - 300, 0));
        // the drag's fling may go on into the new rows and ask for the page after
        waitFor(() -> list.getAdapter().getItemCount() >= 20);
    }

    @Test
    public void nothingFoundShowsTheEmptyMessage() {
        // Empties the server's shared payments array in place and refills it in finally, so later
        // tests see the full data even if this one fails. The clone is taken first because clear
        // empties the very object the server reads.
        JSONArray payments = server.data().getJSONArray("payments");
        JSONArray saved = (JSONArray) payments.clone();
        payments.clear();
        try {
            MainActivity main = openTab();
            // With nothing found, the message panel shows and the adapter holds no items, not even
            // the footer.
            waitFor(() -> main.findViewById(R.id.rl_message).getVisibility() == View.VISIBLE);
            assertEquals("暂无缴费记录", text(main, R.id.tv_message));
            assertEquals(0, list(main).getAdapter().getItemCount());
        } finally {
            payments.addAll(saved);
        }
    }

    @Test
    public void dateAndParkFiltersReloadFromFirstPage() {
        MainActivity main = openTab();
        RecyclerView list = list(main);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // rl_hidden is the layer shown while a date or park menu is open. The menu's list is the
        // second child of menu_date_park, and both menus share that one list.
        View layer = main.findViewById(R.id.rl_hidden);
        RecyclerView menuList = (RecyclerView) ((ViewGroup) main.findViewById(R.id.menu_date_park)).getChildAt(1);

        click(main.findViewById(R.id.ll_parks));
        idle(500);
        assertEquals(View.VISIBLE, layer.getVisibility());
        // The park menu's three entries load after the menu opens, so the test waits for them.
        waitFor(() -> menuList.getAdapter().getItemCount() == 3);
        clickRow(menuList, "西门停车场");
        idle(500);
        // Choosing an entry closes the layer, shows the choice on the park button and reloads the
        // list from its first page.
        assertEquals(View.GONE, layer.getVisibility());
        assertEquals("西门停车场", text(main, R.id.ll_parks));
        // 8 payments at that park today, and the footer
        waitFor(() -> list.getAdapter().getItemCount() == 9);

        click(main.findViewById(R.id.ll_order));
        // clickRow's own half-second wait covers the date options loading into the shared menu
        // list.
        clickRow(menuList, "近7日订单");
        assertEquals("近7日订单", text(main, R.id.ll_order));
        // Changing the date keeps the chosen park and loads a full first page of ten again.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // 14 payments at that park in the last 7 days: a page of 10, then 4 and the footer
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 15);

        click(main.findViewById(R.id.ll_order));
        idle(500);
        assertEquals(View.VISIBLE, layer.getVisibility());
        // Tapping the layer itself closes an open menu without choosing anything.
        click(layer);
        idle(500);
        assertEquals(View.GONE, layer.getVisibility());
    }
}
