/*
 * Exercises the home screen: the CPU and RAM gauges fed from device readings, the navigation
 * drawer, and the problem card before and after a scan. It also checks that the start screen's
 * dial opens the scan. Where work runs off the main thread, tests poll with TestDevice.runUntil.
 * The drawer is settled by advancing the main looper by hand.
 */
package com.belmevex.antivirus_SecurityMaster;

import static com.belmevex.antivirus_SecurityMaster.TestDevice.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.belmevex.antivirus_SecurityMaster.model.RiskeyManager;
import com.belmevex.antivirus_SecurityMaster.util.DeviceUtils;
import com.belmevex.antivirus_SecurityMaster.util.MyProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void gaugesShowTheMachinesCpuLoadAndMemoryUse() throws Exception {
        long total = DeviceUtils.getMemoryTotal();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // With a quarter of total memory free, three quarters are in use, which the RAM gauge is
        // expected to show as 750.
        memory.availMem = total / 4;
        ActivityManager am = (ActivityManager) TestDevice.context().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(memory);
        HomeDrawerActivity home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
        MyProgressView cpu = home.findViewById(R.id.progressBarCpu);
        MyProgressView ram = home.findViewById(R.id.progressBarRam);
        // Half the cores busy: a load that counts only in the user time of /proc/stat.
        AtomicBoolean busy = new AtomicBoolean(true);
        // Half the cores, at least one: 8 cores start 4 spinning threads, enough for the CPU gauge
        // to reach 30.
        Thread[] load = new Thread[Math.max(1, Runtime.getRuntime().availableProcessors() / 2)];
        for (int i = 0; i < load.length; i++) {
            load[i] = new Thread(() -> {
                // Spins until the flag is cleared. The result is discarded, because only the CPU
                // time counts.
                while (busy.get()) {
                    Math.sqrt(Math.random());
                }
            });
            load[i].start();
        }

        // The finally block stops the spinning threads even when runUntil fails, so they don't
        // load later tests.
        try {
            TestDevice.runUntil(() -> ram.getProgress() == 750 && cpu.getProgress() >= 30);
        } finally {
            busy.set(false);
        }
    }

    /** The host draws no frames: this runs the drawer's slide to its end. */
    private static void settle(DrawerLayout drawer) {
        // Idling for a second runs the drawer's posted animation steps. computeScroll then moves
        // it on, and idle runs what that posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerOpensFromMenuAndClosesOnItemAndBack() {
        ActivityController<HomeDrawerActivity> controller = Robolectric.buildActivity(HomeDrawerActivity.class).setup();
        HomeDrawerActivity home = controller.get();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);

        // The menu icon opens the drawer, and choosing a navigation item closes it again.
        home.findViewById(R.id.img_home).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        home.findViewById(R.id.img_home).performClick();
        settle(drawer);
        // Back with the drawer open closes the drawer instead of finishing the activity.
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
    }

    @Test
    public void problemCardAsksForAScanThenOpensItsThreats() throws Exception {
        // As in a new process: no model that an earlier test's scan loaded.
        Field loaded = RiskeyManager.class.getDeclaredField("instance");
        loaded.setAccessible(true);
        loaded.set(null, null);
        TestDevice.signUnsignedPackages();
        TestDevice.installApp("com.example.spy", "android.permission.CAMERA");
        ActivityController<HomeDrawerActivity> controller = Robolectric.buildActivity(HomeDrawerActivity.class).setup();
        HomeDrawerActivity home = controller.get();
        // With no model the card asks for a scan and hides "fix now". INVISIBLE keeps its layout
        // space.
        assertEquals("Please scan first", text(home, R.id.tv_prob_found));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.tv_fix_now).getVisibility());

        TestDevice.scanFromDial();
        // A pause and resume makes the home screen re-read the model that the scan produced.
        controller.pause().resume();

        assertEquals("1 problem found", text(home, R.id.tv_prob_found));
        // The card opens the threat list, which shows the same single issue.
        home.findViewById(R.id.card_fix_now).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        AppListActivity threats = Robolectric.buildActivity(AppListActivity.class, list).setup().get();
        assertEquals("1 issues found", text(threats, R.id.tv_founded_issues));
    }

    @Test
    public void startScreenDialOpensTheScan() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Tapping the dial container must start ScanViewActivity. The check compares the started
        // intent's class name.
        main.findViewById(R.id.ll_frame_container).performClick();

        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanViewActivity.class.getName(), scan.getComponent().getClassName());
    }
}
