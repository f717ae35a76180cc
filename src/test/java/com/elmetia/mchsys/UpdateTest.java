/*
 * Tests the version check the main screen runs after login, the download service it starts, and
 * the installer intent that follows, all against the test server's shared update record. save
 * copies that record before each test and restore writes the saved keys back afterwards, so tests
 * may change force, build, file and md5_hash. save also marks external storage as mounted before
 * each test. runStartedService runs the started UpdateService as the system would, and serverMd5
 * and get read the hash the server reports.
 */
package com.elmetia.mchsys;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.utils.Md5Utils;
import com.elmetia.mchsys.activity.MainActivity;
import com.elmetia.mchsys.config.AppConfig;
import com.elmetia.mchsys.service.UpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check on the main screen, the download and the install. */
public class UpdateTest extends AppTestCase {

    /**
     * The live update record, shared with the server, which the tests edit in place.
     */
    private JSONObject update;
    private JSONObject saved;

    @Before
    public void save() {
        update = server.data().getJSONObject("update");
        // A copy taken before each test. Its keys are written back into update after the test.
        saved = (JSONObject) update.clone();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void restore() {
        update.putAll(saved);
    }

    /** Runs the download service the main screen asked for, as the system would. */
    private static void runStartedService() {
        Intent intent;
        // Skips other started services until UpdateService's intent comes. If none is queued,
        // getNextStartedService gives null and the loop fails with a NullPointerException.
        do {
            intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!UpdateService.class.getName().equals(intent.getComponent().getClassName()));
        // Runs onCreate and then onStartCommand with the queued intent, flags 0 and start id 1.
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void optionalUpdateDownloadsAndStartsTheInstaller() {
        MainActivity main = loginToMain("admin", "admin123");
        waitFor(() -> dialogWith("版本更新") != null);
        Dialog dialog = dialogWith("版本更新");
        // For an optional update the left button offers to postpone.
        assertEquals("以后再说", ((android.widget.Button) dialog.findViewById(R.id.btn_left)).getText().toString());
        pressDialogButton("版本更新", R.id.btn_right);
        runStartedService();
        File apk = new File(AppConfig.PathConfig.versionPath + "商户助手1.0.2.apk");
        Intent[] install = new Intent[1];
        // The array lets the lambda keep the intent it polled. Reading getNextStartedActivity
        // removes the intent from the queue, so it has to be kept on the first successful read.
        waitFor(() -> (install[0] = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(apk.getAbsolutePath(), install[0].getData().getPath());
        // The installer may start before the service clears downloading, so the file is hashed
        // only once the download is over.
        waitFor(() -> !UpdateService.downloading);
        // The saved file must hash to the md5 the server reports for build 1.
        assertEquals(serverMd5(), Md5Utils.getFileMd5(apk.getAbsolutePath()));
    }

    private static String serverMd5() {
        return com.alibaba.fastjson.JSON.parseObject(get("mobile/update.php?build=1")).getString("md5_hash");
    }

    private static String get(String path) {
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL("http://127.0.0.1:" + server.port() + "/" + path)
                .openStream(), "UTF-8")) {
            // The \A delimiter makes next return the whole body at once. Any failure is rethrown
            // unchecked, with its cause, so the test fails.
            return in.useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void forcedUpdateOffersOnlyUpdateNow() {
        update.put("force", true);
        loginToMain("admin", "admin123");
        waitFor(() -> dialogWith("版本更新") != null);
        Dialog dialog = dialogWith("版本更新");
        // A forced update hides the left button and leaves only the button to update now.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_left).getVisibility());
        assertEquals("立即更新", ((android.widget.Button) dialog.findViewById(R.id.btn_right)).getText().toString());
    }

    @Test
    public void nothingNewerShowsNoDialog() {
        // With build 101 on the server, no dialog must appear. Waiting for today's order count of
        // 24 shows that the main screen has loaded before the dialog's absence is checked.
        update.put("build", 101);
        MainActivity main = loginToMain("admin", "admin123");
        waitFor(() -> "24".equals(text(main, R.id.tv_order)));
        idle(1000);
        assertNull(dialogWith("版本更新"));
    }

    @Test
    public void brokenDownloadEndsInTheErrorToast() {
        update.put("force", true);
        loginToMain("admin", "admin123");
        waitFor(() -> dialogWith("版本更新") != null);
        // The file name changes after the dialog is shown but before the download starts, so the
        // download itself is what fails.
        update.put("file", "moved.apk");
        pressDialogButton("版本更新", R.id.btn_right);
        runStartedService();
        waitFor(() -> "下载失败，请检查网络".equals(lastToast()));
        assertFalse(UpdateService.downloading);
    }

    /** A failed download is told once and ends: no installer, no download left running. */
    private static void failsWithoutInstalling() {
        pressDialogButton("版本更新", R.id.btn_right);
        runStartedService();
        waitFor(() -> "下载失败，请检查网络".equals(lastToast()));
        idle(1000);
        assertFalse(UpdateService.downloading);
        // No installer activity was queued after the failure.
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Clearing the toasts lets a second call wait for a new failure toast instead of matching
        // the first.
        ShadowToast.reset();
    }

    @Test
    public void aPackageThatFailsItsHashOrCannotBeWrittenIsNotInstalled() {
        update.put("force", true);
        // A hash that the served file cannot match makes the first download fail.
        update.put("md5_hash", "0123456789abcdef0123456789abcdef");
        loginToMain("admin", "admin123");
        failsWithoutInstalling();
        // Dropping the hash leaves the blocked path as the cause of the second failure.
        update.remove("md5_hash");
        // a folder where the package goes: the file can't be made
        File apk = new File(AppConfig.PathConfig.versionPath + "商户助手1.0.2.apk");
        // The first try left the package file behind, so its delete must succeed. A folder with a
        // child is then put in its place.
        assertTrue(apk.delete() && new File(apk, "in-the-way").mkdirs());
        failsWithoutInstalling();
        // the folder outlives this test otherwise
        assertTrue(new File(apk, "in-the-way").delete() && apk.delete());
    }
}
