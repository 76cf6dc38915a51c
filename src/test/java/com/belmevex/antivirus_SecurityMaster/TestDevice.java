/*
 * Test helpers that make the Robolectric device look like a phone for the app under test. Apps get
 * installed with a signature and a launcher activity, and running services are added with a memory
 * size recorded per pid. The shared PSS_BY_PID map links runService to MemoryShadow, which reports
 * those sizes to the app. The loop helpers advance the main looper and give background threads
 * real time until a condition holds. The remaining helpers drive the scan flow from the home dial
 * and read texts and laid-out RecyclerView rows.
 */
package com.belmevex.antivirus_SecurityMaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Gives the Robolectric device what a real one has: signed, launchable apps and running services with memory. */
public final class TestDevice {
    /**
     * PSS in kB keyed by pid: runService writes it and MemoryShadow.getProcessMemoryInfo reads it,
     * so a later runService with the same pid replaces the value.
     */
    static final Map<Integer, Integer> PSS_BY_PID = new HashMap<>();

    /**
     * The host gives no process memory; this one reports the PSS that the test gave each pid. Like a device, it
     * always lists the app's own process, also to a thread that asks after its test has ended.
     */
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        /**
         * Kept from the constructor so getRunningAppProcesses can name the app's own process.
         */
        private Context context;

        @Implementation
        @Override
        protected void __constructor__(Context context, Handler handler) {
            super.__constructor__(context, handler);
            this.context = context;
        }

