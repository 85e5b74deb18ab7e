/*
 * Starts a billing connection as soon as it is constructed. Once setup succeeds, it queries the
 * in-app purchases and passes the answer to onPurchasesUpdated, the same method that receives live
 * purchase updates. Purchased items not yet acknowledged are acknowledged, and the connection ends
 * after the query and the last acknowledgement have both answered. The resulting flag is saved
 * through SharedPrefsManager and then handed to the callback.
 */
package com.quatero.indianhistorynotes.utils;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

// Restores the in-app purchases from Google Play: a purchased item makes the user premium.
public class BillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "MyTag";

    public interface BillingCallback {
        void onPremiumChecked(boolean isPremium);
    }

    private final Context context;
    private final BillingCallback callback;
    private final BillingClient billingClient;
    // the connection ends once the purchases are restored and each acknowledgement has answered
    private int acknowledgementsPending = 0;

    public BillingManager(Context context, BillingCallback callback) {
        // The application context is kept for the later SharedPrefsManager write, so the manager
        // does not hold the caller's activity through this field.
        this.context = context.getApplicationContext();
        this.callback = callback;
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "onBillingSetupFinished: " + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                            onPurchasesUpdated(result, purchases);
                            // If onPurchasesUpdated started no acknowledgement, nothing else would
                            // close the connection, so it is closed here. Otherwise the last
                            // acknowledgement response closes it.
                            if (acknowledgementsPending == 0) {
                                billingClient.endConnection();
                            }
                        }
                    });
                } else {
                    // A failed setup ends the connection without calling back, so the callback
                    // never runs and the saved flag keeps its old value.
                    billingClient.endConnection();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // An error result or a null list returns before saving, so neither the stored flag nor the
        // callback changes. An OK result with an empty list saves false.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        boolean premium = false;
        for (Purchase purchase : purchases) {
            // Only PURCHASED counts. A pending purchase neither makes the user premium nor gets
            // acknowledged.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                premium = true;
                if (!purchase.isAcknowledged()) {
                    // The counter is raised before the asynchronous request. With two
                    // unacknowledged purchases it reaches 2, and only the second response, which
                    // takes it to 0, ends the connection.
                    acknowledgementsPending++;
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(), new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult result) {
                            Log.d(TAG, "onAcknowledgePurchaseResponse: " + result.getResponseCode());
                            if (--acknowledgementsPending == 0) {
                                billingClient.endConnection();
                            }
                        }
                    });
                }
            }
        }
        // The flag is saved before the callback runs, so a callback that reads SharedPrefsManager
        // sees the new value.
        SharedPrefsManager.setPremiumUser(context, premium);
        if (callback != null) {
            callback.onPremiumChecked(premium);
        }
    }
}
