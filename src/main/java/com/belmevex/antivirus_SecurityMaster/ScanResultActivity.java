/*
 * Shows the outcome of a scan: it loads the stored risk model and the RAM cleaner result from the
 * intent, fills the result list, counts, privacy and threat icons and the junk and freeable memory
 * labels, and wires buttons to the app list, privacy list and RAM cleaner screens. onCreate sets
 * up views, listeners and ads once; onResume reloads the risk model and redraws counts and icons
 * each time the screen returns. onActivityResult animates freeable memory after the RAM cleaner
 * returns and reloads the interstitial ad, whose listener shows it once loaded.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.belmevex.antivirus_SecurityMaster.adapter.ScanResultAdapter;
import com.belmevex.antivirus_SecurityMaster.model.RiskeyManager;
import com.belmevex.antivirus_SecurityMaster.model.RiskeyModel;
import com.belmevex.antivirus_SecurityMaster.model.ScanResult;
import com.belmevex.antivirus_SecurityMaster.prefs.PrefHelper;
import com.belmevex.antivirus_SecurityMaster.util.AppUtils;
import com.belmevex.antivirus_SecurityMaster.util.DeviceUtils;
import com.belmevex.antivirus_SecurityMaster.util.RamCleanerFragment;

import java.util.ArrayList;
import java.util.List;

public class ScanResultActivity extends AppCompatActivity {
    private RecyclerView resultRecyclerView;
    /**
     * Shared with InterstitialAdListener, which shows it as soon as a load succeeds.
     */
    InterstitialAd interstitialAd;

    /**
     * Read from RiskeyManager in onCreate and again in every onResume; the click listeners send
     * whatever value it holds at click time.
     */
    RiskeyModel scanResult;
    /**
     * Starts as the intent's "RamCleanerModel" extra and is replaced by the result the RAM cleaner
     * returns; its freeable memory is multiplied by 1024 before formatting.
     */
    ScanResult ramCleanerModel;

    private int installedAppCount;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The risk model comes from RiskeyManager, not from the intent's "riskeyModelListItem"
        // extra.
        scanResult = RiskeyManager.getInstance().getRiskeyModel(this);
        // getExtras() must be non-null here, so this screen must be started with extras carrying
        // "RamCleanerModel", as LaunchResultRunnable does.
        ramCleanerModel = (ScanResult) getIntent().getExtras().getSerializable("RamCleanerModel");

        if (scanResult != null) {
            Log.d("riskeyItemListModel", scanResult.toString());
            // The model's text form is stored under the same key LaunchResultRunnable uses.
            PrefHelper.getInstance(this).putPreference("riskeyModelListItem", scanResult.toString());
        }

        setContentView(R.layout.activity_scan_result);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        resultRecyclerView = (RecyclerView) findViewById(R.id.recycle);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the items as of onCreate; onResume reloads scanResult but does not hand
        // the new items to this adapter.
        resultRecyclerView.setAdapter(new ScanResultAdapter(this, scanResult.getAllItems()));

        findViewById(R.id.ll_ram_clean).setOnClickListener(new OpenRamCleanerClickListener(this));
        findViewById(R.id.ll_app_list).setOnClickListener(new OpenAppListFromResultListener(this));
        findViewById(R.id.ll_privacy).setOnClickListener(new OpenPrivacyListClickListener(this));

        // show junk cache size
        long junkSize = AppUtils.getJunkSize();
        ((TextView) findViewById(R.id.tv_junk_value)).setText(Html.fromHtml("<body><font color='#e1060d'>"
                + DeviceUtils.formatSize(junkSize) + "</font> Junk Memory</body>"));

        // The native ad and the interstitial each get their own AdRequest; only the interstitial
        // request marks the emulator as a test device.
        NativeExpressAdView nativeExpressAdView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        nativeExpressAdView.loadAd(adRequest);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.google_interstitial_ads_unit_id));
        // The listener shows the interstitial as soon as loadAd succeeds, both here and after each
        // reload in onActivityResult.
        interstitialAd.setAdListener(new InterstitialAdListener(this));
        adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Runs its work before super.onResume(); every count label and icon row is rebuilt from the
     * reloaded model.
     */
    @Override
    protected void onResume() {
        // The model is re-read before drawing, so changes made in another screen are shown.
        scanResult = RiskeyManager.getInstance().getRiskeyModel(this) ;
        // show privacy icons
        ArrayList<Drawable> privacies = new ArrayList<>();
        // Collects privacy app icons, skipping system packages and packages no longer installed,
        // whose lookup throws NameNotFoundException and is only logged.
        for (int i = 0; i < scanResult.getPrivacyCount(); i++) {
            // The cap is checked before each lookup, so the loop stops once four icons are held;
            // skipped entries do not count toward it.
            if (privacies.size() >= 4) {
                break;
            }
            try {
                ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(scanResult.getPrivacies().get(i).getPackageName(), 0);

                // not add system apps
                if (RamCleanerFragment.isSystemPackage(this, getPackageManager().getPackageInfo(scanResult.getPrivacies().get(i).getPackageName(), 0)))
                    continue;

                // An icon that loads as null is skipped and takes no slot.
                Drawable icon = applicationInfo.loadIcon(getPackageManager());
                if (icon != null) {
                    privacies.add(icon);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        ArrayList<Drawable> threats = new ArrayList<>();
        // Same rules as the privacy loop: at most four icons, and no system or missing packages.
        for (int i = 0; i < scanResult.getThreatCount(); i++) {
            if (threats.size() >= 4) {
                break;
            }
            try {
                ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(scanResult.getThreats().get(i).getPackageName(), 0);

                // not add system apps
                if (RamCleanerFragment.isSystemPackage(this, getPackageManager().getPackageInfo(scanResult.getThreats().get(i).getPackageName(), 0)))
                    continue;

                Drawable icon = applicationInfo.loadIcon(getPackageManager());
                if (icon != null) {
                    threats.add(icon);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The installed app count is read from the package manager on every resume, so it reflects
        // apps installed or removed since the scan.
        List<ApplicationInfo> apps = getPackageManager().getInstalledApplications(0);
        installedAppCount = apps.size();

        ((TextView) findViewById(R.id.tv_app_count)).setText(installedAppCount + "");
        ((TextView) findViewById(R.id.tv_issue_founds)).setText("Found " + scanResult.getThreatCount() + " issues");

        ((TextView) findViewById(R.id.tv_message_privacy)).setText(Html.fromHtml("<body>More than <font color='#e1060d'>"
                + scanResult.getPrivacyCount() + "</font> Apps<br/>with privacy issues</body>"));
        ((TextView) findViewById(R.id.tv_free_memory)).setText(Html.fromHtml("<body><font color='#e1060d'>"
                + DeviceUtils.formatSize(ramCleanerModel.getFreeableMemory() * 1024) + "</font> Freeable Memory</body>"));

        // Privacy icons fill the first frame and threat icons the second.
        fillIcons((FrameLayout) findViewById(R.id.fl_first_view), privacies);
        fillIcons((FrameLayout) findViewById(R.id.fl_second_view), threats);

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Assigns drawables to the layout's child ImageViews in order; children beyond the list keep
     * their current image, so with 2 icons and 4 children only the first two change. Every child
     * must be an ImageView or the cast fails.
     */
    private static void fillIcons(FrameLayout layout, ArrayList<Drawable> drawables) {
        int size = drawables.size();
        for (int i = 0; i < layout.getChildCount(); i++) {
            ImageView view = (ImageView) layout.getChildAt(i);
            if (i < size) {
                view.setImageDrawable(drawables.get(i));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return for request code 1111, the RAM cleaner launch, is handled.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1111) {
                // after ram clean
                // refresh available memory

                long prevValue = ramCleanerModel.getFreeableMemory();
                // The animator is set up while prevValue still holds the freeable memory from
                // before the cleaner ran.
                ValueAnimator animatorAvailableMemory = new ValueAnimator();

                // The new value comes from the result that the RAM cleaner returned.
                ramCleanerModel = (ScanResult) data.getExtras().getSerializable("RamCleanerModel");
                // data must carry a "RamCleanerModel" extra; from here on the field holds the
                // returned result, which later resumes and clicks use.
                long newValue = ramCleanerModel.getFreeableMemory();

                // The values are boxed as Long, which is why FreeMemoryUpdateListener serves as
                // evaluator; animating 300 to 100 over one second shows 200 at the halfway point.
                animatorAvailableMemory.setObjectValues(Long.parseLong(String.valueOf(prevValue)), Long.parseLong(String.valueOf(newValue)));
                animatorAvailableMemory.setDuration(1000L);
                FreeMemoryUpdateListener memoryListener = new FreeMemoryUpdateListener(this);
                animatorAvailableMemory.setEvaluator(memoryListener);
                animatorAvailableMemory.addUpdateListener(memoryListener);

                // An unchanged value starts no animation; onResume, which follows
                // onActivityResult, still writes the label from the new model.
                if (newValue != prevValue) {
                    animatorAvailableMemory.start();
                }

                // reload ad

                if (interstitialAd != null) {
                    // Loading again triggers InterstitialAdListener, which shows the ad when this
                    // load completes.
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                            .build();
                    interstitialAd.loadAd(adRequest);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