        @Implementation
        @Override
        protected List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
            // Only a null list is replaced; an empty list from the superclass is returned
            // unchanged, and the replacement from List.of cannot be modified by callers.
            List<ActivityManager.RunningAppProcessInfo> processes = super.getRunningAppProcesses();
            if (processes == null) {
                String name = context.getPackageName();
                processes = List.of(new ActivityManager.RunningAppProcessInfo(name, Process.myPid(), new String[] {name}));
            }
            return processes;
        }

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // Builds one MemoryInfo per requested pid, in the same order, so an empty pids array
            // gives an empty result.
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // A pid that runService never saw reports 0. Example: after
                // runService("com.example.big", 201, 20480), pids {201, 999} give dalvikPss 20480
                // and 0.
                infos[i].dalvikPss = PSS_BY_PID.getOrDefault(pids[i], 0);
            }
            return infos;
        }
    }

    /** Like a device, the host returns signatures only to those who ask for them. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class PackageShadow extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
            // An unknown package throws NameNotFoundException here before the flags are checked.
            PackageInfo info = super.getPackageInfo(packageName, flags);
            // With flags 0 the signatures come back null; only callers that set the GET_SIGNATURES
            // bit see them.
            if ((flags & PackageManager.GET_SIGNATURES) == 0) {
                info.signatures = null;
            }
            return info;
        }
    }

    private TestDevice() {
    }

    public static Context context() {
        // Every helper takes its package manager and activity manager from this application
        // context.
        return RuntimeEnvironment.getApplication();
    }

    public static Signature certificate(String name) throws Exception {
        // Reads the DER bytes from /certs/<name>.der on the test classpath. For a missing resource
        // getResourceAsStream returns null, so readAllBytes throws NullPointerException.
        try (InputStream in = TestDevice.class.getResourceAsStream("/certs/" + name + ".der")) {
            return new Signature(in.readAllBytes());
        }
    }

    /** Signs every installed package that the host left unsigned, as a device would have it. */
    public static void signUnsignedPackages() throws Exception {
        for (PackageInfo info : context().getPackageManager().getInstalledPackages(0)) {
            // getInstalledPackages(0) returns entries without signatures, so the stored mutable
            // record is edited instead, and later getPackageInfo calls see the new signature.
            PackageInfo stored = shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(info.packageName);
            // Both null and empty count as unsigned; a package that already has signatures keeps
            // them.
            if (stored.signatures == null || stored.signatures.length == 0) {
                stored.signatures = new Signature[] {certificate("valid")};
            }
        }
    }

    /** Installs a launchable app with the signature that requests the permissions. */
    public static void installSignedApp(String packageName, Signature signature, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.requestedPermissions = permissions;
        // The app carries exactly one signature, the one passed in.
        info.signatures = new Signature[] {signature};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = packageName;
        shadowOf(context().getPackageManager()).installPackage(info);
        // The launcher is named packageName + ".Main"; uninstallApp rebuilds the same name to
        // remove it.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(launcher);
        // A MAIN action with the LAUNCHER category lets queries for launchable apps find this
        // package.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    public static void uninstallApp(String packageName) {
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        // Removes the filter, then the activity, then the package, which reverses
        // installSignedApp. Services added by runService and their PSS entries stay.
        shadowOf(context().getPackageManager()).clearIntentFilterForActivity(launcher);
        shadowOf(context().getPackageManager()).removeActivity(launcher);
        shadowOf(context().getPackageManager()).removePackage(packageName);
    }

    public static void installApp(String packageName, String... permissions) throws Exception {
        installSignedApp(packageName, certificate("valid"), permissions);
    }

    /** Runs a service of the package in process pid, which uses pssKb of memory. */
    public static void runService(String packageName, int pid, int pssKb) {
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName(packageName, packageName + ".Service");
        service.pid = pid;
        PSS_BY_PID.put(pid, pssKb);
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        // Copies the current list, using Integer.MAX_VALUE so that none are cut off, and adds the
        // new service. Each call therefore adds to the earlier ones.
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>(am.getRunningServices(Integer.MAX_VALUE));
        services.add(service);
        shadowOf(am).setServices(services);
    }

    /** Lets the main looper and the app's background threads run until the condition holds. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 600 rounds: 60 s of main-looper time and at least 12 s of real time before the
        // test fails.
        for (int i = 0; i < 600; i++) {
            // The condition is checked before any idling, so a condition that already holds
            // returns at once.
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives the app's background threads time to run, which the looper
            // clock alone does not.
            Thread.sleep(20);
        }
        throw new AssertionError("the app did not get there");
    }

    /** Runs the app until the activity starts another, and returns that one's intent. */
    public static Intent runUntilNextActivity(Activity activity) throws InterruptedException {
        // A one-element array holds the intent because the lambda cannot assign a local variable.
        // getNextStartedActivity removes the intent it returns, so the first non-null value must
        // be kept.
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the home screen's dial and lets the scan run to its result screen. */
    public static ActivityController<ScanResultActivity> scanFromDial() throws Exception {
        HomeDrawerActivity home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
        // The click starts the scan screen, whose intent is then taken from the home activity's
        // shadow.
        home.findViewById(R.id.ll_frame_container).performClick();
        Intent scanIntent = shadowOf(home).getNextStartedActivity();
        ScanViewActivity scan = Robolectric.buildActivity(ScanViewActivity.class, scanIntent).setup().get();
        Intent resultIntent = runUntilNextActivity(scan);
        // The scan must reach 100 before the result screen starts.
        assertEquals(100, scan.progressView.getProgress());
        // setup() runs create, start and resume, and the controller is returned so tests can drive
        // the lifecycle.
        return Robolectric.buildActivity(ScanResultActivity.class, resultIntent).setup();
    }

    public static String text(View parent, int id) {
        // Throws if the id is not found or the view is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The rows that a RecyclerView shows, once laid out. */
    public static List<View> rows(Activity activity, int recyclerId) {
        // Idles the main looper first so that pending adapter updates reach the RecyclerView.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = activity.findViewById(recyclerId);
        // Robolectric does not lay out views on its own. An exact 480×4000 measure and layout make
        // the RecyclerView create its child rows, and only rows that fit in those 4000 px are
        // returned.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(recycler.getChildAt(i));
        }
        return rows;
    }
}
