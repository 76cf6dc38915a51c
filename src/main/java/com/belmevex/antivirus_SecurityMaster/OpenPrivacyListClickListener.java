/*
 * Opens the same app list screen as the app-list button, but with the "IsPrivacy" flag set to true
 * beside the risk model and RAM cleaner result.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class OpenPrivacyListClickListener implements View.OnClickListener {
  final ScanResultActivity activity;

  OpenPrivacyListClickListener(ScanResultActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent(activity, AppListActivity.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("RiskeyItemListModel", activity.scanResult);
    bundle.putSerializable("RamCleanerModel", activity.ramCleanerModel);
    // This boolean is the only extra that differs from OpenAppListFromResultListener.
    bundle.putBoolean("IsPrivacy", true);
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }
}
