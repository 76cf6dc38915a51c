/*
 * Runs AppInspector.inspect against packages that TestDevice installs in the Robolectric package
 * manager, and reads each verdict through the keys of the item's toJson form. Each test covers one
 * rule: signing certificate, package name, blacklist, dangerous permissions, the privacy list, and
 * a package removed before inspection.
 */
package com.belmevex.antivirus_SecurityMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.belmevex.antivirus_SecurityMaster.listener.ItemListener;
import com.belmevex.antivirus_SecurityMaster.model.RiskItem;
import com.belmevex.antivirus_SecurityMaster.scan.AppInspector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInspectorTest {

    /**
     * Empty callbacks, because these tests read only the item that inspect returns.
     */
    private static final ItemListener<RiskItem> NO_LISTENER = new ItemListener<RiskItem>() {
        @Override
        public void onFinish() {
        }

        @Override
        public void onItem(RiskItem item, boolean stop, boolean result) {
        }
    };

    /**
     * Looks the package up with flags 0. The JSON keys, such as "isRiskey", must be spelt exactly
     * as toJson writes them.
     */
    private static JSONObject inspect(String packageName) throws Exception {
        PackageManager pm = TestDevice.context().getPackageManager();
        return AppInspector.inspect(pm.getApplicationInfo(packageName, 0), pm, NO_LISTENER).toJson();
    }

    @Test
    public void signatureCheckFlagsExpiredAndUnreadableCertificates() throws Exception {
        TestDevice.installApp("com.example.valid");
        TestDevice.installSignedApp("com.example.expired", TestDevice.certificate("expired"));
        // These signature bytes form no certificate, so this app stands for one whose signature
        // cannot be read.
        TestDevice.installSignedApp("com.example.unsigned", new Signature(new byte[] {1, 2, 3}));

        // A normally installed app must come out with no risk at all.
        assertFalse(inspect("com.example.valid").getBoolean("isRiskey"));
        assertTrue(inspect("com.example.expired").getBoolean("isMalWareBySign"));
        assertTrue(inspect("com.example.unsigned").getBoolean("isMalWareBySign"));
    }

    @Test
    public void packageNameCheckFlagsMalwareAndHexNames() throws Exception {
        TestDevice.installApp("com.malware.tool");
        // A name of 32 hex digits with no dots, which the inspector must report with riskType
        // PACKAGE.
        TestDevice.installApp("0123456789abcdef0123456789abcdef");

        assertTrue(inspect("com.malware.tool").getBoolean("isMalWareByPackage"));
        assertEquals("PACKAGE", inspect("0123456789abcdef0123456789abcdef").getString("riskType"));
    }

    @Test
    public void blackListMatchesTheEntrysPackageOnly() throws Exception {
        TestDevice.installApp("com.adnet.sdk.game");
        // Shares only a string prefix with the blacklisted package, not the package itself, so it
        // must stay unflagged.
        TestDevice.installApp("com.adnet.sdx");

        assertTrue(inspect("com.adnet.sdk.game").getBoolean("isMalWareByBlocking"));
        assertFalse(inspect("com.adnet.sdx").getBoolean("isRiskey"));
    }

    @Test
    public void permissionCheckKeepsOnlyDangerousPermissions() throws Exception {
        // INTERNET is not dangerous. CAMERA and the bookmark permission are kept, giving two
        // entries with CAMERA first.
        TestDevice.installApp("com.example.spy", "android.permission.INTERNET", "android.permission.CAMERA",
                "com.android.browser.permission.READ_HISTORY_BOOKMARKS");
        TestDevice.installApp("com.example.net", "android.permission.INTERNET");

        JSONObject spy = inspect("com.example.spy");
        assertEquals("PERMISSION", spy.getString("riskType"));
        assertEquals(2, spy.getJSONArray("pinfoList").length());
        assertEquals("android.permission.CAMERA", spy.getJSONArray("pinfoList").getJSONObject(0).getString("permissionTitle"));
        // An app whose only permission is INTERNET is not risky.
        assertFalse(inspect("com.example.net").getBoolean("isRiskey"));
    }

    @Test
    public void privacyListMarksPrivacyWithoutRisk() throws Exception {
        // A name on the privacy list sets isPrivacyThreat but leaves isRiskey false, so the two
        // flags are independent.
        TestDevice.installApp("com.whatsapp");

        JSONObject item = inspect("com.whatsapp");
        assertTrue(item.getBoolean("isPrivacyThreat"));
        assertFalse(item.getBoolean("isRiskey"));
    }

    @Test
    public void packageRemovedBeforeInspectionIsNoRiskAndNeedsNoListener() throws Exception {
        TestDevice.installApp("com.example.gone", "android.permission.CAMERA");
        PackageManager pm = TestDevice.context().getPackageManager();
        // The ApplicationInfo is fetched while the package exists. After the uninstall, inspect
        // must cope with the missing package and a null listener, and report no risk.
        ApplicationInfo info = pm.getApplicationInfo("com.example.gone", 0);
        TestDevice.uninstallApp("com.example.gone");

        assertFalse(AppInspector.inspect(info, pm, null).isRiskey());
    }
}
