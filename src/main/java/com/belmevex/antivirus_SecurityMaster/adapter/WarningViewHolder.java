/*
 * Caches the title, message and icon views of one warning row when WarningListAdapter creates it,
 * so binding only sets their content.
 */
package com.belmevex.antivirus_SecurityMaster.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevex.antivirus_SecurityMaster.R;

final class WarningViewHolder extends RecyclerView.ViewHolder {
    final WarningListAdapter adapter;
    TextView title;
    TextView message;
    ImageView icon;

    public WarningViewHolder(WarningListAdapter warningListAdapter, View view) {
        super(view);
        this.adapter = warningListAdapter;
        this.title = (TextView) view.findViewById(R.id.tv_title);
        this.message = (TextView) view.findViewById(R.id.tv_message);
        // The lookup runs inside this row's own view, so the same id used elsewhere in the
        // activity does not clash.
        this.icon = (ImageView) view.findViewById(R.id.icon_app);
    }
}
