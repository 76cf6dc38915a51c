/*
 * Starts the RAM cleaner screen for a result; ScanResultActivity.onActivityResult matches request
 * code 1111 and, on RESULT_OK, animates the freeable memory to the returned value.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.content.Intent;
import android.view.View;

final class OpenRamCleanerClickListener implements View.OnClickListener {
  final ScanResultActivity activity;

  OpenRamCleanerClickListener(ScanResultActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent(activity, RamCleanerActivity.class);
    activity.startActivityForResult(intent, 1111);
  }
}
