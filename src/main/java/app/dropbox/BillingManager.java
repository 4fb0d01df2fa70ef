package app.dropbox;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.cylenex.dropsync.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The in-app products (noads, pro, ultimate, ultimate_pro) through the store's billing library:
 * connects, loads the products and their prices, and starts purchases. Where there is no store the
 * library answers "billing unavailable": no products, and a purchase is refused with that answer.
 * Store purchases are not taken as owned here: their signature check needs the app's own key,
 * so the app stays unpaid.
 */
public final class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener {
    static final String[] SKUS = {"noads", "pro", "ultimate", "ultimate_pro"};

    private final Map<String, ProductInfo> products = new ConcurrentHashMap<>();
    private BillingClient client;
    /** The store's last answer (setup, purchase), null before the first. */
    @Nullable
    public volatile BillingResult lastResult;

    /** Connects to the store once; the answer arrives in onBillingSetupFinished. */
    public synchronized void connect(Context context) {
        if (client != null) return;
        client = BillingClient.newBuilder(context.getApplicationContext()).setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        client.startConnection(this);
    }

    /** The product with this id, or null while the store has not listed it. */
    @Nullable
    public ProductInfo getProduct(String sku) {
        return products.get(sku);
    }

    /** True once a verified "noads" purchase is known; never without the store's verified answer. */
    public static boolean isNoAdsPurchased() {
        return false;
    }

    /** The price as the store formats it for the user. */
    public static String formatPrice(ProductInfo product) {
        return product.price;
    }

    /**
     * Starts the store's purchase flow for sku. Without a connected store or a listed product it
     * shows the store's answer and returns false.
     */
    public boolean purchase(Activity activity, String sku) {
        ProductInfo product = products.get(sku);
        BillingClient billing = client;
        if (billing == null || !billing.isReady() || product == null) {
            BillingResult result = lastResult;
            String reason = result != null ? result.getDebugMessage() : "not connected";
            Logger.warn("Purchase of {} refused: {}", sku, reason);
            Toast.makeText(activity, activity.getString(R.string.message_billing_unavailable, reason), Toast.LENGTH_LONG).show();
            return false;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product.details).build())).build();
        lastResult = billing.launchBillingFlow(activity, params);
        return lastResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult result) {
        lastResult = result;
        Logger.info("Billing setup: {} {}", result.getResponseCode(), result.getDebugMessage());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            EventBus.getDefault().post(new ProductsUpdatedEvent());
            return;
        }
        List<QueryProductDetailsParams.Product> query = new ArrayList<>();
        for (String sku : SKUS) {
            query.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku)
                    .setProductType(BillingClient.ProductType.INAPP).build());
        }
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(query).build(),
                (answer, details) -> {
                    for (ProductDetails detail : details) {
                        ProductDetails.OneTimePurchaseOfferDetails offer = detail.getOneTimePurchaseOfferDetails();
                        products.put(detail.getProductId(), new ProductInfo(detail.getProductId(),
                                offer != null ? offer.getFormattedPrice() : "", detail));
                    }
                    EventBus.getDefault().post(new ProductsUpdatedEvent());
                });
    }

    @Override
    public void onBillingServiceDisconnected() {
        Logger.info("Billing service disconnected");
    }

    /** The store's answer to a purchase: logged and shown; purchases are not applied (see class). */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> purchases) {
        lastResult = result;
        Logger.info("Purchase result: {} {}", result.getResponseCode(), result.getDebugMessage());
        EventBus.getDefault().post(new ProductsUpdatedEvent());
    }
}
