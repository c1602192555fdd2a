/*
 * Stores a promotional campaign from a string map into shared preferences, and reads it back for
 * one device language. setFirebaseCampaignToSharedPreferences copies each of the eleven known keys
 * found in the map into preferences under the same name and counts them. When more than one key is
 * copied, it raises SHOW_CAMPAIGN. getFirebaseCampaignData reads the icon, app name and
 * description stored under the suffix for the language, plus the common url, into a new instance.
 * Both methods rely on the same key names. Keys are written one at a time, so a later map only
 * replaces the keys it carries, and the values of the other keys stay.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.util.Map;

public class FirebaseCampaign {

    private String iconUrl;
    private String description;
    private String appName;
    private String url;

    /**
     * deviceLanguage must not be null, because a switch on a null String throws
     * NullPointerException. For any language other than "en", "es" or "pt", icon, name and
     * description stay null. For example, "fr" gives a campaign with only the url set.
     */
    public static FirebaseCampaign getFirebaseCampaignData(SharedPreferencesUtils sharedPreferencesUtil, String deviceLanguage) {
        String icon = null;
        String desc = null;
        String name = null;
        String url  = null;

        switch (deviceLanguage) {
            case "en":
                icon = sharedPreferencesUtil.getString("icon_en", null);
                name = sharedPreferencesUtil.getString("app_name_en", null);
                desc = sharedPreferencesUtil.getString("desc_en", null);
                break;
            case "es":
                icon = sharedPreferencesUtil.getString("icon_es", null);
                name = sharedPreferencesUtil.getString("app_name_es", null);
                desc = sharedPreferencesUtil.getString("desc_es", null);
                break;
            case "pt":
                icon = sharedPreferencesUtil.getString("icon_pt", null);
                name = sharedPreferencesUtil.getString("app_name_pt", null);
                desc = sharedPreferencesUtil.getString("desc_pt", null);
                break;
            default:
                break;
        }
        // The url is read for every language, including ones with no matching case.
        url = sharedPreferencesUtil.getString("url", null);

        FirebaseCampaign campaign = new FirebaseCampaign();
        campaign.setIconUrl(icon);
        campaign.setAppName(name);
        campaign.setDescription(desc);
        campaign.setUrl(url);

        return campaign;
    }

    /**
     * Only keys that are present are copied. Keys that are missing from the map are neither
     * written nor removed.
     */
    public static void setFirebaseCampaignToSharedPreferences(SharedPreferencesUtils sharedPreferencesUtil, Map<String, String> data) {
        // Counts how many known keys were copied, so the campaign is only shown when the map
        // carried real campaign content.
        int count = 0;
        if(data.containsKey("id")) {
            sharedPreferencesUtil.putString("id", data.get("id"));
            count++;
        }
        if(data.containsKey("icon_en")) {
            sharedPreferencesUtil.putString("icon_en", data.get("icon_en"));
            count++;
        }
        if(data.containsKey("icon_es")) {
            sharedPreferencesUtil.putString("icon_es", data.get("icon_es"));
            count++;
        }
        if(data.containsKey("icon_pt")) {
            sharedPreferencesUtil.putString("icon_pt", data.get("icon_pt"));
            count++;
        }
        if(data.containsKey("app_name_en")) {
            sharedPreferencesUtil.putString("app_name_en", data.get("app_name_en"));
            count++;
        }
        if(data.containsKey("app_name_es")) {
            sharedPreferencesUtil.putString("app_name_es", data.get("app_name_es"));
            count++;
        }
        if(data.containsKey("app_name_pt")) {
            sharedPreferencesUtil.putString("app_name_pt", data.get("app_name_pt"));
            count++;
        }
        if(data.containsKey("url")) {
            sharedPreferencesUtil.putString("url", data.get("url"));
            count++;
        }
        if(data.containsKey("desc_en")) {
            sharedPreferencesUtil.putString("desc_en", data.get("desc_en"));
            count++;
        }
        if(data.containsKey("desc_es")) {
            sharedPreferencesUtil.putString("desc_es", data.get("desc_es"));
            count++;
        }
        if(data.containsKey("desc_pt")) {
            sharedPreferencesUtil.putString("desc_pt", data.get("desc_pt"));
            count++;
        }

        // At least two keys are needed. A map holding only "url" gives a count of 1 and no flag,
        // while "id" plus "url" gives 2 and sets it. This method only ever sets the flag to true
        // and never clears it.
        if(count>1) {
            sharedPreferencesUtil.putBoolean("SHOW_CAMPAIGN", true);
        }
    }

    public String getAppName() {
        return appName;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
