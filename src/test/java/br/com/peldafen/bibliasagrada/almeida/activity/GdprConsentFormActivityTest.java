/*
 * Robolectric tests for the consent form: they reach it from the dashboard grid, check that its
 * yes and no answers are written to shared preferences and lead on to the next screen, and check
 * that its policy, terms and provider links start view intents with the expected URLs. Before each
 * test a browser activity is registered so that http and https view intents resolve on the shadow
 * package manager.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.model.DashboardIcon;

@RunWith(RobolectricTestRunner.class)
public class GdprConsentFormActivityTest {

    /**
     * Registers one activity for ACTION_VIEW with the default category on the http and https
     * schemes, so the form's link clicks have an activity to resolve to under the shadow package
     * manager.
     */
    @Before
    public void installBrowser() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    /**
     * Finds the grid item whose label equals the consent title string and clicks it. It asserts
     * that the started intent targets the consent form, then builds the form from that same
     * intent, so the form starts with whatever a real tap puts in it.
     */
    private GdprConsentFormActivity openFromDashboard() {
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        GridView grid = dashboard.findViewById(R.id.dashboard_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DashboardIcon) grid.getAdapter().getItem(i)).getLabel().equals(dashboard.getString(R.string.consent_title))) {
                grid.performItemClick(null, i, i);
            }
        }
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(GdprConsentFormActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GdprConsentFormActivity.class, next).setup().get();
    }

    /**
     * The defaults passed to getBoolean are the opposite of the expected values, so each assertion
     * only passes if the key was really written. Yes clears the non-relevant-ads flag and the
     * first-run flag, finishes the form and starts the dashboard.
     */
    @Test
    public void yesAndNoStoreTheChoiceAndGoOn() {
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        GdprConsentFormActivity form = openFromDashboard();
        form.findViewById(R.id.tv_yes).performClick();
        assertFalse(prefs.getBoolean("SHOW_NOT_RELEVANTS_ADS", true));
        assertFalse(prefs.getBoolean("IS_FIRST_RUN", true));
        assertTrue(form.isFinishing());
        assertEquals(DashboardActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // A second form, built without the dashboard intent, shares the application's preferences,
        // so the no answer overwrites the value that yes just stored and must set it to true
        // before the splash screen starts.
        form = Robolectric.setupActivity(GdprConsentFormActivity.class);
        form.findViewById(R.id.tv_no).performClick();
        assertTrue(prefs.getBoolean("SHOW_NOT_RELEVANTS_ADS", false));
        assertEquals(SplashActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The policy and terms links are expected to open the URL constants from PrivacyPolicyActivity
     * with the language code "en" appended.
     */
    @Test
    public void policyTermsAndProviderLinksOpen() {
        GdprConsentFormActivity form = Robolectric.setupActivity(GdprConsentFormActivity.class);
        form.findViewById(R.id.privacy_policy).performClick();
        assertEquals(PrivacyPolicyActivity.PRIVACY_POLICY_URL + "en", shadowOf(form).getNextStartedActivity().getDataString());
        form.findViewById(R.id.term_of_service).performClick();
        assertEquals(PrivacyPolicyActivity.TERMS_OF_SERVICE_URL + "en", shadowOf(form).getNextStartedActivity().getDataString());

        // The learn-how link shows a dialog with exactly two rows. Row 0 opens the URL held in the
        // privacy_policy_url string resource, and row 1 opens Google's privacy page.
        form.findViewById(R.id.tv_learn_how).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = dialog.getListView();
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        assertEquals(form.getString(R.string.privacy_policy_url), shadowOf(form).getNextStartedActivity().getDataString());
        rows.performItemClick(null, 1, 1);
        assertEquals("https://policies.google.com/privacy", shadowOf(form).getNextStartedActivity().getDataString());
    }
}
