/*
 * Fetches small JSON arrays from a remote configuration folder and copies selected values into the
 * app's shared preferences, where other code reads them as switches, counters, texts and URLs.
 * Every load method except loadTranslations builds its URL from the stored server base URL (or the
 * string resource default), the company folder and a fixed file name. It queues a JsonArrayRequest
 * through VolleyRequestManager and returns at once, so the preference writes happen later in the
 * response listener. Most listeners walk every array entry and read the value stored under this
 * app's package name, so later matching entries overwrite earlier ones and entries without that
 * key are skipped. A failed request only logs at debug level and leaves earlier preference values
 * in place. All methods share one lazily created preferences wrapper, and loadServerBaseUrl
 * changes the base URL that every later call builds from.
 */
package br.com.peldafen.bibliasagrada.almeida.service;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.async.VolleyRequestManager;
import br.com.peldafen.bibliasagrada.almeida.model.Advertisement;
import br.com.lanlelin.utils.AssetUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only state is the preferences wrapper, held per instance, so two loader instances each
 * create and use their own wrapper.
 */
public class RemoteConfigLoader {

    /**
     * Null until the first getPreferences call; no method reads this field directly, only through
     * getPreferences.
     */
    private SharedPreferencesUtils prefs;

    /**
     * Creates the preferences on first use, from whichever activity calls first, and reuses it
     * for every later call and every response listener.
     */
    private SharedPreferencesUtils getPreferences(final Activity activity) {
        if (prefs == null) {
            prefs = new SharedPreferencesUtils(activity);
        }
        return prefs;
    }

    /**
     * Reads the same harpa.json file as loadHarpaSwitch, but walks it as a list of app entries.
     * Each entry whose "package" differs from this app's package name becomes an Advertisement
     * filled from its image, name, description and package fields, and entries for this app are
     * passed over. The request bypasses Volley's cache. The method returns null in every case,
     * because the request only runs after the method has returned.
     */
    public String loadMoreApps(final Activity activity) {

        // The parts are joined exactly as they are, with no separator added: with a stored base
        // "B" and a folder resource "F", the URL is "B" + "F" + "/remote-config/harpa.json".
        String url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/harpa.json");

        JsonArrayRequest moreappsJsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Read once per response and compared against every entry.
                        String packagename = activity.getPackageName();
                        for (int i = 0; i < response.length(); i++) {
                            String name;
                            JSONObject entry;
                            try {
                                entry = response.getJSONObject(i);
                                // getString throws JSONException when "package" is missing, and
                                // the outer catch turns that into a skipped entry. The comparison
                                // is exact and case-sensitive.
                                if (!packagename.equals(entry.getString("package"))) {
                                    Advertisement moreapp = new Advertisement();
                                    // A missing "image" throws here, before anything else is set,
                                    // and the loop moves on to the next entry.
                                    moreapp.setImage(entry.getString("image"));
                                    name = null;
                                    try {
                                        name = entry.getString("name");
                                        // The translation locale code (default "pt") is passed to
                                        // getBytes as a charset name. If Java knows no charset by
                                        // that name, getBytes throws UnsupportedEncodingException
                                        // and name keeps the text just read. If the call succeeds,
                                        // the bytes are decoded again with the platform default
                                        // charset.
                                        byte[] mybyte = name.getBytes(getTranslationLocale(activity));
                                        name = new String(mybyte);
                                    } catch (UnsupportedEncodingException e) {
                                        // not supported
                                    }
                                    moreapp.setName(name);
                                    // A missing "description" or "package" throws here or on the
                                    // next line and abandons this Advertisement half-filled. Only
                                    // this entry is affected, and the loop continues with the next
                                    // one.
                                    moreapp.setDescription(entry.getString("description"));
                                    moreapp.setPackageName(entry.getString("package"));
                                }
                            } catch (JSONException e) {
                                // do nothing
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logs only the error message at debug level; nothing in preferences changes on
                // failure.
                VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
            }
        });

