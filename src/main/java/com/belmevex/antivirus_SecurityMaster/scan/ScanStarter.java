/*
 * Runnable that AppScanner posts to its Handler; each run starts a new ScanThread working on that
 * scanner's fields.
 */
package com.belmevex.antivirus_SecurityMaster.scan;

/**
 * The Class ScanStarter.
 */
final class ScanStarter implements Runnable {

	/** The AppScanner. */
	final AppScanner scanner;

	ScanStarter(AppScanner scanner) {
		this.scanner = scanner;
	}

	/**
	 * Run.
	 */
	public final void run() {
		Thread scanThread = new ScanThread(this);
		scanThread.start();
	}
}
