/*
 * Binds a list of RiskItem entries to scan-result rows in a RecyclerView. Each row shows the app
 * name, a category header on the first item of each run of application or system entries, and a
 * click listener that opens the item's details. System entries show their message in yellow;
 * application entries show their permissions' short titles, a High or Medium rating based on
 * permission count, and the app icon looked up through the PackageManager. setItems swaps in a new
 * list and redraws every row.
 */
package com.belmevex.antivirus_SecurityMaster.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmevex.antivirus_SecurityMaster.R;
import com.belmevex.antivirus_SecurityMaster.model.PermissionInfo;
import com.belmevex.antivirus_SecurityMaster.model.RiskItem;

import java.util.ArrayList;
import java.util.Iterator;

public final class ScanResultAdapter extends RecyclerView.Adapter {
    /**
     * Package-visible so ItemClickListener can start activities from it; it also supplies colors
     * and the PackageManager.
     */
    Context context;
    /**
     * The adapter keeps the caller's list itself, and setItems replaces the reference rather than
     * copying entries.
     */
    private ArrayList<RiskItem> items;
    private LayoutInflater inflater;

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ScanResultViewHolder scanResultViewHolder = (ScanResultViewHolder) viewHolder;
        RiskItem riskItem = this.items.get(i);
        scanResultViewHolder.appName.setText(riskItem.getAppName());
        // Headers follow the list order: the first item of each kind gets "Application" or
        // "System", whichever order the rows are bound in.
        boolean firstOfKind = i == 0 || this.items.get(i - 1).isSystemError() != riskItem.isSystemError();
        // Example: for items app, app, system, app, the headers are Application at 0, System at 2
        // and Application again at 3.
        if (firstOfKind && !riskItem.isSystemError()) {
            ((TextView) scanResultViewHolder.itemView.findViewById(R.id.tv_risk_cat)).setText("Application");
            scanResultViewHolder.itemView.findViewById(R.id.tv_risk_cat).setVisibility(View.VISIBLE);
        } else if (firstOfKind) {
            ((TextView) scanResultViewHolder.itemView.findViewById(R.id.tv_risk_cat)).setText("System");
            scanResultViewHolder.itemView.findViewById(R.id.tv_risk_cat).setVisibility(View.VISIBLE);
        } else {
            // GONE, so the header takes no space in the row.
            scanResultViewHolder.itemView.findViewById(R.id.tv_risk_cat).setVisibility(View.GONE);
        }
        // A new listener on each bind keeps the click tied to the item now in the row, not one a
        // recycled view showed before.
        scanResultViewHolder.itemView.setOnClickListener(new ItemClickListener(this, riskItem));
        // A recycled row drops the icon of the item it showed before.
        scanResultViewHolder.icon.setImageDrawable(null);
        if (riskItem.isSystemError()) {
            // Clears permission text a recycled application row may have left behind.
            scanResultViewHolder.privacyList.setText("");
            scanResultViewHolder.suspType.setText(riskItem.getSystemMessage());
            scanResultViewHolder.suspType.setTextColor(ContextCompat.getColor(this.context, R.color.colorYellow));
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            // With no permissions the builder stays empty, so the length check below skips the
            // delete.
            Iterator it = riskItem.getPermissionInfos().iterator();
            while (it.hasNext()) {
                stringBuilder.append(((PermissionInfo) it.next()).getShortTitle() + ", ");
            }
            // Strip the trailing ", " separator
            if (stringBuilder.length() > 0) {
                stringBuilder.delete(stringBuilder.length() - 2, stringBuilder.length());
            }
            // More than five permissions rates High; five or fewer, including none, rates Medium,
            // so 6 gives High and 5 gives Medium.
            if (riskItem.getPermissionInfos().size() > 5) {
                scanResultViewHolder.suspType.setText("High");
                scanResultViewHolder.suspType.setTextColor(ContextCompat.getColor(this.context, R.color.colorRed));
            } else {
                scanResultViewHolder.suspType.setText("Medium");
                scanResultViewHolder.suspType.setTextColor(ContextCompat.getColor(this.context, R.color.colorYellow));
            }
            scanResultViewHolder.privacyList.setText(stringBuilder.toString());
            try {
                // If the package is not found or has no icon, the row shows none.
                Drawable appIcon = this.context.getPackageManager().getApplicationInfo(riskItem.getPackageName(), 0).loadIcon(this.context.getPackageManager());
                if (appIcon != null) {
                    scanResultViewHolder.icon.setImageDrawable(appIcon);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same layout; the view type argument is not read.
        return new ScanResultViewHolder(this, this.inflater.inflate(R.layout.scan_result_list_item, viewGroup, false));
    }

    public ScanResultAdapter(Context context, ArrayList<RiskItem> arrayList) {
        this.items = arrayList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public final void setItems(ArrayList<RiskItem> arrayList) {
        this.items = arrayList;
        // Rebinds every visible row, since no narrower change is reported.
        notifyDataSetChanged();
    }

    public final int getItemCount() {
        // The list must be non-null; a null passed to the constructor or setItems fails here.
        return this.items.size();
    }
}
