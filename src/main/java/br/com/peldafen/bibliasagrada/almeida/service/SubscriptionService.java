/*
 * Checks Google Play Billing for an auto-renewing subscription to the remove-ads product and
 * stores the result in the shared preference "SHOW_ADS". It can also launch the purchase flow for
 * that product. Both paths end in onPurchasesUpdated. chekOnPurchasesUpdated feeds it a query of
 * owned subscriptions, and the billing client calls it directly after a purchase flow. That method
 * works out whether ads should show, passes the answer to setState, and then ends the billing
 * connection. The one-argument constructor must be used, because it is the only one that builds
 * the billing client and sets the activity.
 */
package br.com.peldafen.bibliasagrada.almeida.service;

import android.app.Activity;
import android.content.Intent;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.lanlelin.utils.SharedPreferencesUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class SubscriptionService implements PurchasesUpdatedListener {
    private Activity mActivity;
    private BillingClient mBillingClient;
    /**
     * Set to true only by getProVersion. setState restarts the activity only when this is true, so
     * a routine check never triggers a restart.
     */
    private boolean flag;
    private SharedPreferencesUtils sharedPreferencesUtil;

    public SubscriptionService(Activity activity) {
        this.mActivity = activity;

        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).build();
        flag = false;
    }

    public SubscriptionService() {
    }

    /**
     * Created lazily from mActivity on first use. It needs a non-null activity, which setState and
     * onPurchasesUpdated check before they get here.
     */
    private SharedPreferencesUtils getSPUtil() {
        if (sharedPreferencesUtil == null) {
            sharedPreferencesUtil = new SharedPreferencesUtils(mActivity);
        }
        return sharedPreferencesUtil;
    }

    /**
     * Writes the preference only when the stored value, defaulting to true, differs from showAds,
     * so repeated identical results do nothing. When a purchase started through getProVersion
     * turns ads off, the activity finishes and starts again with its own intent and no animation.
     */
    private void setState(boolean showAds) {
        if (mActivity != null) {
            if (getSPUtil().getBoolean("SHOW_ADS", true) != showAds) {
                getSPUtil().putBoolean("SHOW_ADS", showAds);
                if (flag && !showAds) {
                    Intent intent = mActivity.getIntent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mActivity.finish();
                    mActivity.startActivity(intent);
                }
            }
        }
    }

    /**
     * Opens a billing connection and, on an OK setup, queries owned subscriptions at once. The
     * response code and list are routed through onPurchasesUpdated, so a check and a purchase
     * share the same decision code. A disconnect is ignored and not retried.
     */
    public void chekOnPurchasesUpdated() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    onPurchasesUpdated(purchasesResult.getResponseCode(), purchasesResult.getPurchasesList());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Ends the connection only when the client exists and reports ready.
     */
    public void destroy() {
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
        }
    }

    /**
     * flag is raised before connecting so that the later purchase callback can restart the
     * activity once ads are removed.
     */
    public void getProVersion() {
        flag = true;
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    BillingFlowParams params = BillingFlowParams.newBuilder().setSku(mActivity.getString(R.string.sku_remove_ads_subscription)).setType(BillingClient.SkuType.SUBS).build();
                    mBillingClient.launchBillingFlow(mActivity, params);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        if (responseCode == BillingClient.BillingResponse.OK) {
            if (purchases != null && mActivity != null) {
                if (purchases.size() > 0) {
                    boolean showAds = true;
                    for (Purchase p : purchases) {
                        if (p.getSku().equalsIgnoreCase(mActivity.getString(R.string.sku_remove_ads_subscription)) && p.isAutoRenewing()) {
                            showAds = false;
                        }
                    }
                    setState(showAds);
                } else {
                    setState(true);
                }
            }
        }
        destroy();
    }
}
