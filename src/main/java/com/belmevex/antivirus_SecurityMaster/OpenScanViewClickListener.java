/*
 * Starts the scan screen from the main activity, doing the same as OpenScanClickListener but bound
 * to MainActivity.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.content.Intent;
import android.view.View;

final class OpenScanViewClickListener implements View.OnClickListener {
  final MainActivity activity;

  OpenScanViewClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent(activity, ScanViewActivity.class);
    activity.startActivity(intent);
  }
}
