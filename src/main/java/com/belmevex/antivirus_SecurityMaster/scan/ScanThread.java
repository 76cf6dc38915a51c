package com.belmevex.antivirus_SecurityMaster.scan;

import android.content.pm.ApplicationInfo;

import com.belmevex.antivirus_SecurityMaster.model.RiskItem;

import java.util.List;

/**
 * The Class ScanThread.
 */
final class ScanThread extends Thread {

	/** The scan starter. */
	final ScanStarter starter;

	/**
	 * Instantiates a new scan thread.
	 * 
	 * @param starter
	 *            the starter
	 */
	ScanThread(ScanStarter starter) {
		super();
		this.starter = starter;
	}

	/**
	 * Scans the installed applications.
	 */
	@Override
	public final void run() {
		AppScanner scanner = starter.scanner;
		// The list is fetched fresh on each run, so if apps change between pause and resume, index
		// can point to a different app.
		List<ApplicationInfo> installedList = scanner.packageManager.getInstalledApplications(0);
		for (int i = scanner.index; i < installedList.size(); i++) {
			// Checked before each app, so a pause takes effect at most one app later.
			if (scanner.state == ScanState.PAUSED) {
				break;
			}
			final ApplicationInfo info = installedList.get(i);
			try {
				// 100 ms per app; 150 apps take at least 15 seconds.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			RiskItem riskItem = AppInspector.inspect(info, scanner.packageManager,
					scanner.listener);
			if (riskItem.isRiskey()) {
				scanner.results.add(riskItem);
			}
			// A report made after a pause was dropped, so a resumed scan inspects that app again;
			// otherwise it goes on with the next one.
			scanner.index = scanner.isRunning() ? i + 1 : i;
		}

		// Only a scan that was not paused reaches FINISHED and notifies the listener.
		if (scanner.state == ScanState.RUNNING) {
			scanner.state = ScanState.FINISHED;
			scanner.listener.onFinish();
		}
	}

}
