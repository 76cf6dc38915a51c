/*
 * Keeps scan findings in two lists, privacy items and threats, choosing the list by each item's
 * privacy flag when it is added. toString writes both lists as privacyList and threatList arrays
 * of RiskItem JSON, and the JSON-string constructor parses them back, so a model can be stored as
 * text and rebuilt. removeItem drops items by package name from both lists, and getAllItems merges
 * them into one sorted copy.
 */
package com.belmevex.antivirus_SecurityMaster.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RiskeyModel implements Serializable {

    private ArrayList<RiskItem> threats = new ArrayList<RiskItem>();
    private ArrayList<RiskItem> privacies = new ArrayList<RiskItem>();

    public RiskeyModel() {
    }

    public RiskeyModel(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            // Each list is parsed on its own, so one missing key empties only that list; text that
            // fails to parse is only printed, leaving both lists empty from their initialisers.
            privacies = parseList(json, true);
            threats = parseList(json, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void addItem(RiskItem riskItem) {
        // A null item is ignored.
        if (riskItem != null) {
            if (riskItem.isPrivacyThreat())
                privacies.add(riskItem);
            else
                threats.add(riskItem);
        }
    }

    public final ArrayList<RiskItem> getThreats() {
        return threats;
    }

    public final ArrayList<RiskItem> getPrivacies() {
        return privacies;
    }

    public final int getThreatCount() {
        return threats.size();
    }

    public final int getPrivacyCount() {
        return privacies.size();
    }

    public final ArrayList<RiskItem> getAllItems() {
        ArrayList<RiskItem> list = new ArrayList<RiskItem>();
        list.addAll(privacies);
        list.addAll(threats);
        // RiskItem.compareTo puts items with more permissions first, whichever list they came
        // from; the stored lists keep their insertion order.
        Collections.sort(list);
        return list;
    }

    @Override
    public final String toString() {
        JSONObject json = new JSONObject();
        JSONArray threatArray = new JSONArray();
        for (RiskItem threatItem : threats)
            threatArray.put(threatItem.toJson());

        try {
            json.put("threatList", threatArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray privacyArray = new JSONArray();
        for (RiskItem privacyItem : privacies)
            privacyArray.put(privacyItem.toJson());

        try {
            json.put("privacyList", privacyArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private static ArrayList<RiskItem> parseList(JSONObject json, boolean isPrivacy) {
        ArrayList<RiskItem> list = new ArrayList<RiskItem>();
        try {
            // A missing array key throws and is caught below, giving an empty list; an element
            // that fails stops parsing but keeps the items already read.
            JSONArray threatArray = json.getJSONArray(isPrivacy ? "privacyList" : "threatList");
            for (int i = 0; i < threatArray.length(); i++) {
                RiskItem riskyItem = new RiskItem(threatArray.getJSONObject(i).toString());
                list.add(riskyItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public final void removeItem(RiskItem riskItem) {
        ArrayList<RiskItem> newList = new ArrayList<RiskItem>();
        // Matching ignores case, so an item with package com.Example.App is removed for
        // com.example.app, in both lists; fresh lists replace the old ones, so lists returned
        // earlier by the getters keep their contents.
        for (RiskItem item : privacies)
            if (!riskItem.getPackageName().equalsIgnoreCase(item.getPackageName()))
                newList.add(item);
        privacies = newList;

        newList = new ArrayList<RiskItem>();
        for (RiskItem item : threats)
            if (!riskItem.getPackageName().equalsIgnoreCase(item.getPackageName()))
                newList.add(item);
        threats = newList;
    }
}
