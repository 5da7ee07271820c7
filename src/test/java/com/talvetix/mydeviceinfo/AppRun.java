/*
 * Test helpers that start the app the way the launcher does and read its screens under
 * Robolectric. launch supplies a sticky battery broadcast if none exists, then builds the splash
 * from the launch intent and advances the main looper past its delay. It then builds MyActivity
 * from the intent the splash started and waits until its root check has written a result to the
 * preferences. page, text and waitFor let tests move the pager and read views while background
 * threads finish.
 */
package com.talvetix.mydeviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as a user does: from the launcher activity, through MySplash, to MyActivity.
 */
final class AppRun {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("my_device_info_preferemces", Context.MODE_PRIVATE);
    }

    /** The sticky battery broadcast that a device holds; Robolectric holds none until sent. */
    static void stickyBattery(Intent battery) {
        app().sendStickyBroadcast(battery.setAction(Intent.ACTION_BATTERY_CHANGED));
    }

    /** Opens the launcher activity, lets the splash's delay pass and opens what it starts. */
    static ActivityController<MyActivity> launch() {
        // registerReceiver with a null receiver only returns the current sticky intent. When there
        // is none, a battery marked not present is sent, so the battery page always has a
        // broadcast to read.
        if (app().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)) == null) {
            stickyBattery(new Intent().putExtra(BatteryManager.EXTRA_PRESENT, false));
        }
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Robolectric.buildActivity(MySplash.class, launcher).setup();
        idle(Duration.ofSeconds(2));
        // getNextStartedActivity removes the intent it returns, so tests only see what starts
        // after launch.
        Intent main = shadowOf(app()).getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), main.getComponent().getClassName());
        ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class, main).setup();
        // MyActivity's root check runs on its own thread and stores its result
        waitFor(() -> prefs().getString("root_info", "").length() > 0);
        return controller;
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Lets background threads finish, running what they post to the main thread. */
    static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds. Between checks it sleeps 10 ms and runs the main looper, so
        // results a worker thread posts are delivered before the condition is read again.
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Swipes the main screen's pager to the page and returns the page's view. */
    static View page(MyActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The tag matches the one FragmentPagerAdapter gives each page's fragment,
        // android:switcher:<pager id>:<index>. The pager must show the page first so its fragment
        // and view exist.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index).getView();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
