/*
 * Starts a new scan screen from the home drawer; ScanViewActivity posts its scan start as soon as
 * it is created.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.content.Intent;
import android.view.View;

final class OpenScanClickListener implements View.OnClickListener {
  final HomeDrawerActivity activity;

  OpenScanClickListener(HomeDrawerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent(activity, ScanViewActivity.class);
    activity.startActivity(intent);
  }
}
