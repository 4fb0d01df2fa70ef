package app.dropbox;

import com.android.billingclient.api.ProductDetails;

/** One in-app product as the store describes it: its id (sku), price text and store details. */
public final class ProductInfo {
    public final String sku;
    public final String price;
    public final ProductDetails details;

    public ProductInfo(String sku, String price, ProductDetails details) {
        this.sku = sku;
        this.price = price;
        this.details = details;
    }
}
