/*
 * Shows a full-screen ad-consent form that the back key cannot close, so the user leaves only
 * through one of its buttons. onCreate reads the ad providers from the consent SDK's
 * ConsentInformation, shows their count in a "learn how" label and wires each tap. The taps open a
 * dialog listing this app's policy and every provider's policy, open the privacy-policy and terms
 * links with a language suffix, and handle the yes, no and remove-ads buttons. Yes and no store
 * the consent status in the SDK and the SHOW_NOT_RELEVANTS_ADS preference, which
 * NearbyChurchesActivity later hands to its ad helper, then mark first run as done.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import br.com.peldafen.bibliasagrada.almeida.service.SubscriptionService;
import br.com.lanlelin.utils.ActivityUtils;
import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.lanlelin.utils.LocaleUtils;

import java.util.List;

public class GdprConsentFormActivity extends Activity {
    /**
     * Null until getPrefs or getSettings first creates it.
     */
    private SharedPreferencesUtils prefs = null;
    private boolean providersLoaded = false;

    /**
     * Shares the lazily created prefs field with getSettings, so writes through either method go
     * to the same SharedPreferencesUtils instance.
     */
    private SharedPreferencesUtils getPrefs() {
        if (prefs == null)
            prefs = new SharedPreferencesUtils(this);
        return prefs;
    }

    /**
     * Closes this form, starts the splash screen and sets a fade-in/fade-out transition right
     * after the start so it applies to that switch.
     */
    private void openSplash() {

        finish();
        ActivityUtils.callActivityWithNoFlags(this, SplashActivity.class);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    public SharedPreferencesUtils getSettings() {
        if (prefs == null)
            prefs = new SharedPreferencesUtils(this);
        return prefs;
    }

    /**
     * Left empty so the back key cannot dismiss the form before a choice is made.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gdpr_consent);
        TextView customPrivacyPolicy = findViewById(R.id.privacy_policy);
        TextView termsOfService = findViewById(R.id.term_of_service);
        TextView tvLearnhowLabel = findViewById(R.id.tv_learn_how);
        // The provider list is read once here and captured by the dialog listeners below, so the
        // dialog rows and the click indexes come from the same list.
        final ConsentInformation consentInformation = ConsentInformation.getInstance(GdprConsentFormActivity.this);
        final List<AdProvider> adProviderList = consentInformation.getAdProviders();
        try {
            providersLoaded = true;
            // With no providers the label is hidden; otherwise its "%d" placeholder becomes the
            // count, e.g. 12 providers turn a text like "our %d partners" into "our 12 partners".
            // Any exception here is logged and leaves the label as laid out.
            if (adProviderList.size() == 0) {
                tvLearnhowLabel.setVisibility(View.GONE);
            } else {
                tvLearnhowLabel.setVisibility(View.VISIBLE);
                tvLearnhowLabel.setText(tvLearnhowLabel.getText().toString().replace("%d", adProviderList.size() + ""));
            }
        } catch (Exception e) {
            Log.e("Constants.LOG_TAG", "Error", e);
        }

        tvLearnhowLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(GdprConsentFormActivity.this);
                builder.setIcon(R.drawable.icon_splash);

                LayoutInflater inflater = getLayoutInflater();
                View dialogTitle = inflater.inflate(R.layout.custom_dialog_title, null);
                LinearLayout dialogTitleBackground = dialogTitle.findViewById(R.id.dialogTitleBackground);
                dialogTitleBackground.setBackgroundResource(android.R.color.black);
                TextView title = dialogTitle.findViewById(R.id.dialogTitle);
                title.setText(R.string.privacy_policy_list);
                builder.setCustomTitle(dialogTitle);

                // Row 0 is this app's own policy and rows 1..n are the providers in list order,
                // which the click handler below relies on.
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        GdprConsentFormActivity.this,
                        android.R.layout.select_dialog_item);
                adapter.add(getString(R.string.this_app_policy));

                for (AdProvider provider : adProviderList) {
                    adapter.add(provider.getName());
                }

                builder.setNegativeButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });


                builder.setAdapter(adapter,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String policyUrlString = getString(R.string.privacy_policy_url);
                                // Maps a row back to its URL: row 0 keeps the app policy URL,
                                // while row 3, for example, reads adProviderList.get(2).
                                if (which > 0) {
                                    policyUrlString = adProviderList.get(which - 1).getPrivacyPolicyUrlString();
                                }
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(policyUrlString));
                                // The link opens only when some installed app can handle the view
                                // intent; otherwise the tap does nothing.
                                if (intent.resolveActivity(getPackageManager()) != null) {
                                    startActivity(intent);

                                }
                            }
                        });
                builder.show();
            }
        });


        customPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks a suffix for the base URL: a code containing "en" gets "en", otherwise
                // "es" or "pt" when present, and anything else gets "en"; e.g. "pt" gives
                // PRIVACY_POLICY_URL + "pt". A null code leaves the base URL without a suffix.
                String url = PrivacyPolicyActivity.PRIVACY_POLICY_URL;
                String language = LocaleUtils.getCurrentLanguageCode(GdprConsentFormActivity.this);
                if (language != null) {
                    if (!language.contains("en"))
                        if (language.contains("es")) {
                            url = url.concat("es");
                        } else if (language.contains("pt")) {
                            url = url.concat("pt");
                        } else {
                            url = url.concat("en");

                        }
                    else {
                        url = url.concat("en");
                    }
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);

                }


            }
        });

        termsOfService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same suffix rules as the privacy-policy link, applied to the terms-of-service
                // base URL.
                String url = PrivacyPolicyActivity.TERMS_OF_SERVICE_URL;
                String language = LocaleUtils.getCurrentLanguageCode(GdprConsentFormActivity.this);
                if (language != null) {
                    if (!language.contains("en"))
                        if (language.contains("es")) {
                            url = url.concat("es");
                        } else if (language.contains("pt")) {
                            url = url.concat("pt");
                        } else {
                            url = url.concat("en");

                        }
                    else {
                        url = url.concat("en");
                    }
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);

                }


            }
        });

        findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Personalized consent: the SDK status and a stored false flag agree, and the user
                // goes straight to the dashboard.
                ConsentInformation.getInstance(GdprConsentFormActivity.this)
                        .setConsentStatus(ConsentStatus.PERSONALIZED);
                getSettings().putBoolean("SHOW_NOT_RELEVANTS_ADS", false);
                finish();
                getPrefs().putBoolean("IS_FIRST_RUN", false);
                ActivityUtils.callActivityWithNoFlags(GdprConsentFormActivity.this, DashboardActivity.class);


            }
        });

        findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-personalized consent stores true for SHOW_NOT_RELEVANTS_ADS and continues
                // through the splash screen instead of the dashboard.
                ConsentInformation.getInstance(GdprConsentFormActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                getSettings().putBoolean("SHOW_NOT_RELEVANTS_ADS", true);
                finish();
                getPrefs().putBoolean("IS_FIRST_RUN", false);
                ActivityUtils.callActivityWithNoFlags(GdprConsentFormActivity.this, SplashActivity.class);


            }
        });

        findViewById(R.id.tv_remove_ads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the consent status untouched; the form closes and
                // SubscriptionService.getProVersion is called with this activity.
                finish();
                new SubscriptionService(GdprConsentFormActivity.this).getProVersion();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Starts SplashActivity through ActivityUtils without finishing this activity.
     */
    public void launchSplash(String str, String str2, int i, int i2,
                             boolean z, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6, boolean z7, String str3,
                             boolean z8) {
        ActivityUtils.callActivityWithNoFlags(this, SplashActivity.class);

    }


}
