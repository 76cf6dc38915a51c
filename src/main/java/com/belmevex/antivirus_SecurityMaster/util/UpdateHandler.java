/*
 * Receives ProcessScanner results on the handler's thread: message 1 pushes the new list into the
 * adapter and refreshes the counters, then clears either cleanAll or scanning.
 */
package com.belmevex.antivirus_SecurityMaster.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class UpdateHandler extends Handler {

    final RamCleanerFragment ramCleaner;

    UpdateHandler(RamCleanerFragment ramCleaner) {
        this.ramCleaner = ramCleaner;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                try {
                    // setItems is needed because the scanner replaced fragment.apps with a new
                    // list.
                    ramCleaner.adapter.setItems(ramCleaner.apps);
                    ramCleaner.updateUi();

                    // The first result after onCreateView hides cleanLayout and clears cleanAll;
                    // later results clear scanning so refresh works again.
                    if (ramCleaner.cleanAll) {
                        try {
                            ramCleaner.cleanLayout.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                        }

                        ramCleaner.cleanAll = false;
                    } else {
                        ramCleaner.scanning = false;
                    }
                } catch (Exception ignored) {
                }
                break;
        }

    }
}
