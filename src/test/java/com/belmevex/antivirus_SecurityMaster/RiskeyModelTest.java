/*
 * Builds RiskItems by hand and checks RiskeyModel's threat and privacy lists. It covers a round
 * trip through toString and the String constructor, and removal by package name.
 */
package com.belmevex.antivirus_SecurityMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import com.belmevex.antivirus_SecurityMaster.model.PermissionInfo;
import com.belmevex.antivirus_SecurityMaster.model.RiskItem;
import com.belmevex.antivirus_SecurityMaster.model.RiskeyModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RiskeyModelTest {

    /**
     * Every item is marked risky. The privacy flag chooses its list, and each permission becomes a
     * PermissionInfo whose title is the full name.
     */
    private static RiskItem item(String packageName, boolean privacy, String... permissions) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = packageName;
        RiskItem item = new RiskItem();
        item.setAppInfo(info);
        item.setAppName(packageName);
        item.markRiskey();
        item.setPrivacyThreat(privacy);
        ArrayList<PermissionInfo> infos = new ArrayList<>();
        for (String permission : permissions) {
            PermissionInfo permissionInfo = new PermissionInfo();
            permissionInfo.setTitle(permission);
            infos.add(permissionInfo);
        }
        item.setPermissionInfos(infos);
        return item;
    }

    @Test
    public void storedTextRestoresBothListsSortedByPermissionCount() {
        RiskeyModel model = new RiskeyModel();
        model.addItem(item("com.example.one", false, "android.permission.CAMERA"));
        model.addItem(item("com.example.three", false, "android.permission.CAMERA",
                "android.permission.READ_SMS", "android.permission.SEND_SMS"));
        model.addItem(item("com.whatsapp", true, "android.permission.READ_PHONE_STATE", "android.permission.CAMERA"));

        // toString gives the stored text, and the String constructor rebuilds both lists from it.
        RiskeyModel restored = new RiskeyModel(model.toString());

        // one and three are threats and whatsapp is privacy. getAllItems joins the lists sorted by
        // permission count, largest first: three (3), whatsapp (2), one (1).
        assertEquals(2, restored.getThreatCount());
        assertEquals(1, restored.getPrivacyCount());
        assertTrue(restored.getPrivacies().get(0).isPrivacyThreat());
        ArrayList<RiskItem> all = restored.getAllItems();
        assertEquals("com.example.three", all.get(0).getPackageName());
        assertEquals("com.whatsapp", all.get(1).getPackageName());
        // The short title drops the prefix: android.permission.READ_SMS gives READ_SMS.
        assertEquals("READ_SMS", all.get(0).getPermissionInfos().get(1).getShortTitle());
    }

    @Test
    public void removeItemDropsThePackageFromBothLists() {
        RiskeyModel model = new RiskeyModel();
        model.addItem(item("com.example.one", false));
        // The same package in capitals and in the privacy list. Removing the lower-case name drops
        // it too, leaving only two as a threat.
        model.addItem(item("COM.EXAMPLE.ONE", true));
        model.addItem(item("com.example.two", false));

        model.removeItem(item("com.example.one", false));

        assertEquals(1, model.getThreatCount());
        assertEquals(0, model.getPrivacyCount());
    }
}
