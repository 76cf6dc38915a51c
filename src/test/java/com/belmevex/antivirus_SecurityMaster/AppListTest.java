/*
 * Drives the scan result screen into the threat list, the privacy list and the app detail screen.
 * The device holds two permission-heavy apps, a privacy app and two risky settings. Each test
 * starts from the ScanResultActivity left by the @Before scan. It opens a list by clicking a card
 * and building the activity from the started intent, because Robolectric starts no activity by
 * itself, and reads row text through TestDevice helpers.
 */
package com.belmevex.antivirus_SecurityMaster;

import static com.belmevex.antivirus_SecurityMaster.TestDevice.rows;
import static com.belmevex.antivirus_SecurityMaster.TestDevice.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    /**
     * Kept as a controller so a test can pause and resume the result screen to make it re-read its
     * counts.
     */
    private ActivityController<ScanResultActivity> result;

    @Before
    public void scanWithRiskySettings() throws Exception {
        TestDevice.signUnsignedPackages();
        // spy asks for six dangerous permissions and cam for two besides INTERNET, so sorting by
        // permission count puts spy first.
        TestDevice.installApp("com.example.spy", "android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.READ_SMS", "android.permission.SEND_SMS", "android.permission.CALL_PHONE",
                "android.permission.READ_PHONE_STATE");
        TestDevice.installApp("com.example.cam", "android.permission.INTERNET", "android.permission.CAMERA",
                "android.permission.WRITE_SMS");
        TestDevice.installApp("com.whatsapp", "android.permission.ACCESS_FINE_LOCATION");
        ContentResolver resolver = TestDevice.context().getContentResolver();
        // A device answers Secure's reads of this Global key from Global; the host keeps them apart.
        Settings.Secure.putInt(resolver, Settings.Global.ADB_ENABLED, 1);
        // Unknown sources on, which adds the second settings row after USB debugging.
        Settings.Secure.putInt(resolver, Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
        result = TestDevice.scanFromDial();
    }

    /**
     * The click starts AppListActivity. setup then runs it through create, start and resume so its
     * list is bound.
     */
    private ActivityController<AppListActivity> openList(int id) {
        result.get().findViewById(id).performClick();
        return Robolectric.buildActivity(AppListActivity.class, shadowOf(result.get()).getNextStartedActivity()).setup();
    }

    /**
     * Returns one text per visible row of the recycler, in adapter order.
     */
    private static List<String> column(Activity activity, int listId, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(activity, listId)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    /**
     * row is the adapter position. The click starts AppDetailActivity for that row.
     */
    private static AppDetailActivity openDetail(Activity list, int row) {
        rows(list, R.id.recycle).get(row).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(AppDetailActivity.class, detail).setup().get();
    }

    @Test
    public void threatListShowsThreatsByPermissionCountThenSettingRows() {
        AppListActivity list = openList(R.id.ll_app_list).get();

        // The count covers the two apps only: the two settings rows follow them, making four rows.
        assertEquals("2 issues found", text(list, R.id.tv_founded_issues));
        assertEquals(Arrays.asList("com.example.spy", "com.example.cam", "USB Debugging Enabled", "Unknown Sources Enabled"),
                column(list, R.id.recycle, R.id.tv_app_name));
        // Apps carry High or Medium by their findings, and settings rows carry "Medium Risk".
        assertEquals(Arrays.asList("High", "Medium", "Medium Risk", "Medium Risk"), column(list, R.id.recycle, R.id.tv_susp_type));
        // Only dangerous permissions appear, as short names joined by ", ". cam's INTERNET is left
        // out.
        assertEquals("CAMERA, WRITE_SMS", column(list, R.id.recycle, R.id.tv_privacy_list).get(1));
    }

    @Test
    public void privacyListShowsPrivacyApps() {
        AppListActivity list = openList(R.id.ll_privacy).get();

        assertEquals("1 issues found", text(list, R.id.tv_founded_issues));
        assertEquals(Arrays.asList("com.whatsapp"), column(list, R.id.recycle, R.id.tv_app_name));
        // The privacy row lists its permission by short name, the same way as threat rows.
        assertEquals("ACCESS_FINE_LOCATION", column(list, R.id.recycle, R.id.tv_privacy_list).get(0));
    }

    @Test
    public void detailShowsOneWarningPerRecognisedPermission() {
        AppDetailActivity detail = openDetail(openList(R.id.ll_app_list).get(), 1);

        assertEquals("com.example.cam", text(detail, R.id.tv_app_name));
        // One warning per recognised dangerous permission, in the app's permission order. INTERNET
        // adds none.
        assertEquals(Arrays.asList("Uses your camera", "Edits your SMS"), column(detail, R.id.rv_warning_problem, R.id.tv_title));
        assertEquals(detail.getString(R.string.write_sms_message), column(detail, R.id.rv_warning_problem, R.id.tv_message).get(1));
    }

    @Test
    public void detailOfSettingRowShowsTheSettingsWarning() {
        AppListActivity list = openList(R.id.ll_app_list).get();

        // Positions 2 and 3 are the settings rows, each with its own single warning.
        AppDetailActivity usb = openDetail(list, 2);
        assertEquals(Arrays.asList("USB Debugging Enabled"), column(usb, R.id.rv_warning_problem, R.id.tv_title));
        assertEquals(usb.getString(R.string.usb_message), column(usb, R.id.rv_warning_problem, R.id.tv_message).get(0));
        AppDetailActivity unknown = openDetail(list, 3);
        assertEquals(unknown.getString(R.string.installedGPlay_message), column(unknown, R.id.rv_warning_problem, R.id.tv_message).get(0));
    }

    @Test
    public void uninstallRemovesTheAppAndOpensTheSystemPrompt() {
        ActivityController<AppListActivity> list = openList(R.id.ll_app_list);
        AppDetailActivity detail = openDetail(list.get(), 1);

        // Uninstall starts the system delete prompt for the package and finishes the detail
        // screen.
        detail.findViewById(R.id.bt_uninstall_app).performClick();

        Intent prompt = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, prompt.getAction());
        assertEquals("package:com.example.cam", prompt.getDataString());
        assertTrue(detail.isFinishing());
        // The list and result screens reflect the removal only after a pause and resume. Then cam
        // is gone and the result count drops from 2 to 1.
        list.pause().resume();
        assertEquals(Arrays.asList("com.example.spy", "USB Debugging Enabled", "Unknown Sources Enabled"),
                column(list.get(), R.id.recycle, R.id.tv_app_name));
        result.pause().resume();
        assertEquals("Found 1 issues", text(result.get(), R.id.tv_issue_founds));
    }

    @Test
    public void recycledRowsShowTheirOwnHeaderIconAndPermissions() {
        RecyclerView recycler = openList(R.id.ll_app_list).get().findViewById(R.id.recycle);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // Both holders use view type 0. One holder is bound first to an app row and then to a
        // settings row, to check that the rebind clears what the app row set.
        RecyclerView.ViewHolder row = adapter.createViewHolder(recycler, 0);
        adapter.bindViewHolder(row, 1);
        adapter.bindViewHolder(row, 2);
        RecyclerView.ViewHolder again = adapter.createViewHolder(recycler, 0);
        adapter.bindViewHolder(again, 2);

        // After the rebind, the settings row must show no permission text and no icon left from
        // the app row.
        assertEquals("", text(row.itemView, R.id.tv_privacy_list));
        assertNull(((ImageView) row.itemView.findViewById(R.id.img_app_icon)).getDrawable());
        // A fresh holder bound to the first settings row shows the "System" category header.
        assertEquals(View.VISIBLE, again.itemView.findViewById(R.id.tv_risk_cat).getVisibility());
        assertEquals("System", text(again.itemView, R.id.tv_risk_cat));
    }
}
