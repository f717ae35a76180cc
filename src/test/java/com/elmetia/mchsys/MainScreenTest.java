/*
 * Tests the main screen after a login through the login screen. The main tab must show the
 * merchant and today's figures, and the cashier account, with fewer permissions, must see unknown
 * figures and no payment tab. Tab switching must change the fragment and the title, and a token
 * refresh must bring a reduced permission set from the server. The personal tab's profile, log out
 * and an expired session both end on the login screen. The location service must start and stop
 * with the main screen and report network changes.
 */
package com.elmetia.mchsys;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.elmetia.mchsys.activity.LoginActivity;
import com.elmetia.mchsys.activity.MainActivity;
import com.elmetia.mchsys.bean.User;
import com.elmetia.mchsys.service.LocService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's figures, tabs and permissions, profile, log out, expiry. */
public class MainScreenTest extends AppTestCase {

    @Test
    public void mainTabShowsMerchantAndTodaysFigures() {
        MainActivity main = loginToMain("admin", "admin123");
        assertEquals("M1001", text(main, R.id.tv_merchant_account));
        assertEquals("示例商户", text(main, R.id.tv_merchant_name));
        assertEquals("020-12345678", text(main, R.id.tv_merchant_mobile));
        // Waits for the order count first. The 1500 ms idle then runs the delayed looper work
        // before the amounts are read.
        waitFor(() -> "24".equals(text(main, R.id.tv_order)));
        idle(1500);
        assertEquals("359.50", text(main, R.id.tv_trade));
        assertEquals("16.00", text(main, R.id.tv_discount));
        // The unsettled amount equals the day's trade amount in the test data.
        assertEquals("359.50", text(main, R.id.tv_unsettle));
    }

    @Test
    public void withoutStatisticsOrListPermissionFiguresAreUnknownAndPaymentTabHidden() {
        MainActivity main = loginToMain("cashier", "cashier123");
        // After the same idle as the admin test, both figures are still "--", so no figure was
        // filled in.
        idle(1500);
        assertEquals("--", text(main, R.id.tv_order));
        assertEquals("--", text(main, R.id.tv_trade));
        assertEquals(View.GONE, main.findViewById(R.id.rl_payment).getVisibility());
    }

    @Test
    public void tabsSwitchFragmentAndTitle() {
        MainActivity main = loginToMain("admin", "admin123");
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_payment).getVisibility());
        click(main.findViewById(R.id.rl_payment));
        idle(100);
        assertEquals("缴费记录", main.getSupportActionBar().getTitle());
        // The date/park menu shows only on the payment tab, and the main tab's figures are hidden
        // there.
        assertTrue(main.findViewById(R.id.menu_date_park).isShown());
        assertFalse(main.findViewById(R.id.tv_order).isShown());
        click(main.findViewById(R.id.rl_main));
        idle(100);
        assertEquals("商户助手", main.getSupportActionBar().getTitle());
        assertTrue(main.findViewById(R.id.tv_order).isShown());
    }

    @Test
    public void tokenRefreshMergesPermissionsAndAppliesThem() {
        LoginActivity login = loggedIn("admin", "admin123");
        // The token cached at login, used later to tell when a refreshed one has arrived.
        String loginToken = MyApplication.getInstance().dataCache.getUser().getToken();
        List<Object> permissions = adminAccount().getJSONArray("permissions");
        // The permission is removed only after login, so only the refreshed token's permission set
        // can lack it.
        permissions.remove("parking:payment:list");
        try {
            MainActivity main = startNext(login, MainActivity.class);
            // The wait ends when the cached token changes, meaning the refresh has been applied.
            waitFor(() -> !loginToken.equals(MyApplication.getInstance().dataCache.getUser().getToken()));
            assertFalse(MyApplication.getInstance().dataCache.getUser().getPermissions().contains("parking:payment:list"));
            assertEquals(View.GONE, main.findViewById(R.id.rl_payment).getVisibility());
        } finally {
            // Re-added so the admin account keeps the permission for later tests.
            permissions.add("parking:payment:list");
        }
    }

    @Test
    public void personalTabShowsNameRoleAndMobile() {
        MainActivity main = loginToMain("admin", "admin123");
        click(main.findViewById(R.id.rl_center));
        idle(100);
        assertEquals("个人中心", main.getSupportActionBar().getTitle());
        assertEquals("张经理", text(main, R.id.tv_user_name));
        assertEquals("店长", text(main, R.id.tv_user_role));
        assertEquals("13800000001", text(main, R.id.tv_user_mobile));
    }

    @Test
    public void logoutAsksThenClearsLoginAndOpensLogin() {
        MainActivity main = loginToMain("admin", "admin123");
        click(main.findViewById(R.id.rl_center));
        idle(100);
        click(main.findViewById(R.id.rl_logout));
        // The click alone must not log out; the confirm dialog is needed first.
        assertTrue(MyApplication.getInstance().isLogin());
        pressDialogButton("确定要退出登录吗？", R.id.btn_right);
        assertFalse(MyApplication.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredSessionAsksToLogInAgain() {
        LoginActivity login = loggedIn("admin", "admin123");
        User user = MyApplication.getInstance().dataCache.getUser();
        // The test expects the server to reject this token, which leads to the expiry dialog on
        // the main screen.
        user.setToken("expired");
        // Stored back in the cache, so the main screen uses the changed token.
        MyApplication.getInstance().dataCache.setUser(user);
        MainActivity main = startNext(login, MainActivity.class);
        pressDialogButton("你的登录已过期,请重新登录", R.id.btn_right);
        assertFalse(MyApplication.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locationServiceRunsWithTheMainScreenAndReportsNetworkChanges() {
        LoginActivity login = loggedIn("admin", "admin123");
        // Built from the very intent the login screen started.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        assertEquals(LocService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        // Robolectric only records a started service, so the service is created here to get its
        // receiver registered.
        Robolectric.buildService(LocService.class).create();
        // the first change after start is skipped, the next one is reported
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle(100);
        Intent reported = app.getBroadcastIntents().stream().filter(i -> "normal_action_1".equals(i.getAction()))
                .findFirst().get();
        // The reported broadcast's extra must hold 1105.
        assertEquals(1105, reported.getIntExtra("extra_action_1", 0));

        main.destroy();
        // Destroying the main screen must stop the location service.
        assertEquals(LocService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    /**
     * The first account in the server's data is admin, whose permission list tests change in
     * place.
     */
    static JSONObject adminAccount() {
        return server.data().getJSONArray("accounts").getJSONObject(0);
    }
}
