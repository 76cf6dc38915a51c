/*
 * On click, drops the app from the stored risk list, asks the system to uninstall its package, and
 * closes the detail screen.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belmevex.antivirus_SecurityMaster.model.RiskeyManager;

final class AppDetailUninstallListener implements View.OnClickListener {
  final AppDetailActivity activity;

  AppDetailUninstallListener(AppDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // The risk entry is removed before the uninstall prompt appears, so it is gone from the list
    // even if the user cancels the uninstall.
    RiskeyManager.getInstance().removeRiskItem(activity, activity.riskModel);

    Intent intent =
        new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", activity.riskModel
            .getPackageName(), null));
    activity.startActivity(intent);

    activity.finish();
  }
}
