/*
 * Holds one skin's identity, file names, links, colour strings and flags. toJsonString writes them
 * as JSON text for parseJson to read back. Each field's JSON key is its own name. state is the
 * only field left out of the JSON, so a skin read through parseJson keeps whatever state it
 * already had, NOT_DOWNLOAD on a new bean.
 */
package cn.ralvitor.ecalendar.pad.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A skin (theme) of the app: where it comes from and is stored, its colours and texts, and its
 * download state. toJsonString writes the info file of a downloaded skin, which parseJson reads.
 */
public class SkinBean {
    /** Whether the skin's files are on the device, loading, missing, or older than the server's. */
    public enum SkinState {
        NOT_DOWNLOAD, DOWNLOADING, DOWNLOADED, UPDATE
    }

    public long id;
    public long adId;
    public String name = "";
    public String skinKey = "";
    public String folderName = "";
    public String fileName = "";
    public String downloadUrl = "";
    public String previewUrl = "";
    public String actionUrl = "";
    public String icon = "";
    public String text = "";
    /**
     * The colours are kept as raw strings and are not parsed here. parseJson sets a missing one to
     * "", so callers must handle empty colour text.
     */
    public String primaryColor = "";
    public String secondaryColor = "";
    public String tertiaryColor = "";
    public String accentColor = "";
    public String dotColor = "";
    public String dotPrimaryColor = "";
    public String colorOne = "";
    public String colorTwo = "";
    public String pairedColorOne = "";
    public String pairedColorTwo = "";
    public String mainColor = "";
    public String mainColorAlt = "";
    public String subColor = "";
    public String subColorAlt = "";
    public String textColor = "";
    public String iconColor = "";
    /**
     * A missing version reads as 0, so a skin without one compares as the lowest.
     */
    public int version;
    public int avatarRes;
    public boolean builtin;
    public boolean enabled;
    public boolean isCustom;
    public boolean isLocal;
    public boolean online;
    /**
     * Neither toJsonString nor parseJson touches state; it starts at NOT_DOWNLOAD and only changes
     * when set from outside.
     */
    public SkinState state = SkinState.NOT_DOWNLOAD;

    /**
     * Puts every field except state. The strings start as "", so their keys are present unless one
     * was set to null, in which case put drops that key.
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("adId", adId);
            json.put("name", name);
            json.put("skinKey", skinKey);
            json.put("folderName", folderName);
            json.put("fileName", fileName);
            json.put("downloadUrl", downloadUrl);
            json.put("previewUrl", previewUrl);
            json.put("actionUrl", actionUrl);
            json.put("icon", icon);
            json.put("text", text);
            json.put("primaryColor", primaryColor);
            json.put("secondaryColor", secondaryColor);
            json.put("tertiaryColor", tertiaryColor);
            json.put("accentColor", accentColor);
            json.put("dotColor", dotColor);
            json.put("dotPrimaryColor", dotPrimaryColor);
            json.put("colorOne", colorOne);
            json.put("colorTwo", colorTwo);
            json.put("pairedColorOne", pairedColorOne);
            json.put("pairedColorTwo", pairedColorTwo);
            json.put("mainColor", mainColor);
            json.put("mainColorAlt", mainColorAlt);
            json.put("subColor", subColor);
            json.put("subColorAlt", subColorAlt);
            json.put("textColor", textColor);
            json.put("iconColor", iconColor);
            json.put("version", version);
            json.put("avatarRes", avatarRes);
            json.put("builtin", builtin);
            json.put("enabled", enabled);
            json.put("isCustom", isCustom);
            json.put("isLocal", isLocal);
            json.put("online", online);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * json must be non-null, since it is used directly. Every field toJsonString writes is
     * overwritten, so a key the JSON lacks becomes 0, false or "" instead of keeping its old
     * value.
     */
    public void parseJson(JSONObject json) {
        id = json.optLong("id");
        adId = json.optLong("adId");
        name = json.optString("name");
        skinKey = json.optString("skinKey");
        folderName = json.optString("folderName");
        fileName = json.optString("fileName");
        downloadUrl = json.optString("downloadUrl");
        previewUrl = json.optString("previewUrl");
        actionUrl = json.optString("actionUrl");
        icon = json.optString("icon");
        text = json.optString("text");
        primaryColor = json.optString("primaryColor");
        secondaryColor = json.optString("secondaryColor");
        tertiaryColor = json.optString("tertiaryColor");
        accentColor = json.optString("accentColor");
        dotColor = json.optString("dotColor");
        dotPrimaryColor = json.optString("dotPrimaryColor");
        colorOne = json.optString("colorOne");
        colorTwo = json.optString("colorTwo");
        pairedColorOne = json.optString("pairedColorOne");
        pairedColorTwo = json.optString("pairedColorTwo");
        mainColor = json.optString("mainColor");
        mainColorAlt = json.optString("mainColorAlt");
        subColor = json.optString("subColor");
        subColorAlt = json.optString("subColorAlt");
        textColor = json.optString("textColor");
        iconColor = json.optString("iconColor");
        version = json.optInt("version");
        avatarRes = json.optInt("avatarRes");
        // optBoolean also accepts the strings "true" and "false" in any case; anything else, or a
        // missing key, gives false.
        builtin = json.optBoolean("builtin");
        enabled = json.optBoolean("enabled");
        isCustom = json.optBoolean("isCustom");
        isLocal = json.optBoolean("isLocal");
        online = json.optBoolean("online");
    }
}
