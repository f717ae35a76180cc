/*
 * Runs the app from its welcome screen to whichever screen that one starts, and prints each
 * screen's action bar title and visible texts to standard output. The welcome activity is built
 * with the phone-state and storage permissions already granted. After a second, the intent it
 * started is read and that activity is built from it by class name, so the run follows the app's
 * own choice of next screen.
 */
package com.elmetia.mchsys;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmetia.mchsys.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does here (README: "Start the app"): the launcher screen, then the
 * app's own navigation, and prints the screen it reaches. Not part of the test suite.
 */
public class RunApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        print(activity);
        idle(1000);
        // This is null if the welcome screen started nothing within the second, and the run then
        // ends with a NullPointerException on the next line.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The started intent is handed to the new activity, so it sees the same extras the app
        // set.
        Activity reached = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        idle(1000);
        print(reached);
    }

    private static void print(Activity activity) {
        // An activity without a support action bar prints an empty title. The cast fails for any
        // activity that is not an AppCompatActivity.
        CharSequence title = ((AppCompatActivity) activity).getSupportActionBar() == null ? ""
                : ((AppCompatActivity) activity).getSupportActionBar().getTitle();
        System.out.println("== " + activity.getClass().getSimpleName() + " [" + title + "]");
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // Only shown TextViews print, and an empty one prints its hint in brackets. Hidden groups
        // are still walked, but their texts fail isShown and are skipped.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println("  " + text.getText() + (text.getText().length() == 0 && text.getHint() != null ? "(" + text.getHint() + ")" : ""));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
