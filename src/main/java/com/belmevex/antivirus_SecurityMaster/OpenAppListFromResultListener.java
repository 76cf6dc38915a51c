/*
 * Opens the app list screen from the scan result, passing the risk model and the RAM cleaner
 * result as serializable extras.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class OpenAppListFromResultListener implements View.OnClickListener {
  final ScanResultActivity activity;

  OpenAppListFromResultListener(ScanResultActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent(activity, AppListActivity.class);
    Bundle bundle = new Bundle();
    // Both fields are read at click time, so the values then current, such as a model reloaded in
    // onResume, are the ones sent.
    bundle.putSerializable("RiskeyItemListModel", activity.scanResult);
    bundle.putSerializable("RamCleanerModel", activity.ramCleanerModel);
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }
}
