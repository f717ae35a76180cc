/*
 * Tests three standalone screens, built without logging in. The QR test screen must show no toast
 * on tapping an empty image. It must draw its sample URL as a code, then toast the decoded text on
 * a tap. The web screen takes its page and title from the intent, keeps link loads in the same
 * WebView and answers script alerts. The menu screen's overlay must appear with the park menu and
 * close both when tapped.
 */
package com.elmetia.mchsys;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.elmetia.mchsys.activity.CouponQRCodeActivity;
import com.elmetia.mchsys.activity.MenuTestActivity;
import com.elmetia.mchsys.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The QR test screen, the web page screen and the date/park menu screen. */
public class OtherScreensTest extends AppTestCase {

    @Test
    public void qrScreenDrawsItsSampleUrlAndDecodesItOnTapAndAnEmptyImageFails() throws Exception {
        CouponQRCodeActivity screen = Robolectric.buildActivity(CouponQRCodeActivity.class).setup().get();
        // an empty image holds no code: the failure toast shows the screen's empty path, so none shows
        click(screen.findViewById(R.id.iv_qr_code));
        idle(500);
        assertEquals(null, lastToast());
        // Draws the sample code into the same image, awaited through its drawable.
        click(screen.findViewById(R.id.btn_distribute));
        waitFor(() -> ((android.widget.ImageView) screen.findViewById(R.id.iv_qr_code)).getDrawable() != null);
        String encoded = CouponQrTest.decode(screen.findViewById(R.id.iv_qr_code));
        // The encoded URL is checked by its prefix only.
        assertTrue(encoded, encoded.startsWith("http://qr.parking.example/discount?req="));
        click(screen.findViewById(R.id.iv_qr_code));
        // Tapping the drawn code must toast exactly the decoded text.
        waitFor(() -> encoded.equals(lastToast()));
    }

    @Test
    public void webScreenShowsTitleAndKeepsLinksInside() {
        String page = "http://127.0.0.1:" + server.port() + "/mobile/update.php";
        Intent intent = new Intent(MyApplication.getInstance(), WebViewActivity.class)
                .putExtra("ext_normal1", page).putExtra("ext_normal2", "帮助");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        assertEquals("帮助", screen.getSupportActionBar().getTitle());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // Returning true means the screen handles the link itself, so the WebView's last loaded
        // URL becomes the link.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page + "?build=1"));
        assertEquals(page + "?build=1", shadowOf(web).getLastLoadedUrl());
        // a script's alert is answered, so the page's script goes on
        boolean[] answered = new boolean[1];
        // The listener records the answer, so the test can see the alert was confirmed.
        JsResult alert = new JsResult(result -> answered[0] = true);
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, page, "hello", alert));
        assertTrue(answered[0]);
    }

    @Test
    public void menuScreenLayerFollowsTheMenuAndClosesIt() {
        MenuTestActivity screen = Robolectric.buildActivity(MenuTestActivity.class).setup().get();
        View layer = screen.findViewById(R.id.rl_hidden);
        // Opening the park menu must show the overlay layer behind it.
        click(screen.findViewById(R.id.ll_parks));
        idle(500);
        assertEquals(View.VISIBLE, layer.getVisibility());
        click(layer);
        idle(500);
        assertEquals(View.GONE, layer.getVisibility());
        // A tap on the overlay hides it along with the menu's second child.
        assertEquals(View.GONE, ((ViewGroup) screen.findViewById(R.id.menu_date_park)).getChildAt(1).getVisibility());
    }
}
