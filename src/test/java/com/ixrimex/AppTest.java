package com.ixrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrimex.data.prefs.AppPreferencesHelper;
import com.ixrimex.home.HomeActivity;
import com.ixrimex.login.LoginActivity;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import mrechargewsa.StandInService;

/** Runs the app under Robolectric against the stand-in service on a free port of this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * A new one is started before each test and stopped after it.
     */
    protected StandInService service;

    @Before
    public void startService() throws Exception {
        // Port 0 takes a free port. The app finds the service through the ixrimex.service.url
        // system property set next.
        service = new StandInService(0);
        System.setProperty("ixrimex.service.url", service.url());
        // Granted up front so posting notifications is not denied during a test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Robolectric does not install content providers by itself, and Picasso takes its context
        // from this provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Types the sign-in and clicks it, as a member does. */
    protected static LoginActivity typeLogin(String user, String password) {
        // The click only sends the request. Callers wait for the reply, for example with
        // awaitStart.
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_email)).setText(user);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_server_login).performClick();
        return activity;
    }

    /** The next activity the given one starts, once the reply that starts it has arrived. */
    protected static Intent awaitStart(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda hand out the intent it found.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Signs in on a device that has verified its OTP before, and opens the home screen that the sign-in starts. */
    protected static HomeActivity signIn(String user, String password) throws InterruptedException {
        // Location is set before the login click, so the permission and last location are already
        // in place.
        deviceLocation();
        // Storing "1" under the user's name is how this test marks the device's OTP as verified
        // for that user.
        new AppPreferencesHelper(RuntimeEnvironment.getApplication()).setStrValue(user, "1");
        Intent next = awaitStart(typeLogin(user, password));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    /** Waits for a dialog and clicks one of its buttons (DialogInterface.BUTTON_POSITIVE, …). */
    protected static String clickDialog(int which) throws InterruptedException {
        idleUntil(() -> dialogMessage() != null);
        // The message is read before the click, since clicking may close the dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = dialogMessage();
        dialog.getButton(which).performClick();
        // Idles once more so work posted by the click runs before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** Plays the device: location permission granted and a known last location. */
    protected static void deviceLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(18.5204);
        location.setLongitude(73.8567);
        location.setAccuracy(12f);
        // The current time keeps the fixed location fresh, and the fixed coordinates make every
        // run the same.
        location.setTime(System.currentTimeMillis());
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs the main looper until the condition holds (the service's reply arrives on it). */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10000 ms. Each pass runs pending main-looper tasks, checks, then sleeps
        // 20 ms, so there are at most about 500 checks.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until a query of the app's database, run off the main thread as the app runs it, holds. */
    protected static void idleUntilQuery(Callable<Boolean> query) throws InterruptedException {
        idleUntil(() -> {
            try {
                // Each check runs on a new single-thread executor so the query is off the main
                // thread. A failing query fails the test.
                return Executors.newSingleThreadExecutor().submit(query).get();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Waits for a list's rows, lays them out and clicks one. */
    protected static void clickRow(RecyclerView list, int position) throws InterruptedException {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Measuring and laying out at 1000×4000 makes the rows exist as children. getChildAt
        // counts only laid-out rows, so the position must fit in that height.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.getChildAt(position).performClick();
    }

    /** Waits until a dialog with this message has been shown (others may show after it). */
    protected static void awaitShown(String message) throws InterruptedException {
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))));
    }

    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert dialog has shown yet or the latest one is closed.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Waits for a dialog to show, closes it and gives its message. */
    protected static String awaitDialog() throws InterruptedException {
        idleUntil(() -> dialogMessage() != null);
        String message = dialogMessage();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        return message;
    }
}