        // Turns off Volley's response cache for this request, so every call goes to the network.
        // The loaders here that do not make this call keep Volley's default, under which responses
        // may be cached.
        moreappsJsonArrayRequest.setShouldCache(false);
        // Queued with the activity passed in; the listeners above run only when the response
        // arrives, after this method has returned.
        VolleyRequestManager.getInstance(activity).addRequest(activity, moreappsJsonArrayRequest);
        return null;
    }


    /**
     * Copies the terms-of-service URL and version from each entry into preferences under the same
     * key names. The URL key is written before the version key is read, so an entry with only the
     * URL still updates the URL, while an entry missing the URL writes neither value. This request
     * keeps Volley's default caching.
     */
    public void loadTermsOfService(final Activity activity) {

        // This catch covers only building and queueing the request. Exceptions inside the
        // listeners happen later, when the response is delivered, outside this block.
        try {
            String url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/terms_of_service.json");

            JsonArrayRequest versionjsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            String term;
                            // With several entries, each one that has the keys overwrites the
                            // values from the one before, so the last such entry wins.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry;
                                try {
                                    entry = response.getJSONObject(i);
                                    term = entry.getString("terms_of_service_bible_url");
                                    if (term != null) {
                                        getPreferences(activity).putString("terms_of_service_bible_url", term);
                                    }
                                    // Reached only after the URL was stored, so a missing version
                                    // key leaves a newly written URL paired with whatever version
                                    // was stored before.
                                    term = entry.getString("terms_of_service_bible_version");
                                    if (term != null) {
                                        getPreferences(activity).putString("terms_of_service_bible_version", term);
                                    }

                                } catch (JSONException e) {
                                    // do nothing
                                }
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure both stored values stay as they were, including when nothing was
                    // ever stored.
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });

            VolleyRequestManager.getInstance(activity).addRequest(activity, versionjsonArrayRequest);

        } catch (Exception e) {
            // will not break the app execution
        }

    }

    /**
     * Fills the translations-json preference from the bundled translations.json asset on the first
     * call, and afterwards only while the stored value is empty. No network request is made. A
     * non-empty stored copy is never refreshed here, so a later change to the asset is not picked
     * up once a copy is stored.
     */
    public void loadTranslations(final Activity activity) {

        String translation = getPreferences(activity).getString("translations-json", "");
        // An empty string is also the default when nothing is stored, so both "never loaded" and
        // "stored empty" take this branch and read the asset.
        if (translation.equals("")) {
            translation = AssetUtils.readAssetFile(activity, "translations.json");
            // Storing the asset text means later calls find a non-empty value and skip the asset
            // read, unless the asset text itself is empty.
            getPreferences(activity).putString("translations-json", translation);
        }

    }

    // Read Translation locale
    public String getTranslationLocale(Activity activity) {
        // Falls back to "pt" when no locale code is stored; loadMoreApps passes this same value to
        // getBytes as a charset name.
        return getPreferences(activity).getString("TRANSLATION_LOCALE_CODE", "pt");
    }

    // Read the theme color
    public int getThemeColor(Activity activity) {
        // Resolved from resources on each call; nothing about the colour is fetched or stored in
        // preferences.
        return ContextCompat.getColor(activity, R.color.theme);
    }

    /**
     * Reads this app's frequency string and stores it under AD_COMPANIES_FREQUENCY, resetting the
     * two stored banner counters to 0 whenever the string differs from the one already stored.
     * Entries without a key for this package name are skipped. The request bypasses Volley's
     * cache.
     */
    public void loadAdsFrequency(final Activity activity) {

        try {
            final String url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server))
                    .concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/adsFreq.json");

            JsonArrayRequest versionjsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            JSONObject entry;
                            String packagename = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    entry = response.getJSONObject(i);

                                    if (entry != null) {
                                        // Throws when the entry has no key for this package name,
                                        // so that entry changes neither the frequency string nor
                                        // the counters.
                                        String frequency = entry.getString(packagename);
                                        // Example: stored "F=1;A=1" and fetched "F=2;A=1" differ,
                                        // so both counters drop to 0 before the new string is
                                        // saved, while fetching "F=1;A=1" again leaves the
                                        // counters alone. With nothing stored, this default makes
                                        // a first fetch of "F=1;A=1" count as unchanged, so no
                                        // reset happens.
                                        String frequencyPref = getPreferences(activity).getString("AD_COMPANIES_FREQUENCY", "F=1;A=1");

                                        if (!frequencyPref.equals(frequency)) {
                                            // Both counters are reset together, so they restart
                                            // from the same point after each change of the
                                            // frequency string.
                                            getPreferences(activity).putInt("ADMOB_BANNER_COUNT", 0);
                                            getPreferences(activity).putInt("PANGLE_BANNER_COUNT", 0);
                                        }
                                        // Written for every matching entry even when unchanged.
                                        // After the loop the string from the last entry with this
                                        // package key is stored, and the reset check for each
                                        // entry compares against the string stored by the entry
                                        // before it.
                                        getPreferences(activity).putString("AD_COMPANIES_FREQUENCY", frequency);
                                    }


                                } catch (JSONException e) {
                                    // do nothing
                                }

                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the stored frequency string and both counters keep their values.
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });

            VolleyRequestManager.getInstance(activity).addRequest(activity, versionjsonArrayRequest);


        } catch (Exception e) {
            // will not break the app execution
        }

    }

    /**
     * Sets the advolume-lower flag from this app's entry: "on" stores true and "off" stores false.
     * Any other text, including a different case such as "On", leaves the flag as it was. Entries
     * without the package key are skipped, and with several matching entries the last "on" or
     * "off" wins. The request bypasses Volley's cache.
     */
    public void loadAdVolumeLower(final Activity activity) {

        try {
            String url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/advolumelower.json");

            JsonArrayRequest versionjsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            String packagename = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry;
                                try {
                                    entry = response.getJSONObject(i);
                                    // The else branch looks the value up a second time in the same
                                    // entry, so both lookups agree; a missing key throws on the
                                    // first lookup.
                                    if (entry.getString(packagename).equals("off")) {
                                        getPreferences(activity).putBoolean("advolume-lower", false);
                                    } else if (entry.getString(packagename).equals("on")) {
                                        getPreferences(activity).putBoolean("advolume-lower", true);
                                    }
                                } catch (JSONException e) {
                                    // do nothing
                                }

                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });

            versionjsonArrayRequest.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addRequest(activity, versionjsonArrayRequest);

        } catch (Exception e) {
            // will not break the app execution
        }

    }

    /**
     * Sets the APP_UPDATE flag from this app's entry: "on" stores true, "off" stores false, and
     * any other value leaves the stored flag untouched. Until a successful fetch with one of those
     * two values, the flag holds whatever was stored before, or nothing. The request bypasses
     * Volley's cache.
     */
    public void loadAppUpdate(final Activity activity) {

        try {
            String url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server))
                    .concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/app-update.json");

            JsonArrayRequest versionjsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packagename = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry;
                                try {
                                    entry = response.getJSONObject(i);
                                    if (entry.getString(packagename).equals("off")) {
                                        getPreferences(activity).putBoolean("APP_UPDATE", false);
                                    } else if (entry.getString(packagename).equals("on")) {
                                        getPreferences(activity).putBoolean("APP_UPDATE", true);
                                    }
                                } catch (JSONException e) {
                                    // do nothing
                                }

                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });

            versionjsonArrayRequest.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addRequest(activity, versionjsonArrayRequest);

        } catch (Exception e) {
            // will not break the app execution
        }

    }

    /**
     * Stores start and end version tags from each entry, skipping empty values and writing only
     * when a tag differs from the stored one. Example: stored start tag "t1" and fetched "t2"
     * rewrites the start tag, while fetched "t1" writes nothing. With nothing stored, the null
     * default never equals a fetched tag, so the first non-empty tag is always written. This
     * request keeps Volley's default caching.
     */
    public void loadAppVersionTags(final Activity activity) {

        try {
            String url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/app_version_tags.json");

            JsonArrayRequest versionjsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            String startTag;
                            String endTag;
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry;
                                try {
                                    entry = response.getJSONObject(i);
                                    startTag = entry.getString("app-version-start-tag");
                                    endTag = entry.getString("app-version-end-tag");

                                    // If either key is missing, the whole entry is skipped,
                                    // because both keys are read before either write.
                                    if (startTag != null && !startTag.equals("")) {
                                        if (!startTag.equals(getPreferences(activity).getString("app-version-start-tag", null))) {
                                            getPreferences(activity).putString("app-version-start-tag", startTag);
                                        }
                                    }
                                    // The end tag is checked independently of the start tag, so an
                                    // entry with a new start tag and an empty end tag changes only
                                    // the start tag.
                                    if (endTag != null && !endTag.equals("")) {
                                        if (!endTag.equals(getPreferences(activity).getString("app-version-end-tag", null))) {
                                            getPreferences(activity).putString("app-version-end-tag", endTag);
                                        }
                                    }

                                } catch (JSONException e) {
                                    // do nothing
                                }

                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });


            VolleyRequestManager.getInstance(activity).addRequest(activity, versionjsonArrayRequest);

        } catch (Exception e) {
            // will not break the app execution
        }

    }


    /**
     * Copies this app's entry text into BANNER_SETUP unchanged. No format is checked here, so
     * whatever string the entry holds, even an empty one, becomes the stored setup. The request
     * bypasses Volley's cache.
     */
    public void loadBannerSetup(final Activity activity) {

        try {
            String url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/banner_setup.json");

            JsonArrayRequest versionjsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            String packagename = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry;
                                try {
                                    entry = response.getJSONObject(i);
                                    // Throws when this package has no key in the entry, leaving
                                    // BANNER_SETUP as it was.
                                    String bannerSetup = entry.getString(packagename);

                                    if (bannerSetup != null) {
                                        // Writes a second lookup of the same key, which yields the
                                        // same text as bannerSetup; the last entry with this key
                                        // wins.
                                        getPreferences(activity).putString("BANNER_SETUP", entry.getString(packagename));
                                    }

                                } catch (JSONException e) {
                                    // do nothing
                                }

                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            versionjsonArrayRequest.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addRequest(activity, versionjsonArrayRequest);

        } catch (Exception e) {
            // will not break the app execution
        }

    }


    /**
     * Fetches a replacement server base URL from the current base and stores it under
     * server_base_url, the key every network loader here reads when building its URL. The new base
     * applies only to requests built after the response arrives, and requests already queued keep
     * the URL they were created with. Once stored, a base URL is also where this method fetches
     * its next replacement from. This request keeps Volley's default caching.
     */
    public void loadServerBaseUrl(final Activity activity) {

        try {
            String url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/server_base_url.json");

            JsonArrayRequest versionjsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            String baseUrl;
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry;
                                try {
                                    entry = response.getJSONObject(i);
                                    baseUrl = entry.getString("server_base_url");
                                    // Only values longer than two characters are kept: "" and "ab"
                                    // are ignored, "abc" is stored. The value is later joined
                                    // directly onto the folder resource with no separator, so a
                                    // stored base needs the same trailing form as the default
                                    // resource for the built URLs to stay well formed.
                                    if (baseUrl != null && !baseUrl.equals("") && baseUrl.length() > 2) {
                                        getPreferences(activity).putString("server_base_url", baseUrl);
                                    }

                                } catch (JSONException e) {
                                    // do nothing
                                }

                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the current base URL stays in use for every later request.
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });

            VolleyRequestManager.getInstance(activity).addRequest(activity, versionjsonArrayRequest);

        } catch (Exception e) {
            // will not break the app execution
        }

    }

    /**
     * The stored key is phrased as a negative: "off" stores true in books-and-courses-off and "on"
     * stores false. Any other value, or a missing package key, leaves it unchanged. The request
     * bypasses Volley's cache.
     */
    public void loadBooksAndCourses(final Activity activity) {

        try {
            String url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/books-and-courses.json");

            JsonArrayRequest versionjsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            String packagename = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry;
                                try {
                                    entry = response.getJSONObject(i);
                                    if (entry.getString(packagename).equals("off")) {
                                        getPreferences(activity).putBoolean("books-and-courses-off", true);
                                    } else if (entry.getString(packagename).equals("on")) {
                                        getPreferences(activity).putBoolean("books-and-courses-off", false);
                                    }
                                } catch (JSONException e) {
                                    // do nothing
                                }

                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });

            versionjsonArrayRequest.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addRequest(activity, versionjsonArrayRequest);

        } catch (Exception e) {
            // will not break the app execution
        }

    }


    /**
     * Maps this app's "off" to false and "on" to true under cacheads-off, so readers of that key
     * get true after an "on" entry. Other values, or a missing package key, change nothing. The
     * request bypasses Volley's cache.
     */
    public void loadCacheAds(final Activity activity) {

        try {
            String url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server))
                    .concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/cacheads.json");

            JsonArrayRequest versionjsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packagename = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry;
                                try {
                                    entry = response.getJSONObject(i);
                                    if (entry.getString(packagename).equals("off")) {
                                        getPreferences(activity).putBoolean("cacheads-off", false);
                                    } else if (entry.getString(packagename).equals("on")) {
                                        getPreferences(activity).putBoolean("cacheads-off", true);
                                    }
                                } catch (JSONException e) {
                                    // do nothing
                                }

                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });

            versionjsonArrayRequest.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addRequest(activity, versionjsonArrayRequest);

        } catch (Exception e) {
            // will not break the app execution
        }

    }

    /**
     * Sets CACHE_BANNER_NATIVE from this app's entry: "on" stores true and "off" stores false.
     * Other text and missing keys leave the stored value as it was. The request bypasses Volley's
     * cache.
     */
    public void loadCacheBannerNative(final Activity activity) {

        try {
            String url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/cache-banner-native.json");

            JsonArrayRequest versionjsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            String packagename = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry;
                                try {
                                    entry = response.getJSONObject(i);
                                    if (entry.getString(packagename).equals("off")) {
                                        getPreferences(activity).putBoolean("CACHE_BANNER_NATIVE", false);
                                    } else if (entry.getString(packagename).equals("on")) {
                                        getPreferences(activity).putBoolean("CACHE_BANNER_NATIVE", true);
                                    }
                                } catch (JSONException e) {
                                    // do nothing
                                }

                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });

            versionjsonArrayRequest.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addRequest(activity, versionjsonArrayRequest);

        } catch (Exception e) {
            // will not break the app execution
        }

    }

    /**
     * Sets CACHE_INTERSTITIAL from this app's entry with the same exact "on" and "off" matching as
     * the other flag loaders; any other value writes nothing. The request bypasses Volley's cache.
     */
    public void loadCacheInterstitial(final Activity activity) {

        try {
            String url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/cache-interstitial.json");

            JsonArrayRequest versionjsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packagename = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry;
                                try {
                                    entry = response.getJSONObject(i);
                                    if (entry.getString(packagename).equals("off")) {
                                        getPreferences(activity).putBoolean("CACHE_INTERSTITIAL", false);
                                    } else if (entry.getString(packagename).equals("on")) {
                                        getPreferences(activity).putBoolean("CACHE_INTERSTITIAL", true);
                                    }
                                } catch (JSONException e) {
                                    // do nothing
                                }

                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });

            versionjsonArrayRequest.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addRequest(activity, versionjsonArrayRequest);

        } catch (Exception e) {
            // will not break the app execution
        }

    }


    /**
     * Stores a campaign only when the entry is active, aimed at this app, and carries a campaign
     * id in campaign-for-package that differs from the one already stored. All three gate keys are
     * read before any check, so an entry missing any of them writes nothing. When a new id passes,
     * campaign-active becomes true and the date, id and three sets of name, image URL and
     * description are copied when longer than two characters.
     */
    public void loadCampaigns(final Activity activity) {

        try {
            String url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/campaigns.json");


            JsonArrayRequest campaignActiveJsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry;
                                try {
                                    entry = response.getJSONObject(i);

                                    String packageName = activity.getPackageName();
                                    // Read before any check, so the absence of this key alone
                                    // skips the whole entry.
                                    String campaignActive = entry.getString("campaign-active"); //true or false

                                    String campaignToPackage = entry.getString("campaign-to-package"); //package name or all
                                    getPreferences(activity).getString("campaign-to-package", campaignToPackage);

                                    // Also read up front; a missing id throws here even for
                                    // entries aimed at other packages.
                                    String campaignForPackage = entry.getString("campaign-for-package");

                                    if (campaignActive != null && !campaignActive.equals("")) {
                                        if (campaignActive.length() > 2) {
                                            // Only the exact text "true" passes; "false", "TRUE"
                                            // or "" write nothing, so a campaign-active value
                                            // stored earlier is never switched off by this method.
                                            if ("true".equals(campaignActive)) {
                                                if (campaignToPackage != null) {
                                                    // The target must be this package name exactly or
                                                    // the literal "all"; any other package name skips
                                                    // the entry.
                                                    if (campaignToPackage.equals(packageName) || campaignToPackage.equals("all")) {
                                                        getPreferences(activity).getString("campaign-to-package", "");
                                                        // Defaults to "" when no campaign is stored, so the
                                                        // first non-empty id always counts as new.
                                                        String campaignForPackagePref = getPreferences(activity).getString("campaign-for-package", "");

                                                        // Example: stored id "c-01" and fetched "c-02" go on
                                                        // to update, while fetching "c-01" again stops here
                                                        // and leaves every campaign key as it is.
                                                        if (!campaignForPackage.equals(campaignForPackagePref)) {

                                                            // Boolean.valueOf of the text already checked to be
                                                            // "true" always yields true here.
                                                            getPreferences(activity).putBoolean("campaign-active", Boolean.valueOf(campaignActive));

                                                            // "all" has three characters, so it passes this
                                                            // length check and is stored like a package name.
                                                            if (!campaignToPackage.equals("") && campaignToPackage.length() > 2) {
                                                                getPreferences(activity).putString("campaign-to-package", campaignToPackage);
                                                            }

                                                            // A missing campaign-date throws here, after
                                                            // campaign-active and campaign-to-package are
                                                            // already written, and skips the id and every later
                                                            // write.
                                                            String campaignDate = entry.getString("campaign-date");
                                                            if (campaignDate != null && !campaignDate.equals("") && campaignDate.length() > 2) {
                                                                getPreferences(activity).putString("campaign-date", campaignDate);
                                                            }

                                                            // Values of 2 characters or fewer are not stored.
                                                            // The check above will then keep treating such an
                                                            // entry as new on every fetch.
                                                            if (!campaignForPackage.equals("") && campaignForPackage.length() > 2) {
                                                                getPreferences(activity).putString("campaign-for-package", campaignForPackage);
                                                            }

                                                            String campaignNameBr;
                                                            // Each text or image value of two characters or
                                                            // fewer is skipped, keeping whatever was stored
                                                            // under that key before. A missing key throws and
                                                            // stops the remaining writes for this entry.
                                                            campaignNameBr = entry.getString("campaign-name-br");
                                                            if (campaignNameBr != null && !campaignNameBr.equals("") && campaignNameBr.length() > 2) {
                                                                getPreferences(activity).putString("campaign-name-br", campaignNameBr);
                                                            }
                                                            String campaignImageUrlBr = entry.getString("campaign-image-url-br");
                                                            if (campaignImageUrlBr != null && !campaignImageUrlBr.equals("") && campaignImageUrlBr.length() > 2) {
                                                                getPreferences(activity).putString("campaign-image-url-br", campaignImageUrlBr);
                                                            }
                                                            String campaignDescriptionBr = entry.getString("campaign-description-br");
                                                            if (campaignDescriptionBr != null && !campaignDescriptionBr.equals("") && campaignDescriptionBr.length() > 2) {
                                                                getPreferences(activity).putString("campaign-description-br", campaignDescriptionBr);
                                                            }

                                                            // The second set of texts follows the same length
                                                            // rule and the same stop-on-missing-key behaviour as
                                                            // the first.
                                                            String campaignNameEn = entry.getString("campaign-name-en");
                                                            if (campaignNameEn != null && !campaignNameEn.equals("") && campaignNameEn.length() > 2) {
                                                                getPreferences(activity).putString("campaign-name-en", campaignNameEn);
                                                            }
                                                            String campaignImageUrlEn = entry.getString("campaign-image-url-en");
                                                            if (campaignImageUrlEn != null && !campaignImageUrlEn.equals("") && campaignImageUrlEn.length() > 2) {
                                                                getPreferences(activity).putString("campaign-image-url-en", campaignImageUrlEn);
                                                            }
                                                            String campaignDescriptionEn = entry.getString("campaign-description-en");
                                                            if (campaignDescriptionEn != null && !campaignDescriptionEn.equals("") && campaignDescriptionEn.length() > 2) {
                                                                getPreferences(activity).putString("campaign-description-en", campaignDescriptionEn);
                                                            }

                                                            // The third set is handled the same way; a missing
                                                            // key here still leaves the first two sets stored.
                                                            String campaignNameCcb5 = entry.getString("campaign-name-ccb5");
                                                            if (campaignNameCcb5 != null && !campaignNameCcb5.equals("") && campaignNameCcb5.length() > 2) {
                                                                getPreferences(activity).putString("campaign-name-ccb5", campaignNameCcb5);
                                                            }
                                                            String campaignImageUrlCcb5 = entry.getString("campaign-image-url-ccb5");
                                                            if (campaignImageUrlCcb5 != null && !campaignImageUrlCcb5.equals("") && campaignImageUrlCcb5.length() > 2) {
                                                                getPreferences(activity).putString("campaign-image-url-ccb5", campaignImageUrlCcb5);
                                                            }
                                                            String campaignDescriptionCcb5 = entry.getString("campaign-description-ccb5");
                                                            if (campaignDescriptionCcb5 != null && !campaignDescriptionCcb5.equals("") && campaignDescriptionCcb5.length() > 2) {
                                                                getPreferences(activity).putString("campaign-description-ccb5", campaignDescriptionCcb5);
                                                            }

                                                            // Inside this branch the stored id always differs
                                                            // from the fetched id, so the else below runs and
                                                            // CAMPAIGN_DISPLAYED ends false whether or not the
                                                            // stored id was empty. A newly seen campaign
                                                            // therefore starts out marked as not displayed.
                                                            if (campaignForPackagePref.equals("")) {
                                                                getPreferences(activity).putBoolean("CAMPAIGN_DISPLAYED", false);
                                                            }
                                                            if (campaignForPackagePref.equals(campaignForPackage)) {
                                                                getPreferences(activity).putBoolean("CAMPAIGN_DISPLAYED", true);
                                                            } else {
                                                                getPreferences(activity).putBoolean("CAMPAIGN_DISPLAYED", false);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    // do nothing
                                }

                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure every stored campaign key, including CAMPAIGN_DISPLAYED, keeps
                    // its value.
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            // This request keeps Volley's default caching.
            VolleyRequestManager.getInstance(activity).addRequest(activity, campaignActiveJsonArrayRequest);

        } catch (Exception e) {
            // will not break the app execution
        }

    }


    /**
     * Sets IS_CHILD_DIRECTED from this app's entry: "on" stores true and "off" stores false. Any
     * other value, or an entry without this package key, leaves the stored flag unchanged, and a
     * failed request writes nothing. The request bypasses Volley's cache.
     */
    public void loadChildProtection(final Activity activity) {

        try {
            String url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/enable-child-protection.json");

            JsonArrayRequest versionjsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packagename = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry;
                                try {
                                    entry = response.getJSONObject(i);
                                    if (entry.getString(packagename).equals("off")) {
                                        getPreferences(activity).putBoolean("IS_CHILD_DIRECTED", false);
                                    } else if (entry.getString(packagename).equals("on")) {
                                        getPreferences(activity).putBoolean("IS_CHILD_DIRECTED", true);
                                    }
                                } catch (JSONException e) {
                                    // do nothing
                                }

                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });

            versionjsonArrayRequest.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addRequest(activity, versionjsonArrayRequest);

        } catch (Exception e) {
            // will not break the app execution
        }

    }

    /**
     * Sets EXIT_ADS_ON from this app's entry: "on" stores true and "off" stores false. Any other
     * value leaves it as it was, and with several matching entries the last one with "on" or "off"
     * decides. The request bypasses Volley's cache.
     */
    public void loadExitAds(final Activity activity) {

        try {
            String url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/exitAds.json");

            JsonArrayRequest versionjsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            String packagename = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry;
                                try {
                                    entry = response.getJSONObject(i);
                                    if (entry.getString(packagename).equals("off")) {
                                        getPreferences(activity).putBoolean("EXIT_ADS_ON", false);
                                    } else if (entry.getString(packagename).equals("on")) {
                                        getPreferences(activity).putBoolean("EXIT_ADS_ON", true);
                                    }
                                } catch (JSONException e) {
                                    // do nothing
                                }

                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            versionjsonArrayRequest.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addRequest(activity, versionjsonArrayRequest);

        } catch (Exception e) {
            // will not break the app execution
        }

    }

    /**
     * Picks a game menu file by the stored userlanguage (default "pt"): "pt" maps to
     * game-menu2-pt.json, "es" to game-menu-es.json, and "en" or any other code to
     * game-menu-en.json. The whole response array is stored as JSON text under a key equal to that
     * file name, so readers must look it up by the same name for the current language. A language
     * switch writes a new key and leaves the old one in place.
     */
    public void loadGameMenu(final Activity activity) {

        String url;
        String file;

        String userLanguage = getPreferences(activity).getString("userlanguage", "pt");
        // Matching is exact and case-sensitive, so "PT" or "pt-BR" fall through to the English
        // file.
        switch (userLanguage) {
            case "pt":
                file = "game-menu2-pt.json";
                break;
            case "es":
                file = "game-menu-es.json";
                break;
            case "en":
            default:
                file = "game-menu-en.json";
                break;
        }

        try {
            url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/").concat(file);

            // Captured by the listener, so the text is stored under the name of the file this
            // request fetched, even if the language changes before the response arrives.
            final String key = file;

            JsonArrayRequest versionjsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            // Stores the response as a whole, without inspecting entries; an empty
                            // array is stored as "[]" and replaces any earlier menu under this
                            // key.
                            getPreferences(activity).putString(key, response.toString());

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            // This request keeps Volley's default caching.
            VolleyRequestManager.getInstance(activity).addRequest(activity, versionjsonArrayRequest);

        } catch (Exception e) {
            // will not break the app execution
        }

    }

    /**
     * Reads the same harpa.json that loadMoreApps lists, but here each entry is looked up by this
     * app's package name. "off" stores true in harpa-off and "on" stores false, matching the
     * negative key name. Other values or a missing key change nothing. The request bypasses
     * Volley's cache.
     */
    public void loadHarpaSwitch(final Activity activity) {

        try {
            String url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/harpa.json");

            JsonArrayRequest versionjsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packagename = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry;
                                try {
                                    entry = response.getJSONObject(i);
                                    if (entry.getString(packagename).equals("off")) {
                                        getPreferences(activity).putBoolean("harpa-off", true);
                                    } else if (entry.getString(packagename).equals("on")) {
                                        getPreferences(activity).putBoolean("harpa-off", false);
                                    }
                                } catch (JSONException e) {
                                    // do nothing
                                }

                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            versionjsonArrayRequest.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addRequest(activity, versionjsonArrayRequest);

        } catch (Exception e) {
            // will not break the app execution
        }

    }

    /**
     * Writes INACTIVE_DAYS for each entry that has a key for this package name. An entry without
     * that key throws and writes nothing, and a failed request writes nothing either, so the
     * preference can stay unset until a successful fetch. The request bypasses Volley's cache.
     */
    public void loadInactiveDays(final Activity activity) {

        try {
            String url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/inactive_days.json");

            JsonArrayRequest versionjsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            String packagename = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry;
                                try {
                                    entry = response.getJSONObject(i);

                                    // The lookup throws when the key is absent, so the writes
                                    // below run only for entries that carry this package.
                                    if (entry.getString(packagename) != null) {
                                        if (!entry.getString(packagename).equals(null)) {
                                            // the parsed value is not used; the stored value is always 10
                                            try {
                                                Integer.parseInt(entry.getString(packagename));
                                            } catch (Exception e) {
                                                // ignore invalid values
                                            }
                                            getPreferences(activity).putInt("INACTIVE_DAYS", 10);
                                        } else {
                                            getPreferences(activity).putInt("INACTIVE_DAYS", 10);
                                        }
                                    } else {
                                        getPreferences(activity).putInt("INACTIVE_DAYS", 10);
                                    }


                                } catch (JSONException e) {
                                    // do nothing
                                }

                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });

            versionjsonArrayRequest.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addRequest(activity, versionjsonArrayRequest);

        } catch (Exception e) {
            // will not break the app execution
        }

    }


    /**
     * Parses this app's entry as an integer into INTERSTITIAL_STEP. Example: "3" stores 3, while
     * "abc" or " 3" (parseInt does not trim spaces) stores 5, and "-2" stores -2, since no range
     * is applied here. Entries without this package key are skipped, and the last matching entry
     * wins. The request bypasses Volley's cache.
     */
    public void loadInterstitialStep(final Activity activity) {

        try {
            String url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/interstitital-step.json");

            JsonArrayRequest versionjsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            int step;
                            String packagename = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry;
                                try {
                                    entry = response.getJSONObject(i);

                                    if (entry.getString(packagename) != null) {
                                        if (!entry.getString(packagename).equals(null)) {
                                            try {
                                                // Integer.parseInt also throws on values outside the
                                                // int range, such as "99999999999", which then fall
                                                // back to 5.
                                                step = Integer.parseInt(entry.getString(packagename));
                                            } catch (Exception e) {
                                                step = 5;
                                            }
                                            getPreferences(activity).putInt("INTERSTITIAL_STEP", step);
                                        } else {
                                            getPreferences(activity).putInt("INTERSTITIAL_STEP", 4);
                                        }
                                    } else {
                                        getPreferences(activity).putInt("INTERSTITIAL_STEP", 4);
                                    }


                                } catch (JSONException e) {
                                    // do nothing
                                }

                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });

            versionjsonArrayRequest.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addRequest(activity, versionjsonArrayRequest);

        } catch (Exception e) {
            // will not break the app execution
        }

    }

    /**
     * Parses this app's entry as an integer into INTERSTITIAL_TIMEOUT. Example: "8" stores 8,
     * while "" or "8s" throw NumberFormatException and store 5. Entries without this package key
     * are skipped, and a failed request leaves the stored value unchanged. The request bypasses
     * Volley's cache.
     */
    public void loadInterstitialTimeout(final Activity activity) {

        try {
            String url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/interstitital-timeout.json");

            JsonArrayRequest versionjsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            int timeout;
                            String packagename = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry;
                                try {
                                    entry = response.getJSONObject(i);

                                    if (entry.getString(packagename) != null) {
                                        if (!entry.getString(packagename).equals(null)) {
                                            try {
                                                timeout = Integer.parseInt(entry.getString(packagename));
                                            } catch (Exception e) {
                                                timeout = 5;
                                            }
                                            getPreferences(activity).putInt("INTERSTITIAL_TIMEOUT", timeout);
                                        } else {
                                            getPreferences(activity).putInt("INTERSTITIAL_TIMEOUT", 5);
                                        }
                                    } else {
                                        getPreferences(activity).putInt("INTERSTITIAL_TIMEOUT", 5);
                                    }


                                } catch (JSONException e) {
                                    // do nothing
                                }

                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });

            versionjsonArrayRequest.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addRequest(activity, versionjsonArrayRequest);

        } catch (Exception e) {
            // will not break the app execution
        }

    }

    /**
     * Sets LOAD_CAMPAIGN_OFF as a negative flag: "off" stores true and "on" stores false. Other
     * values, or entries without this package key, leave it unchanged. The request bypasses
     * Volley's cache.
     */
    public void loadCampaignOff(final Activity activity) {

        try {
            String url = getPreferences(activity).getString("server_base_url",
                            activity.getString(R.string.base_url_server))
                    .concat(activity.getString(R.string.company_url_folder))
                    .concat("/remote-config/load-campaign-off.json");

            JsonArrayRequest versionjsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packagename = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry;
                                try {
                                    entry = response.getJSONObject(i);
                                    if (entry.getString(packagename).equals("off")) {
                                        getPreferences(activity).putBoolean("LOAD_CAMPAIGN_OFF", true);
                                    } else if (entry.getString(packagename).equals("on")) {
                                        getPreferences(activity).putBoolean("LOAD_CAMPAIGN_OFF", false);
                                    }
                                } catch (JSONException e) {
                                    // do nothing
                                }

                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            versionjsonArrayRequest.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addRequest(activity, versionjsonArrayRequest);

        } catch (Exception e) {
            // will not break the app execution
        }

    }

    /**
     * Copies the privacy policy URL and version from each entry into preferences under the same
     * key names. As in loadTermsOfService, the URL is written before the version is read, so an
     * entry missing only the version still updates the URL. This request keeps Volley's default
     * caching.
     */
    public void loadPrivacyPolicies(final Activity activity) {

        try {
            String url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/privacy_policies.json");

            JsonArrayRequest versionjsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String term;
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry;
                                try {
                                    entry = response.getJSONObject(i);
                                    term = entry.getString("privacy_policy_bible_url");
                                    if (term != null) {
                                        getPreferences(activity).putString("privacy_policy_bible_url", term);
                                    }
                                    term = entry.getString("privacy_policy_bible_version");
                                    if (term != null) {
                                        getPreferences(activity).putString("privacy_policy_bible_version", term);
                                    }

                                } catch (JSONException e) {
                                    // do nothing
                                }
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure both stored privacy policy values stay as they were.
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            VolleyRequestManager.getInstance(activity).addRequest(activity, versionjsonArrayRequest);

        } catch (Exception e) {
            // will not break the app execution
        }

    }

    /**
     * Stores redirect details when the entry's redirect-active is exactly "true" and its
     * redirect-package equals this package name. Unlike loadCampaigns there is no "all" target and
     * no comparison with a stored redirect, so a matching entry rewrites the keys on every fetch.
     * The three gate keys are read first, so any missing one skips the entry, while a text key
     * missing later throws after the earlier writes.
     */
    public void loadRedirectApp(final Activity activity) {

        try {
            String url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server)).concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/redirect_app.json");

            JsonArrayRequest campaignActiveJsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry;
                                try {
                                    entry = response.getJSONObject(i);

                                    String packageName = activity.getPackageName();
                                    // Read before any check, so an entry without redirect-active
                                    // is skipped entirely.
                                    String redirectActive = entry.getString("redirect-active"); //true or false

                                    String redirectToPackage = entry.getString("redirect-redirectToPackage");
                                    getPreferences(activity).getString("redirect-package", redirectToPackage);

                                    String redirectPackage = entry.getString("redirect-package");

                                    if (redirectActive != null && !redirectActive.equals("")) {
                                        if (redirectActive.length() > 2) {
                                            // Only the exact text "true" passes, so this method
                                            // never stores redirect-active as false.
                                            if ("true".equals(redirectActive)) {
                                                if (redirectPackage != null) {
                                                    // Exact, case-sensitive match against this app's
                                                    // package name only.
                                                    if (redirectPackage.equals(packageName)) {
                                                        getPreferences(activity).getString("redirect-redirectToPackage", null);
                                                        getPreferences(activity).getString("redirect-package", activity.getPackageName());
                                                        // Boolean.valueOf of the checked "true" always
                                                        // stores true.
                                                        getPreferences(activity).putBoolean("redirect-active", Boolean.valueOf(redirectActive));

                                                        // A target package of two characters or fewer is not
                                                        // stored, leaving any earlier target in place while
                                                        // redirect-active is already true.
                                                        if (redirectToPackage != null && !redirectToPackage.equals("") && redirectToPackage.length() > 2) {
                                                            getPreferences(activity).putString("redirect-redirectToPackage", redirectToPackage);
                                                        }

                                                        if (!redirectPackage.equals("") && redirectPackage.length() > 2) {
                                                            getPreferences(activity).putString("redirect-package", redirectPackage);
                                                        }

                                                        String redirectNameBr;
                                                        // Text and image values of two characters or fewer
                                                        // are skipped and keep their previous stored value.
                                                        // A missing key throws and stops the remaining
                                                        // writes.
                                                        redirectNameBr = entry.getString("redirect-name-br");
                                                        if (redirectNameBr != null && !redirectNameBr.equals("") && redirectNameBr.length() > 2) {
                                                            getPreferences(activity).putString("redirect-name-br", redirectNameBr);
                                                        }
                                                        String redirectImageBr = entry.getString("redirect-image-br");
                                                        if (redirectImageBr != null && !redirectImageBr.equals("") && redirectImageBr.length() > 2) {
                                                            getPreferences(activity).putString("redirect-image-br", redirectImageBr);
                                                        }
                                                        String redirectDescriptionBr = entry.getString("redirect-description-br");
                                                        if (redirectDescriptionBr != null && !redirectDescriptionBr.equals("") && redirectDescriptionBr.length() > 2) {
                                                            getPreferences(activity).putString("redirect-description-br", redirectDescriptionBr);
                                                        }

                                                        String redirectNameEn = entry.getString("redirect-name-en");
                                                        if (redirectNameEn != null && !redirectNameEn.equals("") && redirectNameEn.length() > 2) {
                                                            getPreferences(activity).putString("redirect-name-en", redirectNameEn);
                                                        }
                                                        String redirectImageEn = entry.getString("redirect-image-en");
                                                        if (redirectImageEn != null && !redirectImageEn.equals("") && redirectImageEn.length() > 2) {
                                                            getPreferences(activity).putString("redirect-image-en", redirectImageEn);
                                                        }
                                                        String redirectDescriptionEn = entry.getString("redirect-description-en");
                                                        if (redirectDescriptionEn != null && !redirectDescriptionEn.equals("") && redirectDescriptionEn.length() > 2) {
                                                            getPreferences(activity).putString("redirect-description-en", redirectDescriptionEn);
                                                        }

                                                        String redirectNameCcb5 = entry.getString("redirect-name-ccb5");
                                                        if (redirectNameCcb5 != null && !redirectNameCcb5.equals("") && redirectNameCcb5.length() > 2) {
                                                            getPreferences(activity).putString("redirect-name-ccb5", redirectNameCcb5);
                                                        }
                                                        String redirectImageCcb5 = entry.getString("redirect-image-ccb5");
                                                        if (redirectImageCcb5 != null && !redirectImageCcb5.equals("") && redirectImageCcb5.length() > 2) {
                                                            getPreferences(activity).putString("redirect-image-ccb5", redirectImageCcb5);
                                                        }
                                                        String redirectDescriptionCcb5 = entry.getString("redirect-description-ccb5");
                                                        if (redirectDescriptionCcb5 != null && !redirectDescriptionCcb5.equals("") && redirectDescriptionCcb5.length() > 2) {
                                                            getPreferences(activity).putString("redirect-description-ccb5", redirectDescriptionCcb5);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    // do nothing
                                }

                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });
            // This request keeps Volley's default caching.
            VolleyRequestManager.getInstance(activity).addRequest(activity, campaignActiveJsonArrayRequest);

        } catch (Exception e) {
            // will not break the app execution
        }

    }

    /**
     * Sets SHOW_OPEN_AD from this app's entry: "on" stores true and "off" stores false. Any other
     * value, a missing package key, or a failed request leaves the stored flag as it was. The
     * request bypasses Volley's cache.
     */
    public void loadShowOpenAd(final Activity activity) {

        try {
            String url = getPreferences(activity).getString("server_base_url", activity.getString(R.string.base_url_server))
                    .concat(activity.getString(R.string.company_url_folder)).concat("/remote-config/show-open-ad.json");

            JsonArrayRequest versionjsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            String packagename = activity.getPackageName();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry;
                                try {
                                    entry = response.getJSONObject(i);
                                    // The else branch repeats the lookup on the same entry; an
                                    // absent key throws on this first lookup, before any write.
                                    if (entry.getString(packagename).equals("off")) {
                                        getPreferences(activity).putBoolean("SHOW_OPEN_AD", false);
                                    } else if (entry.getString(packagename).equals("on")) {
                                        getPreferences(activity).putBoolean("SHOW_OPEN_AD", true);
                                    }
                                } catch (JSONException e) {
                                    // do nothing
                                }

                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
                }
            });

            versionjsonArrayRequest.setShouldCache(false);
            VolleyRequestManager.getInstance(activity).addRequest(activity, versionjsonArrayRequest);

        } catch (Exception e) {
            // will not break the app execution
        }

    }

}
