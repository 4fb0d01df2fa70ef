package app.dropbox;

/** The account store's provider facts under the name the account list uses. */
public final class AccountManager {
    private AccountManager() {
    }

    /** True when accounts of more than one cloud can be added (see AccountList.isMultiProvider). */
    public static boolean hasMultipleAccounts() {
        return AccountList.isMultiProvider();
    }
}
