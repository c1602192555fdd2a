/*
 * Picks which ad network serves each ad type and forwards ad lifecycle calls to AdsManager. For
 * each ad type, pickCompany keeps an AdMob counter and a Pangle counter in SharedPreferences and
 * compares them with frequencies that getCompanyFrequencies parses from a stored string. It resets
 * both counters once each reaches its frequency, then advances one counter per call. Preferences
 * are reached only through preferences(), which lazily creates one SharedPreferencesUtils over the
 * constructor's activity. The other public methods switch on getDefaultAdCompany(), which always
 * returns "ADMOB", and both branches call the same AdsManager method; showNativeAd switches on
 * pickCompany instead, with identical branches.
 */
package br.com.peldafen.bibliasagrada.almeida.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import br.com.lanlelin.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class AdCompanyRotator {
    /**
     * Ad type names that pickCompany compares against; it handles NATIVE, BANNER, MRECT_BANNER and
     * INTERSTITIAL, and returns "" for the rest.
     */
    public final static String adTypeInterstitial  = "INTERSTITIAL";
    public final static String adTypeBanner        = "BANNER";
    public final static String adTypeMediumRectangle = "MRECT_BANNER";
    public final static String adTypeNative = "NATIVE";
    public final static String adTypeOpenAds = "OPEN_ADS";
    public final static String adTypeRewarded = "REWARDED";
    
    /**
     * Company names returned by pickCompany and getDefaultAdCompany, and used as keys in the
     * frequency map.
     */
    public final static String companyAdmob = "ADMOB";
    public final static String companyPangle = "PANGLE";
    public final static String companyApplovin = "APPLOVIN";
    public final static String companyFacebook = "FACEBOOK";
    /**
     * Preference key for a ";"-separated list of letter=count entries, for example "A=2;P=1", read
     * by getCompanyFrequencies.
     */
    public final static String companyFrequencyKey = "AD_COMPANIES_FREQUENCY";
    public final static String admobBannerCount    = "ADMOB_BANNER";
    public final static String facebookBannerKey   = "FACEBOOK_BANNER";
    public final static String admobInterstitialKey  = "ADMOB_INTERSTITIAL";
    public final static String facebookInterstitialKey = "FACEBOOK_INTERSTITIAL";
    public final static String admobMediumRectangleKey = "ADMOB_MEDIUM_RECTANGLE";
    public final static String facebookMediumRectangleKey = "FACEBOOK_MEDIUM_RECTANGLE";
    /**
     * The *_COUNT keys name int counters in SharedPreferences, one per company and ad type;
     * pickCompany reads and advances the AdMob and Pangle ones for interstitial, banner, medium
     * rectangle and native.
     */
    public final static String admobInterstitialCount    = "ADMOB_INTERSTITIAL_COUNT";
    public final static String pangleInterstitialCount    = "PANGLE_INTERSTITIAL_COUNT";
    public final static String applovinInterstitialCount    = "APPLOVIN_INTERSTITIAL_COUNT";
    /**
     * pickCompany's banner branch uses this key ("ADMOB_BANNER_COUNT"), not the admobBannerCount
     * constant ("ADMOB_BANNER"), for the AdMob banner counter.
     */
    public final static String admobBannerCountKey = "ADMOB_BANNER_COUNT";
    public final static String pangleBannerCount = "PANGLE_BANNER_COUNT";
    public final static String applovinBannerCount = "APPLOVIN_BANNER_COUNT";
    public final static String admobMediumRectangleCount = "ADMOB_MEDIUM_RECTANGLE_COUNT";
    public final static String pangleMediumRectangleCount = "PANGLE_MEDIUM_RECTANGLE_COUNT";
    public final static String applovinMediumRectangleCount = "APPLOVIN_MEDIUM_RECTANGLE_COUNT";
    public final static String admobNativeCount = "ADMOB_NATIVE_COUNT";
    public final static String pangleNativeCount = "PANGLE_NATIVE_COUNT";
    public final static String applovinNativeCount = "APPLOVIN_NATIVE_COUNT";
    public final static String admobOpenAdsCount = "ADMOB_OPEN_ADS_COUNT";
    public final static String pangleOpenAdsCount = "PANGLE_OPEN_ADS_COUNT";
    public final static String applovinOpenAdsCount = "APPLOVIN_OPEN_ADS_COUNT";
    public final static String admobRewardedCount = "ADMOB_REWARDED_COUNT";
    public final static String pangleRewardedCount = "PANGLE_REWARDED_COUNT";
    public final static String applovinRewardedCount = "APPLOVIN_REWARDED_COUNT";

    /**
     * Context for the lazily created preference store and for the AdsManager instances that most
     * public methods create.
     */
    private Activity activity;
    /**
     * Created on first use by preferences(); access it through that method, not directly.
     */
    private  SharedPreferencesUtils preferenceStore;

    private AdCompanyRotator() {
    }

    /**
     * The activity must be non-null before any method that reaches preferences() or creates an
     * AdsManager from this field.
     */
    public AdCompanyRotator(Activity activity) {
        this.activity = activity;
    }

    // Alternates between AdMob and Pangle for the given ad type according to the
    // configured frequencies; a stored NEXT_COMPANY value overrides the choice.
    private String pickCompany(String adType) {
        try {
            Map<String, Integer> companiesFrequencyMap = getCompanyFrequencies();
            // Each ad-type branch repeats the same scheme with its own pair of counter keys, so a
            // change to one branch has to be mirrored in the other three.
            if (adType.equals(adTypeNative)) {
                int admobNativeCount = preferences().getInt(AdCompanyRotator.admobNativeCount, 0);
                int pangleNativeCount = preferences().getInt(AdCompanyRotator.pangleNativeCount, 0);
                // A frequency string without an "A" or "P" entry leaves get() returning null, and
                // the unboxing throws NullPointerException, which sends control to the catch
                // block.
                int admobFreq = companiesFrequencyMap.get(companyAdmob).intValue();
                int pangleFreq = companiesFrequencyMap.get(companyPangle).intValue();
                // Ends a cycle only when both counters sit exactly on their frequencies; both
                // stored and local counters are zeroed so the selection below starts a fresh
                // cycle.
                if (admobNativeCount == admobFreq && pangleNativeCount == pangleFreq) {
                    preferences().putInt(AdCompanyRotator.pangleNativeCount, 0);
                    preferences().putInt(AdCompanyRotator.admobNativeCount, 0);
                    admobNativeCount = 0;
                    pangleNativeCount = 0;
                }
                
                // When AdMob has the higher frequency, Pangle is served once at the start of each
                // cycle and AdMob fills the rest; with "A=2;P=1" the calls give PANGLE (0,1),
                // ADMOB (1,1), ADMOB (2,1), then reset and PANGLE again.
                if (admobFreq > pangleFreq) {
                    if (pangleNativeCount == 0) {
                        preferences().putInt(AdCompanyRotator.pangleNativeCount, ++pangleNativeCount);
                        // A non-empty NEXT_COMPANY preference replaces the returned company, but
                        // the counter has already been written, so the rotation still advances.
                        String returnValue = preferences().getString("NEXT_COMPANY", "");
                        if(!returnValue.equals("")) return returnValue;
                        return AdCompanyRotator.companyPangle;
                    }
                    preferences().putInt(AdCompanyRotator.admobNativeCount, ++admobNativeCount);
                        String returnValue = preferences().getString("NEXT_COMPANY", "");
                        if(!returnValue.equals("")) return returnValue;
                        return AdCompanyRotator.companyAdmob;
                }
                
                // When frequencies tie or Pangle's is higher, AdMob goes first in the cycle and
                // Pangle takes the rest; with "A=1;P=2" the calls give ADMOB, PANGLE, PANGLE, then
                // reset.
                if (admobNativeCount == 0) {
                    preferences().putInt(AdCompanyRotator.admobNativeCount, ++admobNativeCount);
                        String returnValue = preferences().getString("NEXT_COMPANY", "");
                        if(!returnValue.equals("")) return returnValue;
                        return AdCompanyRotator.companyAdmob;
                }
                preferences().putInt(AdCompanyRotator.pangleNativeCount, ++pangleNativeCount);
                        String returnValue = preferences().getString("NEXT_COMPANY", "");
                        if(!returnValue.equals("")) return returnValue;
                        return AdCompanyRotator.companyPangle;
            }
            
            // Banner counters, under the same rules as the native branch.
            if (adType.equals(adTypeBanner)) {
                int admobBannerCount = preferences().getInt(AdCompanyRotator.admobBannerCountKey, 0);
                int pangleBannerCount = preferences().getInt(AdCompanyRotator.pangleBannerCount, 0);
                int admobFreq = companiesFrequencyMap.get(companyAdmob).intValue();
                int pangleFreq = companiesFrequencyMap.get(companyPangle).intValue();
                if (admobBannerCount == admobFreq && pangleBannerCount == pangleFreq) {
                    preferences().putInt(AdCompanyRotator.pangleBannerCount, 0);
                    preferences().putInt(AdCompanyRotator.admobBannerCountKey, 0);
                    admobBannerCount = 0;
                    pangleBannerCount = 0;
                }
                
                if (admobFreq > pangleFreq) {
                    if (pangleBannerCount == 0) {
                        preferences().putInt(AdCompanyRotator.pangleBannerCount, ++pangleBannerCount);
                        String returnValue = preferences().getString("NEXT_COMPANY", "");
                        if(!returnValue.equals("")) return returnValue;
                        return AdCompanyRotator.companyPangle;
                    }
                    preferences().putInt(AdCompanyRotator.admobBannerCountKey, ++admobBannerCount);
                        String returnValue = preferences().getString("NEXT_COMPANY", "");
                        if(!returnValue.equals("")) return returnValue;
                        return AdCompanyRotator.companyAdmob;
                }
                
                if (admobBannerCount == 0) {
                    preferences().putInt(AdCompanyRotator.admobBannerCountKey, ++admobBannerCount);
                        String returnValue = preferences().getString("NEXT_COMPANY", "");
                        if(!returnValue.equals("")) return returnValue;
                        return AdCompanyRotator.companyAdmob;
                }
                preferences().putInt(AdCompanyRotator.pangleBannerCount, ++pangleBannerCount);
                        String returnValue = preferences().getString("NEXT_COMPANY", "");
                        if(!returnValue.equals("")) return returnValue;
                        return AdCompanyRotator.companyPangle;
            }
            // Medium rectangle counters, under the same rules as the native branch.
            if (adType.equals(adTypeMediumRectangle)) {
                int admobMRECTBannerCount = preferences().getInt(AdCompanyRotator.admobMediumRectangleCount, 0);
                int pangleMRECTBannerCount = preferences().getInt(AdCompanyRotator.pangleMediumRectangleCount, 0);
                int admobFreq = companiesFrequencyMap.get(companyAdmob).intValue();
                int pangleFreq = companiesFrequencyMap.get(companyPangle).intValue();
                if (admobMRECTBannerCount == admobFreq && pangleMRECTBannerCount == pangleFreq) {
                    preferences().putInt(AdCompanyRotator.pangleMediumRectangleCount, 0);
                    preferences().putInt(AdCompanyRotator.admobMediumRectangleCount, 0);
                    admobMRECTBannerCount = 0;
                    pangleMRECTBannerCount = 0;
                }
                
                if (admobFreq > pangleFreq) {
                    if (pangleMRECTBannerCount == 0) {
                        preferences().putInt(AdCompanyRotator.pangleMediumRectangleCount, ++pangleMRECTBannerCount);
                        String returnValue = preferences().getString("NEXT_COMPANY", "");
                        if(!returnValue.equals("")) return returnValue;
                        return AdCompanyRotator.companyPangle;
                    }
                    preferences().putInt(AdCompanyRotator.admobMediumRectangleCount, ++admobMRECTBannerCount);
                    String returnValue = preferences().getString("NEXT_COMPANY", "");
                    if(!returnValue.equals("")) return returnValue;
                    return AdCompanyRotator.companyAdmob;
                }
                
                if (admobMRECTBannerCount == 0) {
                    preferences().putInt(AdCompanyRotator.admobMediumRectangleCount, ++admobMRECTBannerCount);
                    String returnValue = preferences().getString("NEXT_COMPANY", "");
                    if(!returnValue.equals("")) return returnValue;
                    return AdCompanyRotator.companyAdmob;
                }
                preferences().putInt(AdCompanyRotator.pangleMediumRectangleCount, ++pangleMRECTBannerCount);
                    String returnValue = preferences().getString("NEXT_COMPANY", "");
                    if(!returnValue.equals("")) return returnValue;
                    return AdCompanyRotator.companyPangle;
            }
            // Interstitial counters, under the same rules as the native branch.
            if (adType.equals(adTypeInterstitial)) {
                int admobInterstitialCount = preferences().getInt(AdCompanyRotator.admobInterstitialCount, 0);
                int pangleInterstitialCount = preferences().getInt(AdCompanyRotator.pangleInterstitialCount, 0);
                int admobFreq = companiesFrequencyMap.get(companyAdmob).intValue();
                int pangleFreq = companiesFrequencyMap.get(companyPangle).intValue();
                if (admobInterstitialCount == admobFreq && pangleInterstitialCount == pangleFreq) {
                    preferences().putInt(AdCompanyRotator.pangleInterstitialCount, 0);
                    preferences().putInt(AdCompanyRotator.admobInterstitialCount, 0);
                    pangleInterstitialCount = 0;
                    admobInterstitialCount = 0;
                }
                if (admobFreq > pangleFreq) {
                    if (pangleInterstitialCount == 0) {
                        preferences().putInt(AdCompanyRotator.pangleInterstitialCount, ++pangleInterstitialCount);
                        String returnValue = preferences().getString("NEXT_COMPANY", "");
                        if(!returnValue.equals("")) return returnValue;
                        return AdCompanyRotator.companyPangle;
                    }
                    preferences().putInt(AdCompanyRotator.admobInterstitialCount, ++admobInterstitialCount);
                        String returnValue = preferences().getString("NEXT_COMPANY", "");
                        if(!returnValue.equals("")) return returnValue;
                    return AdCompanyRotator.companyAdmob;
                }
                
                if (admobInterstitialCount == 0) {
                    preferences().putInt(AdCompanyRotator.admobInterstitialCount, ++admobInterstitialCount);
                    String returnValue = preferences().getString("NEXT_COMPANY", "");
                        if(!returnValue.equals("")) return returnValue;
                    return AdCompanyRotator.companyAdmob;
                }
                preferences().putInt(AdCompanyRotator.pangleInterstitialCount, ++pangleInterstitialCount);
                    String returnValue = preferences().getString("NEXT_COMPANY", "");
                        if(!returnValue.equals("")) return returnValue;
                    return AdCompanyRotator.companyPangle;
            }
            // Reached for OPEN_ADS, REWARDED or any other type; callers switching on the result
            // land in their default branch.
            return "";
        } catch (Exception ex) {
            // Falls back to the opposite of the company stored under the medium rectangle key
            String returnAdCompany = preferences().getString(AdCompanyRotator.adTypeMediumRectangle, AdCompanyRotator.companyAdmob);
            return (returnAdCompany == AdCompanyRotator.companyPangle ? 
                AdCompanyRotator.companyAdmob 
                : (returnAdCompany == AdCompanyRotator.companyAdmob ? 
                    AdCompanyRotator.companyPangle 
                    : returnAdCompany));
        }
    }
    
    /**
     * Lazily creates the store on first call and reuses it, so every counter read and write in
     * this object goes through one instance.
     */
    private SharedPreferencesUtils preferences() {
        if (preferenceStore == null) preferenceStore = new SharedPreferencesUtils(this.activity);
        return preferenceStore;
    }
    
    // Parses entries such as "P=0;A=1" into company frequencies; "F" is treated as "P".
    private Map<String, Integer> getCompanyFrequencies() {
        Map<String, Integer> companiesFrequencyMap = new HashMap<>();
        // With no stored value, the default "P=0;A=1" gives Pangle 0 and AdMob 1.
        String adFrequency = preferences().getString(AdCompanyRotator.companyFrequencyKey, "P=0;A=1");
        // replace swaps every "F" in the string, so an "F=" entry is counted as Pangle.
        if (adFrequency != null && adFrequency.indexOf("F") != -1) adFrequency = adFrequency.replace("F", "P");
        try {
            String tempFreq = null;
            String tempCompany = "";
            StringTokenizer frequencyList = new StringTokenizer(adFrequency, ";");
            while (frequencyList.hasMoreTokens()) {
                tempFreq = frequencyList.nextToken();
                // A token without "=" makes indexOf return -1, so substring throws and the catch
                // block supplies the 1/1 fallback.
                String company = tempFreq.substring(0, tempFreq.indexOf("="));
                tempCompany = "";
                // Letters other than "A" or "P" leave tempCompany empty, so their counts land
                // under the "" key, which pickCompany never reads.
                if (company != null && company.equals("A")) tempCompany = "ADMOB";
                if (company != null && company.equals("P")) tempCompany = "PANGLE";
                // A non-numeric count makes the Integer constructor throw NumberFormatException,
                // which is handled by the same fallback; a repeated letter keeps the last value.
                companiesFrequencyMap.put(tempCompany,
                                new Integer(tempFreq.substring(tempFreq.indexOf("=") + 1, tempFreq.length())));
            }
        } catch (Exception ex) {
            companiesFrequencyMap.put("ADMOB", 1);
            companiesFrequencyMap.put("PANGLE", 1);
        }
        return companiesFrequencyMap;
    }
    
    /**
     * Starts AdsManager.preloadAds; each call here and in the methods below creates a new
     * AdsManager.
     */
    public void loadAd() {
        switch(getDefaultAdCompany()) {
            case AdCompanyRotator.companyAdmob:
                new AdsManager(activity).preloadAds(activity);
                break;
            default:
                new AdsManager(activity).preloadAds(activity);
                break;
        }
        
    }

    /**
     * Calls AdsManager.loadMrectBanner.
     */
    public void showAd() {
        switch(getDefaultAdCompany()) {
            case AdCompanyRotator.companyAdmob:
                new AdsManager(activity).loadMrectBanner(activity);
                break;
            default:
                new AdsManager(activity).loadMrectBanner(activity);
                break;
        }
    }

    /**
     * Calls AdsManager.loadNativeAd.
     */
    public void pauseAd() {
        switch(getDefaultAdCompany()) {
            case AdCompanyRotator.companyAdmob:
                new AdsManager(activity).loadNativeAd(activity);
                break;
            default:
                new AdsManager(activity).loadNativeAd(activity);
                break;
        }
    }

    /**
     * Calls AdsManager.loadBanner.
     */
    public void destroyAd() {
        switch(getDefaultAdCompany()) {
            case AdCompanyRotator.companyAdmob:
                new AdsManager(activity).loadBanner(activity);
                break;
            default:
                new AdsManager(activity).loadBanner(activity);
                break;
        }
    }

    /**
     * Returns AdsManager.isAdFree().
     */
    public boolean isAdLoaded() {
        switch(getDefaultAdCompany()) {
            case AdCompanyRotator.companyAdmob:
                return new AdsManager(activity).isAdFree();
            default:
                return new AdsManager(activity).isAdFree();
        }
    }

    /**
     * Returns AdsManager.isAdShowing().
     */
    public boolean isAdShowing() {
        switch(getDefaultAdCompany()) {
            case AdCompanyRotator.companyAdmob:
                return new AdsManager(activity).isAdShowing();
            default:
                return new AdsManager(activity).isAdShowing();
        }
    }

    /**
     * Returns AdsManager.isRewardEnabled().
     */
    public boolean isAdClosed() {
        switch(getDefaultAdCompany()) {
            case AdCompanyRotator.companyAdmob:
                return new AdsManager(activity).isRewardEnabled();
            default:
                return new AdsManager(activity).isRewardEnabled();
        }
    }

    /**
     * Returns AdsManager.isTestMode().
     */
    public boolean isAdFailed() {
        switch(getDefaultAdCompany()) {
            case AdCompanyRotator.companyAdmob:
                return new AdsManager(activity).isTestMode();
            default:
                return new AdsManager(activity).isTestMode();
        }
    }

    /**
     * Builds the AdsManager from the context argument, not the stored activity, and delegates the
     * navigation to nextClass.
     */
    public void openNextScreen(Activity context, Class nextClass) {
        switch(getDefaultAdCompany()) {
            case AdCompanyRotator.companyAdmob:
                new AdsManager(context).openNextScreen(nextClass);
                break;
            default:
                new AdsManager(context).openNextScreen(nextClass);
                break;
        }
    }
    
    /**
     * Calls showInterstitial with the given dialog and a null intent.
     */
    public void openNextScreenWithDialog(Activity context, Class nextClass, AlertDialog dialog) {
        switch(getDefaultAdCompany()) {
            case AdCompanyRotator.companyAdmob:
                new AdsManager(context)
                       .showInterstitial(nextClass, dialog, null);
                break;
            default:
                new AdsManager(context)
                       .showInterstitial(nextClass, dialog, null);
                break;
        }
    }
    
    /**
     * Like openNextScreenWithDialog, but also passes the intent to showInterstitial.
     */
    public void openNextScreenWithIntent(Activity context, Class nextClass, AlertDialog dialog, Intent intent) {
        switch(getDefaultAdCompany()) {
            case AdCompanyRotator.companyAdmob:
                new AdsManager(context)
                       .showInterstitial(nextClass, dialog, intent);
                break;
            default:
                new AdsManager(context)
                       .showInterstitial(nextClass, dialog, intent);
                break;
        }
    }

    /**
     * Calls AdsManager.refreshAds.
     */
    public void preloadAd() {
        switch(getDefaultAdCompany()) {
            case AdCompanyRotator.companyAdmob:
                new AdsManager(activity).refreshAds();
                    break;
            default:
                new AdsManager(activity).refreshAds();
                    break;
        }
    }
    /**
     * Goes through pickCompany, so each call advances the stored native counters even though both
     * branches call the same method.
     */
    public void showNativeAd(int idNativeContainer) {
        switch(pickCompany(AdCompanyRotator.adTypeNative)) {
            case AdCompanyRotator.companyAdmob:
                new AdsManager(activity)
                    .showNativeAd(idNativeContainer);
                    break;
            default:
                new AdsManager(activity)
                    .showNativeAd(idNativeContainer);
                    break;
        }
    }

    /**
     * Calls AdsManager.showMrectBanner.
     */
    public void resumeAd() {
        switch(getDefaultAdCompany()) {
            case AdCompanyRotator.companyAdmob:
                new AdsManager(activity)
                       .showMrectBanner();
                break;
            default:
                new AdsManager(activity)
                       .showMrectBanner();
                break;
        }
    }

    /**
     * Calls AdsManager.showBanner.
     */
    public void reloadAd() {
        switch(getDefaultAdCompany()) {
            case AdCompanyRotator.companyAdmob:
                new AdsManager(activity).showBanner();
                break;
            default:
                new AdsManager(activity).showBanner();
                break;
           
        }
    }
    /**
     * Returns the literal "ADMOB", equal to companyAdmob, so every switch on it takes its AdMob
     * case.
     */
    private String getDefaultAdCompany() {
        return "ADMOB";
    }
}
