/*
 * Receives each scanned app entry with an int position, then the final result when scanning ends.
 */
package com.belmevex.antivirus_SecurityMaster.listener;

import com.belmevex.antivirus_SecurityMaster.model.AppEntry;
import com.belmevex.antivirus_SecurityMaster.model.ScanResult;

public interface ScanListener {
    void onScanResult(AppEntry entry, int current);
    void onScanFinished(ScanResult result);
}
