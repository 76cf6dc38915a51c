/*
 * Opens AppDetailActivity for the RiskItem bound to a scan-result row. The item travels as a
 * Serializable extra under the key "RiskeyModel", and the adapter's context starts the activity.
 */
package com.belmevex.antivirus_SecurityMaster.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belmevex.antivirus_SecurityMaster.AppDetailActivity;
import com.belmevex.antivirus_SecurityMaster.model.RiskItem;

final class ItemClickListener implements View.OnClickListener {
    final ScanResultAdapter adapter;
    final RiskItem item;

    ItemClickListener(ScanResultAdapter scanResultAdapter, RiskItem riskItem) {
        this.adapter = scanResultAdapter;
        this.item = riskItem;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, AppDetailActivity.class);
        Bundle bundle = new Bundle();
        // The detail screen must read this same key, and RiskItem must be Serializable for this
        // call to compile.
        bundle.putSerializable("RiskeyModel", this.item);
        intent.putExtras(bundle);
        this.adapter.context.startActivity(intent);
    }
}
