/*
 * Feeds BillingManager.onPurchasesUpdated purchases in two states and checks the premium flags
 * stored through SharedPrefsManager. With an OK result, state 4 leaves the user unpaid with ads
 * shown. State 0 makes the user premium, turns ads off, and enables download and speech.
 * purchase() builds each Purchase from JSON in which only purchaseState changes.
 */
package com.quatero.indianhistorynotes.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    /**
     * The JSON text and the signature go straight to the Purchase constructor, so the state
     * argument is the only field that differs between calls.
     */
    private static Purchase purchase(int state) throws Exception {
        return new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"premium\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token\",\"acknowledged\":true}", "signature");
    }

    @Test
    public void onlyACompletedPurchaseMakesTheUserPremium() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BillingManager billing = new BillingManager(context, null);
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

        // The same OK result with state 4 must change no flag.
        billing.onPurchasesUpdated(ok, List.of(purchase(4)));
        assertFalse(SharedPrefsManager.getIsPremiumUser(context));
        assertTrue(SharedPrefsManager.getShowAds(context));

        // State 0 sets all four flags at once.
        billing.onPurchasesUpdated(ok, List.of(purchase(0)));
        assertTrue(SharedPrefsManager.getIsPremiumUser(context));
        assertFalse(SharedPrefsManager.getShowAds(context));
        assertTrue(SharedPrefsManager.getAllowDownload(context));
        assertTrue(SharedPrefsManager.getSpeakEnabled(context));
    }
}
