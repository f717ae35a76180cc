/*
 * Drives the change-password screen from a logged-in main screen and checks both the path that
 * reaches the server and the local input checks. open reaches the screen through the center tab,
 * and submit fills the three fields and presses confirm. Each test reads the admin account from
 * MainScreenTest.adminAccount and keeps its password, so the shared account data can be compared
 * afterwards or put back.
 */
package com.elmetia.mchsys;

import com.alibaba.fastjson.JSONObject;
import com.elmetia.mchsys.activity.MainActivity;
import com.elmetia.mchsys.activity.UpdatePwdActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Changing the password. */
public class PasswordTest extends AppTestCase {

    /**
     * Each call logs in again, switches to the center tab and taps its password row. The pause
     * between the two clicks lets the tab switch run before the row inside it is tapped.
     */
    private UpdatePwdActivity open() {
        MainActivity main = loginToMain("admin", "admin123");
        click(main.findViewById(R.id.rl_center));
        idle(100);
        click(main.findViewById(R.id.rl_update_password));
        return startNext(main, UpdatePwdActivity.class);
    }

    /**
     * Fields are typed in the order current, new, confirm, and then the confirm row is clicked. It
     * does not wait, so callers wait for the toast or read it themselves.
     */
    private static void submit(UpdatePwdActivity screen, String current, String fresh, String confirm) {
        type(screen, R.id.edt_current_pwd, current);
        type(screen, R.id.edt_new_pwd, fresh);
        type(screen, R.id.edt_confirm_pwd, confirm);
        click(screen.findViewById(R.id.rl_confirm));
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() {
        JSONObject admin = MainScreenTest.adminAccount();
        String saved = admin.getString("password");
        try {
            UpdatePwdActivity screen = open();
            // A wrong current password is tried first on the same screen. The later success
            // therefore also shows that the screen stays usable after the server rejects a try.
            submit(screen, "wrong1", "newpass1", "newpass1");
            waitFor(() -> "当前密码错误".equals(lastToast()));
            submit(screen, "admin123", "newpass1", "newpass1");
            waitFor(() -> "密码修改成功".equals(lastToast()));
            assertTrue(screen.isFinishing());

            // The old password must now fail and the new one succeed, which shows the change
            // reached the account the login checks.
            login("admin", "admin123");
            waitFor(() -> "账号或密码错误".equals(lastToast()));
            login("admin", "newpass1");
            waitFor(() -> "登录成功".equals(lastToast()));
        } finally {
            // Puts the saved password back even when an assertion fails, so other tests can still
            // log in with the usual one.
            admin.put("password", saved);
        }
    }

    @Test
    public void localChecksToastAndSendNothing() {
        JSONObject admin = MainScreenTest.adminAccount();
        String saved = admin.getString("password");
        UpdatePwdActivity screen = open();
        // A blank new password, a four-character one and a mismatched confirmation each toast at
        // once. Each toast is read without waiting, so these checks run before any request.
        submit(screen, "admin123", " ", "newpass1");
        assertEquals("密码不能为空", lastToast());
        submit(screen, "admin123", "1234", "1234");
        assertEquals("密码不能少于5位", lastToast());
        submit(screen, "admin123", "newpass1", "newpass2");
        assertEquals("两次输入的新密码不一致", lastToast());
        // After a second's pause the stored password is unchanged and the screen is still open, so
        // none of the three tries changed the account.
        idle(1000);
        assertEquals(saved, admin.getString("password"));
        assertFalse(screen.isFinishing());
    }
}
