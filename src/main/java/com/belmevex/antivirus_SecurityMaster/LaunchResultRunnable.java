/*
 * Saves the scan's risk list as text in preferences, then opens the scan result screen with that
 * same risk list and the holder's result as serializable extras.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.content.Intent;
import android.os.Bundle;

import com.belmevex.antivirus_SecurityMaster.prefs.PrefHelper;

final class LaunchResultRunnable implements Runnable {
  final BoostCompleteRunnable holder;

  LaunchResultRunnable(BoostCompleteRunnable holder) {
    this.holder = holder;
  }

  @Override
  public final void run() {
    // The preference key and the first extras key share the string "riskeyModelListItem";
    // ScanResultActivity reads "RamCleanerModel" from the extras and needs it present, so that key
    // must stay in step.
    PrefHelper
        .getInstance(holder.owner.owner.owner.owner.owner.activity)
        .putPreference("riskeyModelListItem",
            holder.owner.owner.owner.owner.owner.activity.riskItemList.toString());
    Intent intent = new Intent(holder.owner.owner.owner.owner.owner.activity,
        ScanResultActivity.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("riskeyModelListItem",
        holder.owner.owner.owner.owner.owner.activity.riskItemList);
    bundle.putSerializable("RamCleanerModel", holder.result);
    intent.putExtras(bundle);
    holder.owner.owner.owner.owner.owner.activity.startActivity(intent);
  }
}
