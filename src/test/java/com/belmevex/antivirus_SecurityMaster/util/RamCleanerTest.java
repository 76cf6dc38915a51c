/*
 * Robolectric tests of the RAM cleaner screen, run against two apps installed before each test.
 * Each test opens RamCleanerActivity and waits for its fragment's app list to fill. It then drives
 * taps, menu items and long-press dialog items, and checks freeable memory, the running-app count,
 * the package the cleaner stopped, and the intents it started. The first test enters through the
 * home dial and scan, then returns the cleaner's result to the scan result screen.
 */
package com.belmevex.antivirus_SecurityMaster.util;

import static com.belmevex.antivirus_SecurityMaster.TestDevice.rows;
import static com.belmevex.antivirus_SecurityMaster.TestDevice.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.belmevex.antivirus_SecurityMaster.R;
import com.belmevex.antivirus_SecurityMaster.RamCleanerActivity;
import com.belmevex.antivirus_SecurityMaster.ScanResultActivity;
import com.belmevex.antivirus_SecurityMaster.TestDevice;
import com.belmevex.antivirus_SecurityMaster.model.AppEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RamCleanerTest {

    @Before
    public void runApps() throws Exception {
        // Signs the packages already installed before the test apps are added.
        TestDevice.signUnsignedPackages();
        TestDevice.installApp("com.example.big");
        TestDevice.installApp("com.example.small");
        // The two services total 20480 + 10240 = 30720 kB, which is 30 MB. The expected texts "30"
        // and "30.00 MB Freeable Memory" come from this sum.
        TestDevice.runService("com.example.big", 201, 20480);
        TestDevice.runService("com.example.small", 202, 10240);
    }

    private static RamCleanerFragment fragment(Activity activity) {
        // Assumes the cleaner fragment is the first fragment in the support manager.
        return (RamCleanerFragment) ((RamCleanerActivity) activity).getSupportFragmentManager().getFragments().get(0);
    }

    private static ActivityController<RamCleanerActivity> openCleaner(Intent intent) throws Exception {
        ActivityController<RamCleanerActivity> controller = Robolectric.buildActivity(RamCleanerActivity.class, intent).setup();
        // The fragment's list fills after setup, so the test waits for it before doing anything
        // else.
        TestDevice.runUntil(() -> fragment(controller.get()).apps.size() > 0);
        return controller;
    }

    private static void enableCleaning(Context context) {
        // Grants the overlay permission and marks the app's accessibility service as enabled in
        // secure settings. cleanAsksForOverlayThenAccessibility shows that clean stops at one of
        // these settings screens while either is missing.
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                context.getPackageName() + "/.accessablity.DAAccessablity");
    }

    @Test
    public void cleaningStopsTheCheckedAppsAndTheResultScreenCountsDown() throws Exception {
        ScanResultActivity result = TestDevice.scanFromDial().get();
        assertEquals("30.00 MB Freeable Memory", text(result, R.id.tv_free_memory));
        result.findViewById(R.id.ll_ram_clean).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it and
        // shows that request code 1111 was used.
        assertEquals(1111, shadowOf(result).peekNextStartedActivityForResult().requestCode);
        Intent cleanerIntent = shadowOf(result).getNextStartedActivity();
        RamCleanerActivity cleaner = openCleaner(cleanerIntent).get();
        TestDevice.runUntil(() -> text(cleaner, R.id.ramFreeableValue).equals("30"));
        assertEquals("2 apps Running", text(cleaner, R.id.runningApp));
        enableCleaning(cleaner);

        cleaner.findViewById(R.id.cleanRAM).performClick();
        // A clean that completes finishes the cleaner activity.
        TestDevice.runUntil(cleaner::isFinishing);

        ActivityManager am = (ActivityManager) cleaner.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow records the last package passed to killBackgroundProcesses, so the small app
        // was the last one stopped.
        assertEquals("com.example.small", shadowOf(am).getBackgroundPackage());
        assertEquals(Activity.RESULT_OK, shadowOf(cleaner).getResultCode());
        // The result is handed over by hand, with the intent that started the cleaner, so that it
        // matches the pending request.
        shadowOf(result).receiveResult(cleanerIntent, Activity.RESULT_OK, shadowOf(cleaner).getResultIntent());
        TestDevice.runUntil(() -> text(result, R.id.tv_free_memory).equals("00 Byte Freeable Memory"));
    }

    private static void choose(Activity activity, int row, int item) {
        // Long-clicking a row opens a dialog. In these tests item 0 stops the app, item 3
        // white-lists it and item 4 asks to uninstall it.
        rows(activity, R.id.appList).get(row).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void toggleAndSelectAllKeepTheTotal() throws Exception {
        RamCleanerActivity cleaner = openCleaner(null).get();
        RamCleanerFragment fragment = fragment(cleaner);

        // All apps start checked at 30720 kB. Tapping row 0 unchecks the 20480 kB app, leaving
        // 10240, so row 0 holds the big app.
        rows(cleaner, R.id.appList).get(0).performClick();
        assertEquals(10240, fragment.freeableMemory);
        // In this state select-all clears everything to 0 and leaves row 1 unchecked. Tapping row
        // 1 then checks 10240 again, and the second select-all gives the full 30720.
        shadowOf(cleaner).clickMenuItem(R.id.menu_select_all);
        assertEquals(0, fragment.freeableMemory);
        assertFalse(((android.widget.CheckBox) rows(cleaner, R.id.appList).get(1).findViewById(R.id.multipleOption)).isChecked());
        rows(cleaner, R.id.appList).get(1).performClick();
        assertEquals(10240, fragment.freeableMemory);
        shadowOf(cleaner).clickMenuItem(R.id.menu_select_all);
        assertEquals(30720, fragment.freeableMemory);
    }

    @Test
    public void refreshScansAgainEachTime() throws Exception {
        RamCleanerActivity cleaner = openCleaner(null).get();

        // The third and fourth apps arrive after the first scan, so the counts of 3 and then 4
        // show that each refresh scans again.
        TestDevice.installApp("com.example.third");
        TestDevice.runService("com.example.third", 203, 4096);
        shadowOf(cleaner).clickMenuItem(R.id.menu_refresh);
        TestDevice.runUntil(() -> text(cleaner, R.id.runningApp).equals("3 apps Running"));
        TestDevice.installApp("com.example.fourth");
        TestDevice.runService("com.example.fourth", 204, 4096);
        shadowOf(cleaner).clickMenuItem(R.id.menu_refresh);
        TestDevice.runUntil(() -> text(cleaner, R.id.runningApp).equals("4 apps Running"));
    }

    @Test
    public void contextMenuStopsAndUninstalls() throws Exception {
        RamCleanerActivity cleaner = openCleaner(null).get();
        ActivityManager am = (ActivityManager) cleaner.getSystemService(Context.ACTIVITY_SERVICE);

        choose(cleaner, 1, 0);
        assertEquals("com.example.small", shadowOf(am).getBackgroundPackage());
        // Row 0 is the big app, so the uninstall prompt names com.example.big.
        choose(cleaner, 0, 4);
        Intent prompt = shadowOf(cleaner).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, prompt.getAction());
        assertEquals("package:com.example.big", prompt.getDataString());
    }

    @Test
    public void whiteListedAppLeavesTheListAndLaterScans() throws Exception {
        ActivityController<RamCleanerActivity> controller = openCleaner(null);

        // White-listing the small app in row 1 leaves only the big app and its 20480 kB.
        choose(controller.get(), 1, 3);
        assertEquals(1, fragment(controller.get()).apps.size());
        assertEquals(20480, fragment(controller.get()).freeableMemory);
        // Lets main-looper tasks queued within the next second run before the activity is
        // destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.pause().stop().destroy();
        // A new activity that still omits the small app shows that the white list outlives the
        // screen.
        RamCleanerActivity reopened = openCleaner(null).get();
        assertEquals("com.example.big", ((AppEntry) fragment(reopened).apps.get(0)).packageName);
        assertEquals(1, fragment(reopened).apps.size());
    }

    @Test
    public void cleanAsksForOverlayThenAccessibility() throws Exception {
        RamCleanerActivity cleaner = openCleaner(null).get();
        // enableCleaning is not called here, so accessibility also stays off.
        ShadowSettings.setCanDrawOverlays(false);

        cleaner.findViewById(R.id.cleanRAM).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(cleaner).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // With the overlay granted, the next missing step is accessibility. The activity stays
        // open because no cleaning ran.
        cleaner.findViewById(R.id.cleanRAM).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(cleaner).getNextStartedActivity().getAction());
        assertFalse(cleaner.isFinishing());
    }
}
