/*
 * Holds one permission's title, label and description, and turns them into and out of a JSON
 * object under the keys permissionLable, permissionTitle and permissionDesc. The JSON-string
 * constructor and toJsonObject use the same keys, so the text from toString parses back into an
 * equal set of fields.
 */
package com.belmevex.antivirus_SecurityMaster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PermissionInfo implements Serializable {
    private String title;
    private String label;
    private String desc;

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getShortTitle(){
        // split takes a regex, so the dot is escaped; android.permission.CAMERA yields CAMERA, a
        // title with no dot comes back whole, and a title made only of dots splits into no parts
        // and is returned as is.
        String[] parts = title.split("\\.");
        return parts.length > 0 ? parts[parts.length - 1] : ""+title;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public PermissionInfo() {

    }

    public PermissionInfo(String pinfoJSON) {
        try {
            // Missing keys become empty strings, but text that fails to parse is only printed,
            // leaving all three fields null.
            JSONObject json = new JSONObject(pinfoJSON);
            this.label = json.optString("permissionLable", "");
            this.title = json.optString("permissionTitle", "");
            this.desc = json.optString("permissionDesc", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String toString() {
        return toJsonObject().toString();
    }

    public final JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("permissionLable", label);
            json.put("permissionTitle", title);
            json.put("permissionDesc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


}
