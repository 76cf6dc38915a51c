/*
 * Refreshes the home screen's problem status, starts a new memory reading, and schedules the
 * activity's updateTask after two seconds.
 */
package com.belmevex.antivirus_SecurityMaster;

final class PeriodicRefreshRunnable implements Runnable {
  final HomeDrawerActivity activity;

  PeriodicRefreshRunnable(HomeDrawerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // When isResumed is false nothing is refreshed and nothing is scheduled again.
    if (this.activity.isResumed) {
      activity.refreshProblemStatus();
      HomeDrawerActivity.startRefreshThread(activity);
      activity.handler.postDelayed(activity.updateTask, 2000L);
    }
  }
}
