package com.brimemex.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    @Before
    @After
    public void forgetPurchasesAndManager() throws Exception {
        BillingClient.clearPurchasesForTest();
        Field singleton = BillingManager.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    @Test
    public void reportsUnpaidAndPaidOnlyAfterTheTestRecordsAPurchase() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> states = new ArrayList<>();
        BillingManager manager = BillingManager.getInstance();

        manager.init(activity, states::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false), states);

        BillingClient.recordPurchaseForTest("product_id_remove_ads_forever");
        manager.init(activity, states::add);
        assertEquals(Arrays.asList(false, true), states);
    }

    @Test
    public void purchaseFlowEndsUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> purchases = new ArrayList<>();
        List<Boolean> states = new ArrayList<>();
        BillingManager manager = BillingManager.getInstance();
        manager.init(activity, states::add);
        shadowOf(Looper.getMainLooper()).idle();
        manager.initPurchaseFinishListener((handled, success, token) -> purchases.add(handled || success));

        manager.makePurchaseQuick(activity, BillingManager.TypeBilling.Forever.getValue());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(false), purchases);
        manager.init(activity, states::add);
        assertEquals(Arrays.asList(false, false), states);
    }
}
