/*
 * Background scan that builds the fragment's list of running, launchable apps and their memory
 * use. It collects process ids into maps keyed by pid: from running processes below API 21, from
 * running services on newer versions. It reads each pid's total PSS in kB, leaves out whitelisted
 * and zero-memory packages, and merges processes of one package into one AppEntry. Results go into
 * tempApps, tempPackages and freeableMemory; at the end apps is swapped for a sorted copy and
 * message 1 goes to the fragment's handler so the views update there.
 */
package com.belmevex.antivirus_SecurityMaster.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;

import com.belmevex.antivirus_SecurityMaster.model.AppEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

final class ProcessScanner implements Runnable {
    final RamCleanerFragment fragment;
    final Context context;

    ProcessScanner(RamCleanerFragment ramCleaner, Context context) {
        this.fragment = ramCleaner;
        this.context = context;
    }

    @Override
    public final void run() {
        // An exception anywhere ends the scan silently, and message 1 is not sent.
        try {
            // New lists and a zero total on each run, so entries from an earlier scan never merge
            // into this one.
            this.fragment.tempApps = new ArrayList();
            this.fragment.freeableMemory = 0L;
            this.fragment.tempPackages = new ArrayList();
            ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            // TreeMaps keyed by pid hold one entry per pid and are visited in ascending pid order;
            // a later process or service with the same pid overwrites the earlier one.
            Map processNames = new TreeMap();
            Map importances = new TreeMap();

            if (Build.VERSION.SDK_INT < 21) {
                for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
                    // Only processes whose package has a launch intent are kept; the suffix is
                    // stripped, so "com.app:remote" is checked as "com.app".
                    if (this.fragment.getActivity().getPackageManager().getLaunchIntentForPackage(RamCleanerFragment.stripProcessSuffix(processInfo.processName)) != null) {
                        processNames.put(processInfo.pid, processInfo.processName);
                        importances.put(processInfo.pid, processInfo.importance);
                    }
                }
            } else {
                // From API 21 the list of running services is used instead; Integer.MAX_VALUE asks
                // for all of them.
                for (ActivityManager.RunningServiceInfo serviceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                    if (this.fragment.getActivity().getPackageManager().getLaunchIntentForPackage(RamCleanerFragment.stripProcessSuffix(serviceInfo.service.getPackageName())) != null) {
                        processNames.put(serviceInfo.pid, serviceInfo.service.getPackageName());
                        // Service entries carry no importance here, so each gets the fixed value
                        // 400.
                        importances.put(serviceInfo.pid, 400);
                    }
                }
            }
            Iterator pidIterator = processNames.keySet().iterator();
            while (pidIterator.hasNext()) {
                // getProcessMemoryInfo takes an array; a one-element array keeps pids[0] as the
                // key into both maps.
                int[] pids = new int[]{(Integer) pidIterator.next()};
                for (Debug.MemoryInfo memoryInfo : activityManager.getProcessMemoryInfo(pids)) {
                    String packageName = (String) processNames.get(pids[0]);

                    // Names from the pre-21 path are process names, so the suffix is removed here
                    // as well.
                    packageName = RamCleanerFragment.stripProcessSuffix(packageName);
                    PackageManager packageManager = this.context.getPackageManager();
                    ApplicationInfo appInfo = new ApplicationInfo();
                    PackageInfo packageInfo = new PackageInfo();

                    // A lookup that throws is ignored; appInfo and packageInfo then keep the empty
                    // objects created above.
                    try {
                        appInfo = packageManager.getApplicationInfo(packageName, 0);
                        packageInfo = packageManager.getPackageInfo(packageName, 0);
                    } catch (Exception ignored) {
                    }

                    if (appInfo != null && packageInfo != null) {
                        boolean isSystemPackage = RamCleanerFragment.isSystemPackage(this.fragment.getActivity(), packageInfo);
                        // isWhiteListed lower-cases the name before it searches whiteListApps.
                        boolean isWhiteListed = RamCleanerFragment.isWhiteListed(packageName);

                        if (isSystemPackage) {
                            RamCleanerFragment.isSystemAppAllowed(packageName);
                        }

                        // Whitelisted packages stay out of the list; a whitelisted system package
                        // is also written to systemWhiteList, which saves it to preferences.
                        if (!isWhiteListed) {
                            CharSequence label = packageManager.getApplicationLabel(appInfo);

                            if (label != null) {
                                AppEntry entry = new AppEntry();
                                entry.packageName = packageName;
                                entry.label = label.toString();
                                entry.pid = pids[0];
                                entry.icon = appInfo.loadIcon(packageManager);
                                entry.importance = (Integer) importances.get(pids[0]);
                                // Total PSS in kB, the unit that freeableMemory and formatMemory
                                // expect.
                                entry.memory = memoryInfo.getTotalPss();
                                entry.isSystem = isSystemPackage;
                                // Each new entry starts checked, which matches freeableMemory
                                // counting it.
                                entry.checked = true;
                                // Processes that report zero PSS are skipped.
                                if (entry.memory != 0L) {
                                    // Several processes of one package add up to a single entry
                                    if (this.fragment.tempPackages.contains(packageName)) {
                                        // Example: com.app at 30000 kB is added first; then
                                        // com.app:remote at 20000 kB finds that entry by name,
                                        // which becomes 50000 kB, and freeableMemory grows by
                                        // 20000.
                                        for (int i = 0; i < this.fragment.tempApps.size(); ++i) {
                                            if (((AppEntry) this.fragment.tempApps.get(i)).packageName.compareTo(packageName) == 0) {
                                                ((AppEntry) this.fragment.tempApps.get(i)).memory += entry.memory;
                                                this.fragment.freeableMemory += entry.memory;
                                                break;
                                            }
                                        }
                                    } else {
                                        this.fragment.tempApps.add(entry);
                                        this.fragment.tempPackages.add(packageName);
                                        this.fragment.freeableMemory += entry.memory;
                                    }
                                }
                            }
                        } else if (isSystemPackage) {
                            this.fragment.addToSystemWhiteList(packageName);
                        }
                    }
                }
            }
            // apps is replaced by a new list rather than changed in place, and the list it held is
            // kept in previousApps.
            this.fragment.previousApps = new ArrayList(this.fragment.apps);
            this.fragment.apps = new ArrayList(this.fragment.tempApps);
            // MemorySizeComparator puts the largest memory first.
            Collections.sort(this.fragment.apps, new MemorySizeComparator());
            // The working lists are emptied for the next scan.
            this.fragment.tempApps = new ArrayList();
            this.fragment.tempPackages = new ArrayList();
            // UpdateHandler handles message 1 on its Looper's thread, where the views are updated.
            this.fragment.handler.sendEmptyMessage(1);
        } catch (Exception e) {
        }
    }
}
