package com.belmevex.antivirus_SecurityMaster.scan;

/**
 * The Enum ScanState.
 */
public enum ScanState {
	/**
	 * RUNNING is set by start and resume, PAUSED by pause, FINISHED only by ScanThread after the
	 * whole list.
	 */
	PAUSED, RUNNING, FINISHED
}
