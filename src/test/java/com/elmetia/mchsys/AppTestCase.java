/*
 * Base for the app's Robolectric tests. Before each test it clears statics that earlier tests left
 * behind. It starts the in-process server once and points every AppConfig URL at it. Subclasses
 * drive screens through the helpers, which stay on the test thread and advance the main looper
 * themselves. waitFor polls a condition while idling the looper. login types credentials and
 * clicks. loggedIn also waits for the cached login. startNext builds the activity the previous one
 * launched. dialogWith and pressDialogButton find confirm dialogs by the start of their text.
 */
package com.elmetia.mchsys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elmetia.mchsys.activity.LoginActivity;
import com.elmetia.mchsys.activity.MainActivity;
import com.elmetia.mchsys.config.AppConfig;
import com.elmetia.mchsys.helper.ProgressDialogHelper;
import com.elmetia.mchsys.prefs.PreferenceStoreHolder;
import com.elmetia.mchsys.service.UpdateService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.MerchantServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in, started once in-process on a free
 * port; AppConfig is pointed at it before each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestCase.NullTextShadowToast.class)
public abstract class AppTestCase {

    /**
     * One server serves the whole JVM: it is created on first use and never stopped. Data a test
     * changes through data() stays changed for later tests unless that test restores it.
     */
    protected static MerchantServer server;

    /**
     * Order matters. Statics are reset before any activity is built, and the URLs can only be set
     * after start, because the port is known only then.
     */
    @Before
    public void pointAtServer() throws Exception {
        // The app keeps these in statics, which outlive Robolectric's per-test application.
        // Robolectric empties the main looper between tests; animations left running would stall.
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        resetStatic(PreferenceStoreHolder.class, "instance");
        resetStatic(ProgressDialogHelper.class, "dialog");
        // A download flag left true by an earlier test would otherwise carry into this one.
        UpdateService.downloading = false;
        // start(0) asks for any free port. port() reports the one chosen, so the port differs
        // between runs.
        if (server == null) {
            server = new MerchantServer(new File("stubs/server/data.json"), new File("src/main/res/values/config.xml"));
            server.start(0);
        }
        String url = "http://127.0.0.1:" + server.port() + "/";
        AppConfig.apiBaseUrl = url;
        AppConfig.serverUrl = url;
        AppConfig.serverHost = url;
    }

    /**
     * Nulls a static field by reflection, private ones included. A renamed field throws
     * NoSuchFieldException, so every test's setup would fail.
     */
    private static void resetStatic(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Robolectric's toast rejects the null text that real toasts take (ToastCompat passes one). */
    @Implements(Toast.class)
    public static class NullTextShadowToast extends ShadowToast {
        @Implementation
        @Override
        protected void setText(CharSequence text) {
            // Null text becomes empty text before it reaches Robolectric's toast shadow.
            super.setText(text == null ? "" : text);
        }
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is in wall-clock time, not looper time. Each pass advances the looper clock
        // by 50 ms and sleeps 10 ms of real time, so server threads can answer. A condition that
        // already holds returns at once, without idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Wrapped as unchecked so callers need not declare InterruptedException.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Advances the looper clock and runs the tasks due by then, without any real sleep. A server
     * reply not yet posted to the looper is therefore not seen.
     */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The text of the last toast the app showed (its own toast layout), or null. */
    protected static String lastToast() {
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return null;
        }
        // Reads the view with id tv_toast inside the toast's custom view, so a toast built from
        // another layout cannot be read here.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /**
     * Reads the first view with that id in the activity's hierarchy, so on a list screen it is the
     * first row's.
     */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Replaces the field's whole content in one step rather than typing key by key.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The next activity the app started, built and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so a
        // second call sees the next start, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no " + type.getSimpleName() + " started: " + next,
                next != null && type.getName().equals(next.getComponent().getClassName()));
        // setup() drives the activity through create, start, resume and becoming visible, so its
        // views are laid out as if shown.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Logs in through the login screen and returns it, finished. */
    protected static LoginActivity login(String account, String password) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        // The merchant number is always M1001; only the account and password vary.
        type(activity, R.id.edt_merchant, "M1001");
        type(activity, R.id.edt_account, account);
        type(activity, R.id.edt_password, password);
        activity.findViewById(R.id.btn_login).performClick();
        // Returns right after the click, before the server has answered. loggedIn waits for
        // completion.
        return activity;
    }

    /** Logs in through the login screen and waits until the user is cached as logged in. */
    protected static LoginActivity loggedIn(String account, String password) {
        LoginActivity login = login(account, password);
        waitFor(() -> MyApplication.getInstance().isLogin());
        return login;
    }

    /** Logs in and opens the main screen the app navigates to. */
    protected static MainActivity loginToMain(String account, String password) {
        return startNext(loggedIn(account, password), MainActivity.class);
    }

    /** A showing confirm dialog whose title or message starts with the text, or null. */
    protected static Dialog dialogWith(String message) {
        // getShownDialogs also keeps dialogs already dismissed, hence the isShowing check. A match
        // is by prefix, so a long message can be given by its start. A dialog with tv_msg must
        // also have tv_prompt, because the prompt is read whenever the title does not match.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.tv_msg);
            TextView prompt = dialog.findViewById(R.id.tv_prompt);
            if (dialog.isShowing() && title != null && (title.getText().toString().startsWith(message)
                    || prompt.getText().toString().startsWith(message))) {
                return dialog;
            }
        }
        return null;
    }

    /** Waits for the confirm dialog with that message and presses its button. */
    protected static void pressDialogButton(String message, int buttonId) {
        waitFor(() -> dialogWith(message) != null);
        // The dialog is looked up again after the wait, because the lambda keeps no result.
        click(dialogWith(message).findViewById(buttonId));
    }

    protected static void click(View view) {
        // performClick returns true only when a click listener ran, so a button without a listener
        // fails the test.
        assertTrue(view.performClick());
    }
}
