/*
 * Tests the QR coupon distribution screen. The screen is opened with intent extras built from the
 * server's warehouse data. Its QR image is decoded with ZXing to compare the encoded URL with the
 * token, coupon code and quantity after a refresh and a size change. Back must return the chosen
 * size. Another test checks that destroying the screen cancels its refresh timer, and that a new
 * screen's loading dialog belongs to that new screen. A last test opens a coupon code for which
 * the empty-stock message must appear.
 */
package com.elmetia.mchsys;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetia.mchsys.activity.CouponDistributeQRActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** QR coupon distribution. */
public class CouponQrTest extends AppTestCase {

    /**
     * Logs in first, then builds the screen directly, so only the cached login ties the two
     * together.
     */
    private static CouponDistributeQRActivity open(String couponCode) {
        loggedIn("admin", "admin123");
        return screen(couponCode).get();
    }

    /**
     * Takes no login, so a test can log in once and build several screens.
     */
    private static ActivityController<CouponDistributeQRActivity> screen(String couponCode) {
        Object warehouses = server.data().get("warehouses");
        JSONObject current = new JSONObject().fluentPut("coupon_code", couponCode).fluentPut("coupon_name", "1小时免费券")
                .fluentPut("grant_max", 5);
        // The current coupon and the warehouse list travel as JSON text. coupon_size 2 is the
        // starting quantity that the first code must carry.
        Intent intent = new Intent(MyApplication.getInstance(), CouponDistributeQRActivity.class)
                .putExtra("coupon_size", 2).putExtra("is_show_coupon_select", true)
                .putExtra("current_coupon_warehouse", current.toJSONString())
                .putExtra("coupon_warehouse_list", JSON.toJSONString(warehouses));
        return Robolectric.buildActivity(CouponDistributeQRActivity.class, intent).setup();
    }

    /**
     * Copies all ARGB pixels into one array, row by row with a stride equal to the width, and
     * hands them to ZXing. PURE_BARCODE tells the reader the image holds only the code. Throws
     * when no code is found, which waitForNewCode treats as not ready yet.
     */
    static String decode(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    private static String waitForNewCode(ImageView image, String previous) {
        // A one-element array lets the lambda store the decoded text, since a lambda cannot assign
        // a local variable.
        String[] text = new String[1];
        waitFor(() -> {
            try {
                // The assignment runs before the comparison. A missing drawable, a decode failure,
                // or a code equal to previous all keep the wait going.
                return image.getDrawable() != null && !(text[0] = decode(image)).equals(previous);
            } catch (Exception e) {
                return false;
            }
        });
        return text[0];
    }

    @Test
    public void showsTheIssuedTokenAsQrAndAsksAgainOnRefreshAndSize() throws Exception {
        CouponDistributeQRActivity screen = open("CP01");
        ImageView image = screen.findViewById(R.id.iv_qr_code);
        // An empty previous text accepts whatever code is decoded first.
        String first = waitForNewCode(image, "");
        String base = "http://127.0.0.1:" + server.port() + "/coupon/qr?token=";
        // The token comes right after token= and changes each time. Coupon and quantity follow it
        // as later query parameters, which is why they are matched with & on both sides.
        assertTrue(first, first.startsWith(base) && first.contains("&coupon=CP01&quantity=2&"));
        assertEquals("1小时免费券", text(screen, R.id.tv_coupon_name));
        assertEquals("2", text(screen, R.id.tv_coupon_size));

        click(screen.findViewById(R.id.tv_refresh));
        // A refresh must produce a different code, with a new token while the quantity stays 2.
        String refreshed = waitForNewCode(image, first);
        assertTrue(refreshed.contains("&quantity=2&"));

        click(screen.findViewById(R.id.ll_coupon_size_select));
        // The size picker is the latest popup window the application showed.
        PopupWindow picker = shadowOf((android.app.Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        PaymentRecordsTest.clickRow((RecyclerView) picker.getContentView(), "3");
        String resized = waitForNewCode(image, refreshed);
        assertTrue(resized, resized.contains("&quantity=3&"));
        assertEquals("3", text(screen, R.id.tv_coupon_size));

        // Back must end the screen with result code 1000 and the chosen size, 3, in the result
        // intent.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1000, shadowOf(screen).getResultCode());
        assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra("coupon_size", 0));
    }

    @Test
    public void leavingStopsTheTokenRefreshAndTheNextScreenWaitsInItsOwnDialog() throws Exception {
        loggedIn("admin", "admin123");
        ActivityController<CouponDistributeQRActivity> first = screen("CP01");
        waitForNewCode(first.get().findViewById(R.id.iv_qr_code), "");
        // refreshTimer is private, so it is read by reflection before the screen is destroyed.
        Field field = CouponDistributeQRActivity.class.getDeclaredField("refreshTimer");
        field.setAccessible(true);
        Timer refresh = (Timer) field.get(first.get());
        // left while a wait is shown
        first.get().showLoading("");
        // Tearing down while the loading dialog is shown exercises cleanup with a dialog still
        // open.
        first.pause().stop().destroy();
        try {
            // Timer.schedule throws IllegalStateException once the timer is cancelled. A schedule
            // that succeeds therefore means the timer still runs.
            refresh.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60000);
            fail("the refresh timer still runs");
        } catch (IllegalStateException cancelled) {
            // the refresh was cancelled with the screen
        }
        CouponDistributeQRActivity next = screen("CP01").get();
        Dialog waiting = ShadowDialog.getLatestDialog();
        // The latest dialog's context wraps the new screen, not the destroyed one.
        assertSame(next, ((ContextWrapper) waiting.getContext()).getBaseContext());
    }

    @Test
    public void emptyWarehouseShowsTheErrorView() {
        // With coupon code CP09 as the current coupon, the test waits for the empty-stock text
        // anywhere in the window.
        Activity screen = open("CP09");
        waitFor(() -> PaymentRecordsTest.contains(screen.getWindow().getDecorView(), "您还没有优惠券"));
    }
}
