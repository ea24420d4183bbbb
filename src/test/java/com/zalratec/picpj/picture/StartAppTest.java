/*
 * Starts the app the way Android would: the launcher activity is found through the package manager
 * from the manifest and built with the launch intent. The main looper is then idled so that posted
 * work such as the first dialog runs. The screen dump is printed, and the test checks that the
 * application object is App and that the dump contains the user agreement link text and the agree
 * button text.
 */
package com.zalratec.picpj.picture;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Android launches the manifest's launcher activity, with App as the application, and
 * this prints what is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    @Test
    public void launcherShowsTheFirstScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws if the manifest's launcher is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String screen = Screen.describe(activity);
        System.out.println(screen);
        assertTrue(app instanceof App);
        // The dump is the assertion message, so a failure shows what was on screen.
        assertTrue(screen, screen.contains("《用户协议》") && screen.contains("同意"));
    }
}
