/*
 * Opens the app list screen from the home drawer, handing it the activity's current scan result
 * under the "RiskeyItemListModel" key.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class OpenAppListFromHomeListener implements View.OnClickListener {
  final HomeDrawerActivity activity;

  OpenAppListFromHomeListener(HomeDrawerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent(activity, AppListActivity.class);
    Bundle bundle = new Bundle();
    // Only the risk model is sent; unlike the result-screen listeners, no "RamCleanerModel" extra
    // is added.
    bundle.putSerializable("RiskeyItemListModel", activity.scanResult);
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }
}
