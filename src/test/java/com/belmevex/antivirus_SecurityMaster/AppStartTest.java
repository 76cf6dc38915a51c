/*
 * Resolves the launcher intent as a home screen would, builds the named activity class through
 * reflection, and checks the application class and the security configuration that is loaded once
 * the launcher activity is set up.
 */
package com.belmevex.antivirus_SecurityMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.belmevex.antivirus_SecurityMaster.model.SecurityConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does: README's start command runs this test. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIntentStartsHomeScreenWithConfigLoaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the intent's component. asSubclass throws ClassCastException if it
        // is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(app instanceof MyApplication);
        assertEquals(HomeDrawerActivity.class, activity.getClass());
        // These counts match the configuration data, so they must change when entries are added or
        // removed.
        assertEquals(11, SecurityConfig.getInstance().getDangerousPermissions().size());
        assertEquals(3, SecurityConfig.getInstance().getBlackListActivities().size());
        // Printed so the start command shows on the console what actually launched.
        System.out.println("Started " + activity.getClass().getSimpleName() + " from the launcher intent of "
                + app.getPackageName() + " in " + app.getClass().getSimpleName());
    }
}
