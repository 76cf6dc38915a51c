/*
 * Holds the state of an installed-app scan that can pause and resume: the position of the next
 * app, the risky items found so far and a ScanState, all read and written by ScanThread. start
 * resets position and results, then posts ScanStarter, which spawns the worker thread; pause only
 * flips the state, and resume posts again from the saved position.
 */
package com.belmevex.antivirus_SecurityMaster.scan;

import android.content.pm.PackageManager;
import android.os.Handler;

import com.belmevex.antivirus_SecurityMaster.listener.ItemListener;
import com.belmevex.antivirus_SecurityMaster.model.RiskItem;

import java.util.ArrayList;

/**
 * The Class AppScanner.
 */
public final class  AppScanner {

	PackageManager packageManager;

	ItemListener listener;

	private Handler handler;

	private Runnable runner;

	int index;

	ArrayList<RiskItem> results = new ArrayList<RiskItem>();

	ScanState state;

	public AppScanner(PackageManager packageManager, ItemListener listener) {
		this.packageManager = packageManager;
		this.listener = listener;
		// Created on the constructing thread, so that thread needs a Looper and ScanStarter.run
		// executes there.
		handler = new Handler();
		runner = new ScanStarter(this);
	}

	/**
	 * Start.
	 */
	public final void start() {
		this.index = 0;
		results.clear();
		state = ScanState.RUNNING;
		handler.post(runner);
	}

	/**
	 * Resume.
	 */
	public final void resume() {
		state = ScanState.RUNNING;
		handler.post(runner);
	}

	/**
	 * Pause.
	 */
	public final void pause() {
		state = ScanState.PAUSED;
	}

	/**
	 * Checks if is running.
	 * 
	 * @return true, if is running
	 */
	public final boolean isRunning() {
		return state == ScanState.RUNNING;
	}

	/**
	 * Checks if is finished.
	 * 
	 * @return true, if is finished
	 */
	public final boolean isFinished() {
		return state == ScanState.FINISHED;
	}

}
