/*
 * Holds the views of one scan-result row. They are looked up once when the row is created, so
 * ScanResultAdapter's onBindViewHolder can fill them without searching again; the category header
 * is the exception and is still found by id on each bind.
 */
package com.belmevex.antivirus_SecurityMaster.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevex.antivirus_SecurityMaster.R;

final class ScanResultViewHolder extends RecyclerView.ViewHolder {
    final ScanResultAdapter adapter;
    TextView appName;
    TextView suspType;
    TextView privacyList;
    ImageView icon;

    public ScanResultViewHolder(ScanResultAdapter scanResultAdapter, View view) {
        super(view);
        this.adapter = scanResultAdapter;
        this.appName = (TextView) view.findViewById(R.id.tv_app_name);
        this.suspType = (TextView) view.findViewById(R.id.tv_susp_type);
        this.privacyList = (TextView) view.findViewById(R.id.tv_privacy_list);
        this.icon = (ImageView) view.findViewById(R.id.img_app_icon);
    }
}
