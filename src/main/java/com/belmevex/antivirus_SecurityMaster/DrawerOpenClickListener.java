/*
 * Opens the navigation drawer that slides in from the left edge whenever the bound view is
 * clicked.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

final class DrawerOpenClickListener implements View.OnClickListener {
  final HomeDrawerActivity activity;
  final DrawerLayout drawerLayout;

  DrawerOpenClickListener(HomeDrawerActivity activity, DrawerLayout drawerLayout) {
    this.activity = activity;
    this.drawerLayout = drawerLayout;
  }

  @Override
  public final void onClick(View view) {
    // Gravity.LEFT must match a drawer's layout gravity in the layout, or DrawerLayout throws
    // because it finds no such drawer.
    drawerLayout.openDrawer(Gravity.LEFT);
  }
}
