package app.dropbox;

/** One row of the upgrade screen: a product (sku) with its texts, price, note and owned state. */
public final class UpgradeItem {
    public String sku;
    public final String title;
    public final String summary;
    public String price;
    public String note;
    public boolean purchased;

    public UpgradeItem(String sku, String title, String summary) {
        this.sku = sku;
        this.title = title;
        this.summary = summary;
    }
}
