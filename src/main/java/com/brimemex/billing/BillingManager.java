/*
 * Wraps the Play Billing client in a process-wide singleton that connects once, reports whether
 * the one-time remove-ads product is owned, loads prices, launches purchase flows and acknowledges
 * completed purchases. Callers first call getInstance().init with a Context and a
 * StatePurchaseListener. The connection callback then checks cached purchases and requests product
 * details, which fill the SkuDetails fields used by the price getters and makePurchase. Purchase
 * results arrive in onPurchasesUpdated, go through handlePurchase and are reported to up to two
 * PurchaseFinishListener slots. All state lives in the singleton, so each screen that calls init
 * replaces the one StatePurchaseListener.
 */
package com.brimemex.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.brimemex.keepnote.R;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "mnx293billing";
    private BillingClient mBillingClient;
    /**
     * Created lazily by getInstance, it holds the client, loaded product details and listeners for
     * the life of the process.
     */
    private static BillingManager singleton;
    /**
     * These product ids are sent to the store when querying details, so they must match the
     * products set up for the app in the store.
     */
    private String PRODUCT_ID_INAPP = "product_id_remove_ads_forever";
    private String PRODUCT_ID_SUBS = "product_id_remove_ads_formonth";
    /**
     * Allows exactly one automatic reconnect: the first disconnect clears it and calls
     * startConnection again, while later disconnects only re-check purchases.
     */
    public boolean isFirstConnect = true;

    /**
     * Filled asynchronously by querySkuDetails after a successful setup. Until then it is null, so
     * the price getter returns a placeholder string and makePurchase with type 0 shows a toast.
     */
    private SkuDetails skuDetailsInAppForever;
    /**
     * Assigned only inside the callback of querySkuDetailsSUB.
     */
    private SkuDetails skuDetailsSUBForMonth;
    /**
     * Scratch field shared by makePurchase and makePurchaseQuick, holding the details chosen for
     * the flow being launched.
     */
    private SkuDetails skuDetail;
    /**
     * Becomes true when any cached purchase is PURCHASED, and nothing in this class sets it back
     * to false, so later checks keep reporting true for the life of the singleton.
     */
    private Boolean isPurchase = false;

    /**
     * Maps purchase kinds to the int codes callers pass as typePurchase: Forever is 0 and selects
     * the one-time product, ForMonth is 1 and selects the subscription details.
     */
    public enum TypeBilling {
        Forever(0),
        ForMonth(1);

        private final int value;

        TypeBilling(int i) {
            value = i;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Creates the single shared instance on the first call and returns that same instance on every
     * later call.
     */
    public static BillingManager getInstance() {
        if (singleton == null) {
            singleton = new BillingManager();
        }
        return singleton;
    }

    /**
     * The listener is replaced on every call. The first call needs a non-null Context, builds the
     * client with pending purchases enabled and starts connecting, so the purchase state is
     * reported later from the setup callback. Later calls ignore the context and report the state
     * at once using the existing client.
     */
    public void init(Context context, StatePurchaseListener statePurchaseListener) {
        mStatePurchaseListener = statePurchaseListener;
        if (mBillingClient == null) {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            mBillingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
            startConnection();
        } else {
            checkPurchaseHistory();
        }
    }

    /**
     * Reads the client's purchase cache for one-time products only and sets isPurchase if any
     * entry is PURCHASED; a pending entry is ignored. It then passes the flag to the
     * StatePurchaseListener when one is set. With an empty or null list nothing changes, so the
     * listener gets the earlier value, which is false on a fresh instance.
     */
    private void checkPurchaseHistory() {
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> listPurchase = result.getPurchasesList();
        if (listPurchase != null && listPurchase.size() != 0)
            for (Purchase purchase : listPurchase) {
                //if item is purchased
                Log.d(TAG, ":queryPurchases:" + purchase);
                Log.d(TAG, ":queryPurchases  DONE:" + purchase.getPurchaseState());
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    isPurchase = true;
                }
            }
        if (mStatePurchaseListener != null)
            mStatePurchaseListener.statePurchase(isPurchase);
    }

    /**
     * Returns the store-formatted price of the one-time product once its details have loaded, and
     * otherwise the billing_title_price string resource, so a screen can show a label before the
     * query finishes.
     */
    public String getPriceSkuDetailINAPP(Activity activity) {
        if (skuDetailsInAppForever != null) {
            return skuDetailsInAppForever.getPrice();
        } else {
            return activity.getResources().getString(R.string.billing_title_price);
        }
    }

    /**
     * Picks the loaded details for the requested kind, for example 0 selects
     * skuDetailsInAppForever, and launches the store purchase screen. The outcome comes back later
     * through onPurchasesUpdated. If the client is not ready or the chosen details have not
     * loaded, the notify_notconnectbilling toast is shown instead.
     */
    public void makePurchase(Activity activity, int typePurchase) {
        if (checkBillingClientReady(activity)) {
            if (typePurchase == TypeBilling.Forever.getValue()) {
                skuDetail = skuDetailsInAppForever;
            } else if (typePurchase == TypeBilling.ForMonth.getValue()) {
                skuDetail = skuDetailsSUBForMonth;
            }
            if (skuDetail != null) {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetail).build();
                mBillingClient.launchBillingFlow(activity, flowParams);
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.notify_notconnectbilling), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Follows the same steps as makePurchase, with the same outcome and the same shared skuDetail
     * field.
     */
    public void makePurchaseQuick(Activity activity, int typePurchase) {
        if (checkBillingClientReady(activity)) {
            if (typePurchase == TypeBilling.Forever.getValue()) {
                skuDetail = skuDetailsInAppForever;
            } else if (typePurchase == TypeBilling.ForMonth.getValue()) {
                skuDetail = skuDetailsSUBForMonth;
            }
            if (skuDetail != null) {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetail).build();
                mBillingClient.launchBillingFlow(activity, flowParams);
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.notify_notconnectbilling), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns false and shows the not-connected toast both before init has built a client and
     * while that client is still connecting or is disconnected.
     */
    private boolean checkBillingClientReady(Activity activity) {
        if (mBillingClient == null || !mBillingClient.isReady()) {
            Toast.makeText(activity, activity.getResources().getString(R.string.notify_notconnectbilling), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public String getPriceSkuDetailSUS(Activity activity) {
        if (skuDetailsSUBForMonth != null) {
            return skuDetailsSUBForMonth.getPrice();
        } else {
            return activity.getResources().getString(R.string.billing_title_price);
        }
    }

    /**
     * Connects asynchronously. The listener runs once setup completes, and again whenever the
     * service drops.
     */
    private void startConnection() {
        mBillingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Runs before the response code is checked, so the StatePurchaseListener is told
                // the current isPurchase value even when setup fails.
                checkPurchaseHistory();
                if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "onBillingSetupFinished");

                    // Product details are requested only after an OK setup, because the query
                    // needs a working connection.
                    querySkuDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                //nếu disconnect, thì nó sẽ login lại....
                checkPurchaseHistory();
                // Only the first disconnect triggers a reconnect. After that the flag stays false,
                // later drops are not retried here, and checkBillingClientReady then rejects
                // purchase attempts.
                if (isFirstConnect) {
                    isFirstConnect = false;
                    startConnection();
                }
            }
        });
    }

    /**
     * A single slot set by init, which checkPurchaseHistory reports into.
     */
    private StatePurchaseListener mStatePurchaseListener;

    /**
     * Receives the owned or not-owned result of each purchase cache check.
     */
    public interface StatePurchaseListener {
        void statePurchase(Boolean isPurchase);
    }

    /**
     * Called by the client after any purchase flow. With OK and a non-null list, each purchase
     * goes to handlePurchase, which does its own notifying, and the method returns. On user
     * cancel, on any error, or on OK with a null list, both finish listeners get (false, false,
     * null).
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.d("mnx293billing", "Purchase is update");
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
            return;
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d("mnx293billing", "Purchase is canceled");
        } else {
            Log.d("mnx293billing", "Purchase Error. Please try again");
        }
        if (mPurchaseFinishListener != null) {
            mPurchaseFinishListener.onPurchaseFinish(false, false, null);
        }
        if (mPurchaseFinishListenerMainActivity != null) {
            mPurchaseFinishListenerMainActivity.onPurchaseFinish(false, false, null);
        }
    }

    /**
     * Only PURCHASED purchases that are not yet acknowledged are acknowledged. The listeners then
     * get isHandled true, isPurchaseSuccess telling whether the acknowledgement came back OK, and
     * the purchase token. A pending or other state sends (false, false, null). A PURCHASED
     * purchase that is already acknowledged triggers no callback.
     */
    private void handlePurchase(final Purchase purchase) {
        final int purchaseState = purchase.getPurchaseState();
        boolean isSuccess = false;
        if (purchaseState == Purchase.PurchaseState.PURCHASED) {
            isSuccess = true;
        }
        if (isSuccess) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener =
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    if (mPurchaseFinishListener != null) {
                                        mPurchaseFinishListener.onPurchaseFinish(true, true, purchase.getPurchaseToken());
                                    }
                                    if (mPurchaseFinishListenerMainActivity != null) {
                                        mPurchaseFinishListenerMainActivity.onPurchaseFinish(true, true, purchase.getPurchaseToken());
                                    }
                                } else {
                                    if (mPurchaseFinishListener != null) {
                                        mPurchaseFinishListener.onPurchaseFinish(true, false, purchase.getPurchaseToken());
                                    }
                                    if (mPurchaseFinishListenerMainActivity != null) {
                                        mPurchaseFinishListenerMainActivity.onPurchaseFinish(true, false, purchase.getPurchaseToken());
                                    }
                                }
                            }
                        };
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        } else {
            if (mPurchaseFinishListener != null) {
                mPurchaseFinishListener.onPurchaseFinish(false, false, null);
            }
            if (mPurchaseFinishListenerMainActivity != null) {
                mPurchaseFinishListenerMainActivity.onPurchaseFinish(false, false, null);
            }
        }
    }


    /**
     * isHandled is true when the purchase reached PURCHASED, and isPurchaseSuccess is true when
     * its acknowledgement also returned OK. purchaseToken is non-null only when isHandled is true.
     */
    public interface PurchaseFinishListener {
        void onPurchaseFinish(boolean isHandled, boolean isPurchaseSuccess, String purchaseToken);
    }

    /**
     * This slot and the main-activity slot receive identical calls, so one screen and the main
     * activity can listen at the same time. Each init method replaces its slot rather than adding
     * to it.
     */
    private PurchaseFinishListener mPurchaseFinishListener;

    public void initPurchaseFinishListener(PurchaseFinishListener purchaseFinishListener) {
        mPurchaseFinishListener = purchaseFinishListener;
    }

    private PurchaseFinishListener mPurchaseFinishListenerMainActivity;

    public void initPurchaseFinishListenerMainActivity(PurchaseFinishListener purchaseFinishListener) {
        this.mPurchaseFinishListenerMainActivity = purchaseFinishListener;
    }

    /**
     * Requests store details for the one-time product id only. When the response is OK, it stores
     * the last returned entry in skuDetailsInAppForever, which enables getPriceSkuDetailINAPP and
     * makePurchase with type 0. A failed response leaves the field as it was.
     */
    private void querySkuDetails() {
        List<String> skuList = new ArrayList<>();
        skuList.add(PRODUCT_ID_INAPP);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (skuDetailsList != null) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    skuDetailsInAppForever = skuDetails;
                                }
                                Log.d("mnx293billing", "query SkuDetals INAPP success." + skuDetailsList.toString());
                            }
                        }
                    }
                });
    }

    /**
     * Works like querySkuDetails but with the subscription id and the SUBS type. It fills
     * skuDetailsSUBForMonth, which getPriceSkuDetailSUS and makePurchase with type 1 read.
     */
    private void querySkuDetailsSUB() {
        List<String> skuList = new ArrayList<>();
        skuList.add(PRODUCT_ID_SUBS);
        // subs
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (skuDetailsList != null) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    skuDetailsSUBForMonth = skuDetails;
                                }


                                Log.d("mnx293billing", "query SkuDetals SUBS success.");
                            }
                        }
                    }
                });
    }

}
