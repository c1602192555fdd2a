package br.com.peldafen.bibliasagrada.almeida.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import br.com.lanlelin.utils.SharedPreferencesUtils;
import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.activity.GdprConsentFormActivity;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionServiceTest {

    @Test
    public void removeAdsFlowWithoutPurchaseLeavesAdsOn() {
        GdprConsentFormActivity form = Robolectric.setupActivity(GdprConsentFormActivity.class);
        form.findViewById(R.id.tv_remove_ads).performClick();
        // Reading with a default of true means a missing key also counts as ads still on.
        assertTrue(new SharedPreferencesUtils(form).getBoolean("SHOW_ADS", true));
        assertTrue(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void paidAnswerTurnsAdsOffAndReopensTheScreen() throws Exception {
        // The action "screen" marks this activity's intent so the restart can be recognised in the
        // last assertion.
        Activity activity = Robolectric.buildActivity(Activity.class, new Intent("screen")).setup().get();
        SubscriptionService service = new SubscriptionService(activity);
        service.getProVersion();
        // What the Play Store would answer for a paid subscription, followed by another purchase.
        String sku = activity.getString(R.string.sku_remove_ads_subscription);
        // The list also holds a purchase of another product, which must not stop the matching
        // subscription from turning ads off.
        service.onPurchasesUpdated(BillingClient.BillingResponse.OK, Arrays.asList(
                new Purchase("{\"productId\":\"" + sku + "\",\"autoRenewing\":true}", ""),
                new Purchase("{\"productId\":\"other\",\"autoRenewing\":true}", "")));
        assertFalse(new SharedPreferencesUtils(activity).getBoolean("SHOW_ADS", true));
        assertTrue(activity.isFinishing());
        assertEquals("screen", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
