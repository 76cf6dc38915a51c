/*
 * Routes a click on the scan screen's back image to the activity's own back handling, the same
 * path as the hardware back key.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
  final ScanViewActivity activity;

  BackClickListener(ScanViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.onBackPressed();
  }
}
