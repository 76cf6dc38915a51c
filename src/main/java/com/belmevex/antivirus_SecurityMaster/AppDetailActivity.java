/*
 * Shows the details of one flagged item that the launching intent passes as a serialized RiskItem:
 * its name, its icon, an uninstall button, a list of warnings and a banner ad. For a
 * device-setting item (isSystemError) the list holds a single information row. For an app, each
 * permission whose title names one of eleven known permissions becomes a row with a title, an
 * explanation and an icon. Permissions it does not recognise are dropped. The rows are shown in a
 * RecyclerView through WarningListAdapter.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.belmevex.antivirus_SecurityMaster.adapter.WarningListAdapter;
import com.belmevex.antivirus_SecurityMaster.model.AppItem;
import com.belmevex.antivirus_SecurityMaster.model.PermissionInfo;
import com.belmevex.antivirus_SecurityMaster.model.RiskItem;
import com.belmevex.antivirus_SecurityMaster.util.DeviceUtils;

import java.util.ArrayList;

public class AppDetailActivity extends AppCompatActivity {
    /**
     * The item being shown, read from the intent in onCreate; every view on the screen is filled
     * from it, and the uninstall listener receives this activity.
     */
    RiskItem riskModel;
    private ArrayList<AppItem> warningItems;
    private RecyclerView warningRecyclerView;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_details_page_fragment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setBackgroundDrawableResource(R.color.colorPrimaryDark);
        // Precondition: the launcher must put a Serializable RiskItem under the key "RiskeyModel".
        // If the intent has no extras, getExtras() returns null and this line throws.
        riskModel = (RiskItem) getIntent().getExtras().getSerializable("RiskeyModel");
        findViewById(R.id.bt_uninstall_app).setOnClickListener(new AppDetailUninstallListener(this));
        ((TextView) findViewById(R.id.tv_app_name)).setText("" + riskModel.getAppName());
        try {
            // The icon comes from the installed package's ApplicationInfo. If the package is no
            // longer installed, NameNotFoundException is caught and the layout's default image
            // stays in place.
            Drawable myIcon = getPackageManager().getApplicationInfo(this.riskModel.getPackageName(), 0).loadIcon(getPackageManager());
            if (myIcon != null) {
                ((ImageView) findViewById(R.id.iv_icon_app)).setImageDrawable(myIcon);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // AppListActivity builds setting rows with no permissions. The name decides the message:
        // "Unknown Sources Enabled" lowercases to contain "unknown" and gets the Play message,
        // while "USB Debugging Enabled" does not and gets the USB message.
        if (riskModel.isSystemError()) {
            this.warningItems = new ArrayList<>();
            AppItem warningItem = new AppItem();
            warningItem.setIcon(ContextCompat.getDrawable(this, R.mipmap.ic_information));
            warningItem.setTitle(riskModel.getAppName());
            if (riskModel.getAppName().toLowerCase().contains("unknown"))
                warningItem.setSubtitle(getString(R.string.installedGPlay_message));
            else
                warningItem.setSubtitle(getString(R.string.usb_message));
            warningItems.add(warningItem);
            warningRecyclerView = (RecyclerView) findViewById(R.id.rv_warning_problem);
            warningRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            warningRecyclerView.setAdapter(new WarningListAdapter(this, this.warningItems));
        } else {
            this.warningItems = new ArrayList<>();
            // Each permission is tested against the same eleven names in the same order in all
            // three chains below. A new permission has to be added at the same position in every
            // chain, or its message, title and icon will not match.
            for (PermissionInfo info : riskModel.getPermissionInfos()) {
                String fullMessage = "";
                AppItem warningItem = new AppItem();
                String title = info.getTitle();
                Resources resources = getResources();
                // The match is by substring and the first hit wins. For example, a title
                // "android.permission.READ_SMS" fails the first two checks and picks
                // read_sms_message here, read_your_sms as its title and the read_sms icon.
                if (title.contains("READ_PHONE_STATE")) {
                    fullMessage = resources.getString(R.string.read_phone_message);
                } else if (title.contains("ACCESS_FINE_LOCATION")) {
                    fullMessage = resources.getString(R.string.access_fine_message);
                } else if (title.contains("READ_SMS")) {
                    fullMessage = resources.getString(R.string.read_sms_message);
                } else if (title.contains("WRITE_SMS")) {
                    fullMessage = resources.getString(R.string.write_sms_message);
                } else if (title.contains("SEND_SMS")) {
                    fullMessage = resources.getString(R.string.send_sms_message);
                } else if (title.contains("READ_HISTORY_BOOKMARKS")) {
                    fullMessage = resources.getString(R.string.read_history_message);
                } else if (title.contains("WRITE_HISTORY_BOOKMARKS")) {
                    fullMessage = resources.getString(R.string.write_history_message);
                } else if (title.contains("CALL_PHONE")) {
                    fullMessage = resources.getString(R.string.call_phone_message);
                } else if (title.contains("PROCESS_OUTGOING_CALLS")) {
                    fullMessage = resources.getString(R.string.outgoing_phone_message);
                } else if (title.contains("RECORD_AUDIO")) {
                    fullMessage = resources.getString(R.string.record_audio_message);
                } else if (title.contains("CAMERA")) {
                    fullMessage = resources.getString(R.string.camera_message);
                }
                // fullMessage is still empty when no name matched, and a row is only built and
                // added inside this check, so unrecognised permissions produce no row.
                if (DeviceUtils.isNotEmpty(fullMessage)) {
                    warningItem.setSubtitle(fullMessage);
                    String subTitle = "";
                    if (title.contains("READ_PHONE_STATE")) {
                        subTitle = resources.getString(R.string.phone_data_shared);
                    } else if (title.contains("ACCESS_FINE_LOCATION")) {
                        subTitle = resources.getString(R.string.location_shared);
                    } else if (title.contains("READ_SMS")) {
                        subTitle = resources.getString(R.string.read_your_sms);
                    } else if (title.contains("WRITE_SMS")) {
                        subTitle = resources.getString(R.string.write_sms_title);
                    } else if (title.contains("SEND_SMS")) {
                        subTitle = resources.getString(R.string.send_sms_title);
                    } else if (title.contains("READ_HISTORY_BOOKMARKS")) {
                        subTitle = resources.getString(R.string.read_history_bookmark_title);
                    } else if (title.contains("WRITE_HISTORY_BOOKMARKS")) {
                        subTitle = resources.getString(R.string.write_history_bookmark_title);
                    } else if (title.contains("CALL_PHONE")) {
                        subTitle = resources.getString(R.string.can_make_call_title);
                    } else if (title.contains("PROCESS_OUTGOING_CALLS")) {
                        subTitle = resources.getString(R.string.outgoing_calls_title);
                    } else if (title.contains("RECORD_AUDIO")) {
                        subTitle = resources.getString(R.string.record_audio_title);
                    } else if (title.contains("CAMERA")) {
                        subTitle = resources.getString(R.string.access_camera_title);
                    }
                    warningItem.setTitle(subTitle);
                    // WRITE_SMS and SEND_SMS share the send_sms icon, both history permissions
                    // share history_icon, and three phone permissions share phone_icon. The
                    // resource id 0 is the fallback when no name matches.
                    warningItem.setIcon(ContextCompat.getDrawable(this, title.contains("READ_PHONE_STATE") ? R.mipmap.phone_icon :
                            title.contains("ACCESS_FINE_LOCATION") ? R.mipmap.fine_location_icon :
                                    title.contains("READ_SMS") ? R.mipmap.read_sms :
                                            title.contains("WRITE_SMS") ? R.mipmap.send_sms :
                                                    title.contains("SEND_SMS") ? R.mipmap.send_sms :
                                                            title.contains("READ_HISTORY_BOOKMARKS") ? R.mipmap.history_icon :
                                                                    title.contains("WRITE_HISTORY_BOOKMARKS") ? R.mipmap.history_icon :
                                                                            title.contains("CALL_PHONE") ? R.mipmap.phone_icon :
                                                                                    title.contains("PROCESS_OUTGOING_CALLS") ? R.mipmap.phone_icon :
                                                                                            title.contains("RECORD_AUDIO") ? R.mipmap.record_audio_icon :
                                                                                                    title.contains("CAMERA") ? R.mipmap.camera_icon : 0));
                    this.warningItems.add(warningItem);
                }
            }
        }
        // The list can be empty when none of the item's permissions is recognised; the adapter
        // then shows no rows.
        this.warningRecyclerView = (RecyclerView) findViewById(R.id.rv_warning_problem);
        this.warningRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.warningRecyclerView.setAdapter(new WarningListAdapter(this, this.warningItems));

        // The banner has a fixed height of 50 dp. It is added to ll_ad_view and loaded straight
        // away, and nothing in this class destroys it.
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.ll_ad_view);
        adContainer.addView(adView);
        adView.loadAd();
    }
}
