/*
 * Collects memory use of running, launchable apps on a background thread and hands the totals to a
 * ScanListener. Below API 21 it reads running app processes with their importance; from 21 on it
 * reads running services instead. For each pid it asks ActivityManager for memory info, skips
 * whitelisted or unlabelled packages, and merges processes of one package into a single AppEntry
 * while adding their PSS to totalPss. Progress goes to the listener per entry during the scan;
 * onPostExecute then packs results, names and totalPss into a ScanResult.
 */
package com.belmevex.antivirus_SecurityMaster.scan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;

import com.belmevex.antivirus_SecurityMaster.listener.ScanListener;
import com.belmevex.antivirus_SecurityMaster.model.AppEntry;
import com.belmevex.antivirus_SecurityMaster.model.ScanResult;
import com.belmevex.antivirus_SecurityMaster.util.RamCleanerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The Class ProcessScanTask.
 */
public final class ProcessScanTask extends AsyncTask {

	/** The scanned packages. */
	public ArrayList<String> scannedPackages;

	/** The results. */
	private ArrayList<AppEntry> results;

	/** The listener. */
	ScanListener listener;

	/** The context. */
	private Context context;

	/** The total pss. */
	long totalPss;

	/**
	 * Scans the running processes and collects their memory usage.
	 * 
	 * @return always null
	 */
	private ScanResult scanProcesses() {
		// get the process list
		ActivityManager am = (ActivityManager) context.getSystemService(
				Context.ACTIVITY_SERVICE);

		// TreeMap keeps pids in ascending order; a pid seen twice keeps the last name and
		// importance.
		Map<Integer, String> pids = new TreeMap<Integer, String>();
		Map<Integer, Integer> importance = new TreeMap<Integer, Integer>();
		int progress = 0;

		if (Build.VERSION.SDK_INT < 21) {
			List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
				// Only packages with a launch intent are kept; the name passes through
				// RamCleanerFragment.stripProcessSuffix before the lookup.
				Intent i = context.getPackageManager().getLaunchIntentForPackage(
						RamCleanerFragment.stripProcessSuffix(procInfo.processName));
				if (i != null) {
					pids.put(procInfo.pid, procInfo.processName);
					importance.put(procInfo.pid, procInfo.importance);
				}
			}
		} else {
			// Integer.MAX_VALUE puts no cap on how many services come back; the stored name is the
			// service's package, and every entry gets the same importance 400 since this list
			// carries none.
			List<ActivityManager.RunningServiceInfo> servicesList = am.getRunningServices(
					Integer.MAX_VALUE);

			for (ActivityManager.RunningServiceInfo service : servicesList) {
				Intent i = context.getPackageManager().getLaunchIntentForPackage(
						RamCleanerFragment.stripProcessSuffix(service.service.getPackageName()));
				if (i != null) {
					pids.put(service.pid, service.service.getPackageName());
					importance.put(service.pid, 400);
				}
			}
		}

		for (int pid : pids.keySet()) {
			// Memory is queried one pid at a time, so progress counts pids and the returned array
			// holds the entry for that one pid.
			int[] currentPid = { pid };
			progress++;
			Debug.MemoryInfo[] mi = am.getProcessMemoryInfo(currentPid);
			for (Debug.MemoryInfo pidMemoryInfo : mi) {
				String name = pids.get(currentPid[0]);
				name = RamCleanerFragment.stripProcessSuffix(name);
				PackageManager pm = context.getPackageManager();

				ApplicationInfo appInfo;
				appInfo = new ApplicationInfo();
				PackageInfo packageInfo;
				packageInfo = new PackageInfo();

				try {
					appInfo = pm.getApplicationInfo(name, 0);
					packageInfo = pm.getPackageInfo(name, 0);
				} catch (Exception e) {
					// do nothing
				}

				if (appInfo == null || packageInfo == null) {
					continue;
				}

				boolean isSystem = RamCleanerFragment.isSystemPackage(context, packageInfo);
				boolean isWhiteListed = RamCleanerFragment.isWhiteListed(name);

				if (isSystem) {
					RamCleanerFragment.isSystemAppAllowed(name);
				}

				// Whitelisted names are dropped before the label lookup and never reach the
				// listener.
				if (isWhiteListed) {
					continue;
				}

				CharSequence label = pm.getApplicationLabel(appInfo);

				if (label == null) {
					continue;
				}

				AppEntry entry = new AppEntry();
				entry.packageName = name;
				entry.label = label.toString();
				entry.pid = currentPid[0];
				entry.icon = appInfo.loadIcon(pm);
				entry.importance = importance.get(currentPid[0]);
				entry.memory = pidMemoryInfo.getTotalPss();
				entry.isSystem = isSystem;

				// Zero-PSS entries are neither stored nor counted but are still sent to the
				// listener; getTotalPss is in kB, so if two processes of one package report 30000
				// and 12000 the stored entry ends at 42000 and totalPss grows by 42000.
				if (entry.memory != 0) {
					boolean alreadyExists = false;
					// scannedPackages and results grow together, so a name found here has a
					// matching entry to add to.
					if (scannedPackages.contains(name)) {
						alreadyExists = true;
						for (int i = 0; i < results.size(); i++) {
							if (results.get(i).packageName.compareTo(name) == 0) {
								results.get(i).memory += entry.memory;
								totalPss += entry.memory;
								break;
							}
						}
					}

					if (!alreadyExists) {
						results.add(entry);
						scannedPackages.add(name);
						totalPss += entry.memory;
					}
				}

				if (listener != null) {
					// Integer division: the 3rd of 8 pids gives 300 / 8 = 37; the entry sent
					// carries only this pid's memory, even when it was merged into an earlier one.
					listener.onScanResult(entry, (progress * 100) / pids.size());
				}
			}
		}

		return null;
	}

	/**
	 * Do in background.
	 *
	 * @param params the params
	 * @return the object
	 */
	@Override
	protected final Object doInBackground(Object[] params) {
		// Runs on a worker thread; the null it returns only reaches onPostExecute, which reads the
		// fields instead.
		return scanProcesses();
	}

	/**
	 * On post execute.
	 *
	 * @param result the result
	 */
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);

		// Runs on the UI thread after the scan; names is given the task's own scannedPackages
		// list.
		ScanResult scanResult = new ScanResult();

		scanResult.setItems(results);
		scanResult.names = scannedPackages;
		scanResult.setFreeableMemory(totalPss);

		if (listener != null) {
			listener.onScanFinished(scanResult);
		}
	}

	/**
	 * Instantiates a new process scan task.
	 * 
	 * @param context
	 *            the context
	 * @param listener
	 *            the listener
	 */
	public ProcessScanTask(Context context, ScanListener listener) {
		this.context = context;
		// Lists start empty for each task; an AsyncTask executes once, so each scan needs a new
		// instance.
		scannedPackages = new ArrayList<String>();
		results = new ArrayList<AppEntry>();
		this.listener = listener;
	}

}
