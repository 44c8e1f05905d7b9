/*
 * Wraps the Play Billing client for the single in-app product trip_journal_access: it connects,
 * looks up the product, checks whether the product is already owned, acknowledges new purchases
 * and opens the purchase screen. Results flow out through one PublishSubject that carries either
 * Boolean ownership values or String error messages, and ownership is also saved in persistent
 * storage. connectToGooglePlayBilling must succeed before launchBillingFlow, because only that
 * path loads productDetails; the WithoutProduct variant checks ownership alone. One callback
 * handles both fresh purchases and query results.
 */
package com.branomex.antibag.util;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.branomex.antibag.App;
import com.branomex.antibag.R;
import com.google.firebase.crashlytics.internal.model.ImmutableList;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingUtil {

    private static final String TAG_BILLING_UTIL = "TAG_BILLING_UTIL";

    public static final String PREFERENCE_JOURNAL_OWNED = "PREFERENCE_JOURNAL_OWNED";


    private BillingClient mBillingClient;


    /**
     * Set only after a successful product query; it stays null until then, and launchBillingFlow
     * reports an error while it is null.
     */
    private ProductDetails productDetails;

    /**
     * Shared by both connect methods and never reset, so disconnects on either path draw from the
     * same budget: starting at 10, the first nine disconnects each reconnect and the tenth emits
     * the disconnect message.
     */
    private int retryCounts = 10;

    /**
     * Subscribers receive Boolean ownership updates and String errors on the same stream and must
     * check the type; PublishSubject replays nothing, so a subscriber sees only items emitted
     * after it subscribes.
     */
    private PublishSubject<Object> billingObservable = PublishSubject.create();

    public BillingUtil() {
        // Purchases completed in the billing flow arrive in setupTripJournalPurchase, the same
        // handler that receives query results.
        mBillingClient = BillingClient.newBuilder(App.getInstance())
                .enablePendingPurchases()
                .setListener(this::setupTripJournalPurchase)
                .build();
    }

    public void connectToGooglePlayBilling() {
        // When the client is already connected nothing happens, so a second call does not run
        // another product lookup.
        if (!mBillingClient.isReady()) {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        getProductDetails();
                    } else {
                        billingObservable.onNext(billingResult.getDebugMessage() + "; Response Code: " + billingResult.getResponseCode());
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    retryCounts--;
                    if (retryCounts > 0) {
                        connectToGooglePlayBilling();
                    } else {
                        billingObservable.onNext(App.getInstance().getString(R.string.text_billing_disconnect));
                    }
                }
            });
        }
    }

    /**
     * Connects the same way but goes straight to queryPurchases, so productDetails stays null and
     * no billing flow can be launched from this path.
     */
    public void connectToGooglePlayBillingWithoutProduct() {
        if (!mBillingClient.isReady()) {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        queryPurchases();
                    } else {
                        billingObservable.onNext(billingResult.getDebugMessage() + "; Response Code: " + billingResult.getResponseCode());
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    retryCounts--;
                    if (retryCounts > 0) {
                        connectToGooglePlayBillingWithoutProduct();
                    } else {
                        billingObservable.onNext(App.getInstance().getString(R.string.text_billing_disconnect));
                    }
                }
            });
        }
    }

    private void getProductDetails() {
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.from(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("trip_journal_access")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()))
                        .build();

        mBillingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsList) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (!productDetailsList.isEmpty()) {
                            // Only the first entry is kept, since the query asks for one product
                            // id.
                            productDetails = productDetailsList.get(0);
                            queryPurchases();
                        } else {
                            billingObservable.onNext(App.getInstance().getString(R.string.text_billing_purchase_error));
                        }
                    } else {
                        billingObservable.onNext(billingResult.getDebugMessage() + "; Response Code: " + billingResult.getResponseCode());
                    }

                });
    }

    /**
     * Returns the first purchase whose products include trip_journal_access, or null when none
     * does.
     */
    @Nullable
    private Purchase getTripJournalPurchase(@NonNull List<Purchase> purchaseList) {
        for (Purchase purchase : purchaseList) {
            for (String purchaseProductSku : purchase.getProducts()) {
                if (purchaseProductSku.equals("trip_journal_access")) {
                    return purchase;
                }
            }
        }
        return null;
    }

    /**
     * Completes the subject before disconnecting; after that, PublishSubject ignores further
     * onNext calls, so late billing callbacks emit nothing.
     */
    public void endConnection() {
        billingObservable.onComplete();
        mBillingClient.endConnection();
    }

    public PublishSubject<Object> getBillingObservable() {
        return billingObservable;
    }

    /**
     * Decides ownership for both purchase updates and purchase queries. For example, an OK result
     * with an empty list falls to the else branch and stores false, while ITEM_ALREADY_OWNED from
     * a repeat purchase stores true. A non-empty list without the trip journal product emits
     * nothing.
     */
    private void setupTripJournalPurchase(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !purchases.isEmpty()) {

            Purchase purchase = getTripJournalPurchase(purchases);
            if (purchase != null) {

                getUnmaskedPurchaseState(purchase);

                // A pending or other non-purchased state counts as not owned; a purchased but
                // unacknowledged purchase becomes owned only after acknowledgement succeeds.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        handlePurchase(purchase);
                    } else {
                        setIsOwned(true);
                    }
                } else {
                    setIsOwned(false);
                }
            }
        } else {
            setIsOwned(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED);
        }
    }

    /**
     * Reads purchaseState directly from the purchase JSON and defaults to 0 when the key is
     * absent; the library's value is kept only if the JSON cannot be parsed.
     */
    private int getUnmaskedPurchaseState(Purchase purchase) {
        int state = purchase.getPurchaseState();
        try {
            JSONObject data = new JSONObject(purchase.getOriginalJson());
            state = data.optInt("purchaseState", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Queries in-app purchases and updates the trip journal ownership state.
     */
    public void queryPurchases() {
        // When the client is not ready, nothing is queried and nothing is emitted.
        if (mBillingClient.isReady()) {
            QueryPurchasesParams queryPurchasesParams =
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
            mBillingClient.queryPurchasesAsync(
                    queryPurchasesParams,
                    this::setupTripJournalPurchase);
        }
    }

    /**
     * Stored as the strings true and false, so readers of PREFERENCE_JOURNAL_OWNED compare text;
     * the same value is also pushed to subscribers.
     */
    private void setIsOwned(boolean ownedTripJournal) {
        PersistantStorage.addProperty(BillingUtil.PREFERENCE_JOURNAL_OWNED, ownedTripJournal ? "true" : "false");
        billingObservable.onNext(ownedTripJournal);
    }

    /**
     * On a non-OK acknowledgement result nothing is stored or emitted, so ownership stays as it
     * was until a later query.
     */
    private void handlePurchase(final Purchase purchase) {

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                setIsOwned(true);
            }
        });
    }

    /**
     * Consuming the purchase makes the product buyable again; the log line is written whatever the
     * result code is.
     */
    public void testConsumePurchase(Purchase purchase) {
        mBillingClient.consumeAsync(
                ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                (billingResult, ignored) -> Log.d(TAG_BILLING_UTIL, "Consumed!"));
    }

    /**
     * Needs both a ready client and productDetails from connectToGooglePlayBilling; otherwise
     * subscribers get the billing error text instead of a purchase screen.
     */
    public void launchBillingFlow(Activity activity) {
        if (productDetails != null && mBillingClient.isReady()) {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(
                            ImmutableList.from(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails)
                                            .build()
                            )
                    )
                    .build();
            mBillingClient.launchBillingFlow(activity, billingFlowParams);
        } else {
            billingObservable.onNext(App.getInstance().getString(R.string.text_billing_error));
        }
    }

}
