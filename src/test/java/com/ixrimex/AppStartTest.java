/*
 * Reads the launch intent that the package manager gives for the app, starts LoginActivity with
 * it, and checks that the intent names that class. It then prints the activity's title and the
 * text of its visible views. The service field it prints comes from the base class, which starts
 * it before each test.
 */
package com.ixrimex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrimex.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's launcher activity opens and prints what its screen shows. */
public class AppStartTest extends AppTest {

    @Test
    public void launcherOpensTheSignInScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ixrimex");
        Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        System.out.println("== " + activity.getTitle() + " (" + activity.getClass().getSimpleName() + ", stand-in service at " + service.url() + ")");
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first, and skips a hidden view together with its whole subtree.
     * EditText is tested before TextView because an EditText is also a TextView, so fields print
     * as [hint: text]. A TextView with empty text prints nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
