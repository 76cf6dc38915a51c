/*
 * Describes one app found by a scan: its name, package, permission list and a set of risk flags,
 * plus a transient icon and ApplicationInfo that serialization drops. toJson writes the flags,
 * names, riskType and permissions under fixed keys, and the JSON-string constructor reads them
 * back, except riskType and the transient fields, which stay null. The mark methods can only raise
 * flags; privacyThreat alone has a setter that can also clear it. RiskeyModel relies on this class
 * both for its stored text and for sorting its merged list.
 */
package com.belmevex.antivirus_SecurityMaster.model;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RiskItem implements Serializable, Comparable {

    /**
     * Written by toJson but not read by the JSON constructor, so an item rebuilt from text has
     * null here.
     */
    private RiskType riskType;
    private transient Drawable icon;
    private transient ApplicationInfo appInfo;
    /**
     * Both constructors leave this non-null; setPermissionInfos may still replace it with null,
     * which toJson tolerates but compareTo requires to be non-null on both sides.
     */
    private ArrayList<PermissionInfo> permissionInfos;
    private String systemMessage;
    private String appName;
    private String packageName;
    /**
     * All flags start false.
     */
    private boolean systemError;
    private boolean riskey;
    private boolean privacyThreat;
    private boolean malwareBySign;
    private boolean malwareByPackage;
    private boolean malwareByPermission;
    private boolean malwareByBlocking;
    private boolean unknownPackage;

    // Sorts by number of permissions, most first
    @Override
    public final int compareTo(Object another) {
        RiskItem other = (RiskItem) another;
        // The other item's size is compared against this one's, so an item with 5 permissions
        // sorts before one with 2.
        return Integer.valueOf(other.permissionInfos.size()).compareTo(  permissionInfos.size() ) ;
    }

    public RiskItem() {
        this.permissionInfos = new ArrayList<PermissionInfo>();
    }

    public RiskItem(String jsonString) {
        permissionInfos = new ArrayList<PermissionInfo>();

        try {
            JSONObject riskItemJson = new JSONObject(jsonString);

            // Missing keys default to false or empty strings, so a partial JSON object still
            // yields a usable item.
            riskey = riskItemJson.optBoolean("isRiskey", false);
            systemError = riskItemJson.optBoolean("isSystemError", false);
            privacyThreat = riskItemJson.optBoolean("isPrivacyThreat", false);

            malwareBySign = riskItemJson.optBoolean("isMalWareBySign", false);
            malwareByPackage = riskItemJson.optBoolean("isMalWareByPackage", false);
            malwareByPermission = riskItemJson.optBoolean("isMalWareByPermisssion", false);
            malwareByBlocking = riskItemJson.optBoolean("isMalWareByBlocking", false);
            unknownPackage = riskItemJson.optBoolean("isUnknownPackage", false);

            packageName = riskItemJson.optString("packageName", "");
            appName = riskItemJson.optString("appName", "");

            systemMessage = riskItemJson.optString("systemMessage", "");


            // getJSONArray throws when pinfoList is absent; the catch then leaves the empty list
            // made above, while fields already read keep their values.
            JSONArray pinfoList = riskItemJson.getJSONArray("pinfoList");
            permissionInfos = new ArrayList<PermissionInfo>();
            for (int i = 0; i < pinfoList.length(); i++) {
                // Each entry is turned back into text because PermissionInfo parses from a string.
                String pinfoJson = pinfoList.getJSONObject(i).toString();
                permissionInfos.add(new PermissionInfo(pinfoJson));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public final void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
        // The package name is copied because RiskeyModel removes items by matching it; a null
        // appInfo throws NullPointerException here.
        this.packageName = appInfo.packageName;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final boolean isRiskey() {
        return riskey;
    }

    public final void markRiskey() {
        this.riskey = true;
    }

    public final ArrayList<PermissionInfo> getPermissionInfos() {
        return permissionInfos;
    }

    public final void setPermissionInfos(ArrayList<PermissionInfo> permissionInfos) {
        this.permissionInfos = permissionInfos;
    }

    public final void setRiskType(RiskType riskType) {
        this.riskType = riskType;
    }

    public final void setPrivacyThreat(boolean privacyThreat) {
        this.privacyThreat = privacyThreat;
    }

    public final String getAppName() {
        return appName;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final boolean isPrivacyThreat() {
        return privacyThreat;
    }

    public final void markMalwareBySign() {
        this.malwareBySign = true;
    }

    public final void markMalwareByPackage() {
        this.malwareByPackage = true;
    }

    public final void markMalwareByBlocking() {
        this.malwareByBlocking = true;
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public final boolean isSystemError() {
        return systemError;
    }

    public final void markSystemError() {
        this.systemError = true;
    }

    public final String getSystemMessage() {
        return systemMessage;
    }

    public final void setSystemMessage(String systemMessage) {
        this.systemMessage = systemMessage;
    }

    @Override
    public final String toString() {
        return toJson().toString();
    }

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("isRiskey", riskey);
            json.put("isSystemError", systemError);
            json.put("isPrivacyThreat", privacyThreat);

            json.put("systemMessage", systemMessage);

            // The JSON constructor does not read this key back.
            json.put("riskType", riskType);

            JSONArray pinfoList = new JSONArray();
            // Guards against a null list set through setPermissionInfos; an empty array is still
            // written so the constructor's getJSONArray finds the key.
            if (permissionInfos != null) {
                for (PermissionInfo pinfo : permissionInfos) {
                    pinfoList.put(pinfo.toJsonObject());
                }
            }
            json.put("pinfoList", pinfoList);

            json.put("appName", appName);
            json.put("packageName", packageName);

            // These key spellings must match the constructor's exactly, including
            // isMalWareByPermisssion, or the flag reads back as false.
            json.put("isMalWareBySign", malwareBySign);
            json.put("isMalWareByPackage", malwareByPackage);
            json.put("isMalWareByPermisssion", malwareByPermission);
            json.put("isMalWareByBlocking", malwareByBlocking);
            json.put("isUnknownPackage", unknownPackage);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
