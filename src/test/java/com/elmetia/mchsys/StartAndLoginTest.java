/*
 * Checks which screen the welcome screen starts and what a login leaves behind. welcome grants the
 * permissions, builds the welcome screen and asserts that it sets a device id, starts nothing at
 * once, and finishes within a second. The tests then read which screen it started, which depends
 * on whether the app's data cache holds a user marked as logged in. The login tests check the
 * stored user, the saved account name, the toast and the next screen, or that a wrong password
 * changes none of them.
 */
package com.elmetia.mchsys;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.elmetia.mchsys.activity.LoginActivity;
import com.elmetia.mchsys.activity.MainActivity;
import com.elmetia.mchsys.activity.WelcomeActivity;
import com.elmetia.mchsys.bean.User;
import com.elmetia.mchsys.config.AppConfig;
import com.elmetia.mchsys.prefs.PreferenceStoreHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The welcome screen, then login or main; logging in. */
public class StartAndLoginTest extends AppTestCase {

    private WelcomeActivity welcome() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNotNull(AppConfig.deviceId);
        // Nothing is started right away. The next screen appears only during the idle below, so a
        // check made earlier sees null.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(1000);
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void welcomeOpensLoginWithoutCachedUser() {
        startNext(welcome(), LoginActivity.class);
    }

    @Test
    public void welcomeOpensMainWithLoggedInUser() {
        // A user marked as logged in, put into the data cache before the welcome screen is built,
        // sends it to the main screen instead of the login screen.
        User user = new User();
        user.setLogin(true);
        MyApplication.getInstance().dataCache.setUser(user);
        Intent next = shadowOf(welcome()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginStoresUserAndOpensMain() {
        LoginActivity activity = loggedIn("admin", "admin123");
        User user = MyApplication.getInstance().dataCache.getUser();
        assertEquals("张经理", user.getName());
        assertEquals("M1001", user.getMerchant().getCode());
        // Only the token's presence is checked, not its value.
        assertNotNull(user.getToken());
        // The account name is kept in the preference store under the key account.
        assertEquals("admin", PreferenceStoreHolder.getInstance().getString("account", ""));
        assertEquals("登录成功", lastToast());
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordToastsAndStays() {
        LoginActivity activity = login("admin", "wrong-password");
        // Waits for any toast, then checks that it is the wrong-credentials one. A different
        // message therefore fails on the assert rather than on a timeout.
        waitFor(() -> lastToast() != null);
        assertEquals("账号或密码错误", lastToast());
        assertFalse(MyApplication.getInstance().isLogin());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
