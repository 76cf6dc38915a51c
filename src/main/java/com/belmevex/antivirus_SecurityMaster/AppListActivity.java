/*
 * Lists the results of the last scan, either privacy items or threats, according to the boolean
 * extra "IsPrivacy". The model comes from the RiskeyManager singleton. In threat mode, rows for
 * USB debugging and unknown sources are appended when those settings are on. onResume fetches the
 * model again and rebuilds the list, so changes made on other screens appear on return. Threat
 * mode shows an AdMob banner that follows pause, resume and destroy; privacy mode shows a Facebook
 * banner that is only destroyed.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.belmevex.antivirus_SecurityMaster.adapter.ScanResultAdapter;
import com.belmevex.antivirus_SecurityMaster.model.RiskItem;
import com.belmevex.antivirus_SecurityMaster.model.RiskeyManager;
import com.belmevex.antivirus_SecurityMaster.model.RiskeyModel;

import java.util.ArrayList;
import java.util.Collections;

public class AppListActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private RiskeyModel scanResult;
    private ScanResultAdapter adapter;
    private com.google.android.gms.ads.AdView adMobView;
    private com.facebook.ads.AdView fbAdView;
    /**
     * Chooses the list, the header count and the ad network for the whole lifetime of the screen.
     */
    private boolean isPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        scanResult = RiskeyManager.getInstance().getRiskeyModel(this);
        // getExtras() must be non-null, so the launcher has to pass at least one extra even when
        // this flag is false.
        isPrivacy = getIntent().getExtras().getBoolean("IsPrivacy", false);
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (!isPrivacy) {
            com.google.android.gms.ads.MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
            adMobView = (com.google.android.gms.ads.AdView) findViewById(R.id.ad_view);
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR)
                    .build();
            adMobView.loadAd(adRequest);
        } else {
            fbAdView =  new com.facebook.ads.AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.ll_ad_view);
            adContainer.removeAllViews();
            adContainer.addView(fbAdView);
            fbAdView.loadAd();
        }
        // The adapter starts empty and is only filled by loadIssues, here and on every resume.
        adapter = new ScanResultAdapter(this, new ArrayList<RiskItem>());
        this.recyclerView.setAdapter(adapter);
        ((TextView) findViewById(R.id.tv_founded_issues)).setText((isPrivacy ? scanResult.getPrivacyCount() : scanResult.getThreatCount()) + " issues found");
        loadIssues();
    }

    private void loadIssues() {
        ArrayList<RiskItem> items;
        if (isPrivacy) {
            items = scanResult.getPrivacies();
        } else {
            // A copy, so the setting rows never reach the model that an uninstall stores.
            items = new ArrayList<>(scanResult.getThreats());
        }
        // RiskItem has to be Comparable. Sorting before the setting rows are appended keeps those
        // rows at the end of the list.
        Collections.sort(items);
        if (!isPrivacy) {
            // A value of 1 means enabled. If the setting is missing, the default 0 adds no row.
            boolean usbEnabled = Settings.Secure.getInt(getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
            if (usbEnabled) {
                RiskItem riskItem = new RiskItem();
                riskItem.markSystemError();
                riskItem.setAppName("USB Debugging Enabled");
                riskItem.setSystemMessage("Medium Risk");
                items.add(riskItem);
            }
            boolean installedGPlay = Settings.Secure.getInt(getContentResolver(), Settings.Global.INSTALL_NON_MARKET_APPS, 0) == 1;
            if (installedGPlay) {
                RiskItem installedGPlayItem = new RiskItem();
                installedGPlayItem.markSystemError();
                // AppDetailActivity checks this name for "unknown" to choose its explanation, so
                // renaming it changes which message is shown there.
                installedGPlayItem.setAppName("Unknown Sources Enabled");
                installedGPlayItem.setSystemMessage("Medium Risk");
                items.add(installedGPlayItem);
            }
        }
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    @Override
    protected void onDestroy() {
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        if (adMobView != null) {
            adMobView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adMobView != null) {
            adMobView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (adMobView != null) {
            adMobView.resume();
        }
        // scanResult is set in onCreate, which always runs before onResume, so the list is rebuilt
        // from a freshly fetched model on every return to this screen.
        if (scanResult != null) {
            scanResult = RiskeyManager.getInstance().getRiskeyModel(this);
            loadIssues();
        }
        super.onResume();
    }
}
