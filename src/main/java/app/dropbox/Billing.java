package app.dropbox;

/** Holder of the app's one billing manager. */
public final class Billing {
    public static final BillingManager manager = new BillingManager();

    private Billing() {
    }
}
