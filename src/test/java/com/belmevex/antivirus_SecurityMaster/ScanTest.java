/*
 * Runs the full scan from the dial tap to the result screen on a Robolectric device. It checks the
 * counts, memory figures and list on that screen, a scan paused and resumed with its screen, and a
 * second scan after the installed apps change. Packages, a running service and cache files are set
 * up through TestDevice before each scan.
 */
package com.belmevex.antivirus_SecurityMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belmevex.antivirus_SecurityMaster.model.RiskItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test here, before any package is installed.
        TestDevice.signUnsignedPackages();
    }

    @Test
    public void dialTapScansInstalledAppsAndShowsTheirFindings() throws Exception {
        TestDevice.installApp("com.example.spy", "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.READ_SMS", "android.permission.INTERNET");
        // A styled label is a CharSequence but no String.
        shadowOf(TestDevice.context().getPackageManager()).getInternalMutablePackageInfo("com.example.spy")
                .applicationInfo.nonLocalizedLabel = new SpannableString("Spy");
        // Blacklisted by package, as in the inspector tests, so it counts as a threat.
        TestDevice.installApp("com.adnet.sdk.game");
        TestDevice.installApp("com.whatsapp", "android.permission.READ_PHONE_STATE");
        TestDevice.installApp("com.example.notes", "android.permission.INTERNET");
        // The result screen is expected to report this running service as 20.00 MB of freeable
        // memory.
        TestDevice.runService("com.example.spy", 101, 20480);
        // 2048 bytes in the cache directory, which AppUtils.prepare measures, give 2048 / 1024 =
        // 2.00 KB of junk.
        try (FileOutputStream junk = new FileOutputStream(new File(TestDevice.context().getCacheDir(), "junk"))) {
            junk.write(new byte[2048]);
        }

        ScanResultActivity result = TestDevice.scanFromDial().get();

        // Two threats, spy and the blacklisted package. notes has only INTERNET. The list shows
        // three rows because it also holds the privacy app.
        assertEquals("Found 2 issues", TestDevice.text(result, R.id.tv_issue_founds));
        assertTrue(TestDevice.text(result, R.id.tv_message_privacy).startsWith("More than 1 Apps"));
        assertEquals("20.00 MB Freeable Memory", TestDevice.text(result, R.id.tv_free_memory));
        assertEquals("2.00 KB Junk Memory", TestDevice.text(result, R.id.tv_junk_value));
        int installed = TestDevice.context().getPackageManager().getInstalledApplications(0).size();
        // Counts every installed application, including the test's own package, so it is compared
        // with the package manager's full list.
        assertEquals(installed + "", TestDevice.text(result, R.id.tv_app_count));
        RecyclerView list = result.findViewById(R.id.recycle);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("com.example.spy", result.scanResult.getAllItems().get(0).getPackageName());
        // The label comes from the SpannableString's text, even though it is not a String.
        assertEquals("Spy", result.scanResult.getAllItems().get(0).getAppName());
        ViewGroup privacyIcons = result.findViewById(R.id.fl_first_view);
        // The first privacy slot shows the single privacy app's icon, and the second stays empty.
        assertNotNull(((ImageView) privacyIcons.getChildAt(0)).getDrawable());
        assertNull(((ImageView) privacyIcons.getChildAt(1)).getDrawable());
    }

    @Test
    public void scanPausedWithItsScreenGoesOnWhenItResumes() throws Exception {
        TestDevice.installApp("com.example.spy", "android.permission.CAMERA");
        TestDevice.installApp("com.example.recorder", "android.permission.RECORD_AUDIO");
        ActivityController<ScanViewActivity> controller = Robolectric.buildActivity(ScanViewActivity.class).setup();
        ScanViewActivity scan = controller.get();
        // Waits until some app is scanned, so the pause interrupts a scan part-way through.
        TestDevice.runUntil(() -> scan.scannedCount > 0);

        controller.pause();
        // Pausing the screen must stop the scanner.
        assertFalse(scan.scanner.isRunning());
        // Long enough for the paused scan's thread to end before the new one starts.
        Thread.sleep(300);
        controller.resume();

        // Waits for the resumed scan to start the result screen, then builds that screen from its
        // intent.
        Intent resultIntent = TestDevice.runUntilNextActivity(scan);
        ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class, resultIntent).setup().get();
        // Both apps are counted once, even though the scan was restarted.
        assertEquals("Found 2 issues", TestDevice.text(result, R.id.tv_issue_founds));
    }

    @Test
    public void secondScanShowsItsOwnFindings() throws Exception {
        TestDevice.installApp("com.example.spy", "android.permission.CAMERA");
        // The first scan's findings must not carry over: spy is uninstalled and two new threats
        // are installed.
        TestDevice.scanFromDial();
        TestDevice.uninstallApp("com.example.spy");
        TestDevice.installApp("com.example.recorder", "android.permission.RECORD_AUDIO");
        TestDevice.installApp("com.example.caller", "android.permission.CALL_PHONE");

        ScanResultActivity second = TestDevice.scanFromDial().get();

        assertEquals("Found 2 issues", TestDevice.text(second, R.id.tv_issue_founds));
        Set<String> found = new HashSet<>();
        for (RiskItem item : second.scanResult.getAllItems()) {
            found.add(item.getPackageName());
        }
        // Exactly the two new packages, with nothing left from the first scan.
        assertEquals(new HashSet<>(Arrays.asList("com.example.recorder", "com.example.caller")), found);
    }
}
