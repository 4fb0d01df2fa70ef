package app.dropbox;

/** A cloud account as the folder-pair editor sees it: RemoteAccount under its provider-neutral name. */
public interface CloudAccount {
    String getAccountId();

    String getAccountType();

    /** The provider's name ("Dropbox"), the same as {@link #getAccountType()}. */
    default String providerName() {
        return getAccountType();
    }
}
