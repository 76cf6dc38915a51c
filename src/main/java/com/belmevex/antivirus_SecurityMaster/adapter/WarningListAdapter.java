/*
 * Binds a list of AppItem entries to warning rows, each showing a title, subtitle and icon from
 * its item. Unlike ScanResultAdapter it has no headers, no click handling and no way to replace
 * the list, which is held exactly as passed to the constructor.
 */
package com.belmevex.antivirus_SecurityMaster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belmevex.antivirus_SecurityMaster.R;
import com.belmevex.antivirus_SecurityMaster.model.AppItem;

import java.util.ArrayList;

public final class WarningListAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AppItem> items;

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        WarningViewHolder warningViewHolder = (WarningViewHolder) viewHolder;
        AppItem appItem = this.items.get(i);
        warningViewHolder.title.setText(appItem.getTitle());
        warningViewHolder.message.setText(appItem.getSubtitle());
        // Set on every bind, so a recycled row never keeps a previous item's icon, and a null icon
        // clears the view.
        warningViewHolder.icon.setImageDrawable(appItem.getIcon());
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // One layout serves all rows; the view type argument is not read.
        return new WarningViewHolder(this, this.inflater.inflate(R.layout.warning_list_item, viewGroup, false));
    }

    public WarningListAdapter(Context context, ArrayList<AppItem> arrayList) {
        this.items = arrayList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public final int getItemCount() {
        // The list given to the constructor must be non-null, or this count fails.
        return this.items.size();
    }
}
