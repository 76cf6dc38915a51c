/*
 * Loads lists from asset JSON files when init is called and serves them through a static instance;
 * getInstance returns null until init has run. Each file holds an object with a data array.
 * Package lists keep each packageName with its last dot-separated segment removed, and the
 * permissions list keeps only names whose dangerous value is 1.
 */
package com.belmevex.antivirus_SecurityMaster.model;

import android.content.Context;

import com.belmevex.antivirus_SecurityMaster.util.DeviceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SecurityConfig {
    private Context context;
    private static SecurityConfig instance;
    private ArrayList<String> blackListActivities;
    private ArrayList<String> dangerousPermissions;
    private ArrayList<String> whiteList;


    public static void init(Context context) {
        // Each call builds a new instance, so the lists are reloaded from assets, and references
        // taken earlier keep the old data.
        instance = new SecurityConfig();
        instance.context = context;
        instance.blackListActivities = parsePackages(DeviceUtils.readAssetFile(instance.context, "blackListActivities.json"));
        instance.whiteList = parsePackages(DeviceUtils.readAssetFile(instance.context, "whiteList.json"));
        instance.dangerousPermissions = parsePermissions(DeviceUtils.readAssetFile(instance.context, "permissions.json"));
    }

    public static SecurityConfig getInstance() {
        return instance;
    }

    private static ArrayList<String> parsePermissions(String json) {
        ArrayList<String> list = new ArrayList<String>();

        try {
            JSONObject app = new JSONObject(json);
            JSONArray data = app.getJSONArray("data");

            for (int i = 0; i < data.length(); i++) {
                JSONObject current = data.getJSONObject(i);
                String permissionName = current.optString("permissionName", "N/A");
                int dangerous = current.optInt("dangerous", 0);

                // Any other value, including a missing flag that defaults to 0, leaves the
                // permission out.
                if (dangerous == 1)
                    list.add(permissionName);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    private static ArrayList<String> parsePackages(String json) {
        ArrayList<String> list = new ArrayList<String>();

        // A null asset text yields an empty list without parsing.
        if (json != null) {
            try {
                JSONObject app = new JSONObject(json);
                JSONArray data = app.getJSONArray("data");

                for (int i = 0; i < data.length(); i++) {
                    JSONObject current = data.getJSONObject(i);
                    String packageName = current.optString("packageName", "N/A");
                    int lastIndexOfDot = packageName.lastIndexOf(".");
                    // For com.example.app.MainActivity the kept entry is com.example.app; a name
                    // without a dot is kept whole, and an entry with no packageName becomes N/A.
                    list.add(lastIndexOfDot < 0 ? packageName : packageName.substring(0, lastIndexOfDot));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    public final ArrayList<String> getBlackListActivities() {
        return blackListActivities;
    }

    public final ArrayList<String> getDangerousPermissions() {
        return dangerousPermissions;
    }
}
