/*
 * Holds one Dropbox account's identity, quota, namespace and OAuth token state, with the
 * Gson-mapped fields marked @Expose and @SerializedName. refreshAccountInfo reads the current
 * account and its space usage through the lazily created DropboxConnection, overwrites the cached
 * fields, persists them and posts an AccountUpdatedEvent on the default EventBus. The token
 * setters persist only once accountId is known, so tokens set before the first refresh stay in
 * memory until a later persist. clearCredentials drops tokens and quota but keeps identity and
 * namespace fields, and toString masks both tokens.
 */
package app.dropbox;

import android.content.Context;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.common.RootInfo;
import com.dropbox.core.v2.users.FullAccount;
import com.dropbox.core.v2.users.SpaceAllocation;
import com.dropbox.core.v2.users.SpaceUsage;
import com.cylenex.autosync.sync.remote.RemoteException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.greenrobot.eventbus.EventBus;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DropboxAccount extends RemoteAccount {
    @SerializedName("accountId") @Expose
    private String accountId;
    @SerializedName("userEmail") @Expose
    private String userEmail;
    @SerializedName("userName") @Expose
    private String userName;
    @SerializedName("totalQuota") @Expose
    private long totalQuota;
    @SerializedName("usedQuota") @Expose
    private long usedQuota;
    @SerializedName("rootNamespaceId") @Expose
    private String rootNamespaceId;
    @SerializedName("homeNamespaceId") @Expose
    private String homeNamespaceId;
    @SerializedName("homePath") @Expose
    private String homePath;

    /**
     * When reading, Gson accepts either the accessToken key or the alternate oauthToken key;
     * writing always uses accessToken.
     */
    @SerializedName(value = "accessToken", alternate = {"oauthToken"}) @Expose
    private String accessToken;
    /**
     * Zero means setAccessToken got no expiry; getValidRefreshToken uses that zero to withhold the
     * refresh token.
     */
    @SerializedName("accessTokenExpiresAt") @Expose
    private long accessTokenExpiresAt;
    @SerializedName("refreshToken") @Expose
    private String refreshToken;

    @SerializedName("accountType") @Expose
    private final String accountType;
    /**
     * Built on the first getClient call and reused afterwards.
     */
    public final Lazy<DropboxConnection> client;

    /**
     * Returns the refresh token only when an expiry time was recorded. For example, after
     * setAccessToken(token, null) the expiry is 0, so this returns null even if a refresh token is
     * stored.
     */
    public final String getValidRefreshToken() {
        if (this.accessTokenExpiresAt == 0L) {
            return null;
        }
        else {
            return this.refreshToken;
        }
    }

    public final String getRootNamespaceId() {
        return this.rootNamespaceId;
    }

    /**
     * True only when both ids are known and differ; a null on either side gives false.
     */
    public final boolean hasDifferentHomeNamespace() {
        return this.rootNamespaceId != null && this.homeNamespaceId != null && !this.rootNamespaceId.equals(this.homeNamespaceId);
    }

    public final void setAccessToken(final String accessToken, final Long l) {
        this.accessToken = accessToken;
        // A null expiry is stored as 0, which getValidRefreshToken treats as "no expiry".
        this.accessTokenExpiresAt = ((l != null) ? l : Long.valueOf(0L)).longValue();
        // Persisting needs an account id, which refreshAccountInfo sets; before that the token is
        // only kept in memory.
        if (getAccountId() != null) {
            this.persist();
        }
    }

    public final void setRefreshToken(final String refreshToken) {
        this.refreshToken = refreshToken;
        if (this.getAccountId() != null) {
            this.persist();
        }
    }

    @Override
    public final String getAccountId() {
        return this.accountId;
    }

    @Override
    public final String getAccountType() {
        return this.accountType;
    }

    @Override
    public final DropboxConnection getClient() {
        // LazyKt.lazy defaults to synchronized initialization, so concurrent first calls still
        // build a single DropboxConnection.
        return this.client.getValue();
    }

    @Override
    public final long getTotalQuota() {
        return this.totalQuota;
    }

    @Override
    public final long getUsedQuota() {
        return this.usedQuota;
    }

    @Override
    public final String getUserEmail() {
        return this.userEmail;
    }

    @Override
    public final String getUserName() {
        return this.userName;
    }

    @Override
    public final boolean hasAccessToken() {
        return this.accessToken != null;
    }

    @Override
    public final void clearCredentials() {
        // Only quota and token fields are reset, and nothing is persisted here, so a caller that
        // wants the cleared state stored must persist it.
        this.totalQuota = 0L;
        this.usedQuota = 0L;
        this.accessToken = null;
        this.accessTokenExpiresAt = 0L;
        this.refreshToken = null;
    }

    @Override
    public final SettingsHelper createListItem(final Context activity) {
        return new SettingsHelper(activity, this);
    }

    @Override
    public final void refreshAccountInfo() {
        // Single-element arrays serve as the varargs passed to Logger.debug.
        final Object[] spaceUsageArgs = new Object[1];
        final Object[] accountArgs = new Object[1];
        final DropboxConnection client = this.getClient();
        Logger.trace("DropboxConnection.getRawAccount");
        String rawAccountId;
        String displayName;
        String email;
        long allocated;
        long used;
        String homePath;
        String rootNamespaceId;
        String homeNamespaceId;
        try {
            // Two remote calls are made, the current account first and then space usage; either
            // can throw DbxException.
            final FullAccount account = client.getClient().users().getCurrentAccount();
            accountArgs[0] = account;
            Logger.debug("FullAccount: {}", accountArgs);
            rawAccountId = account.getAccountId();
            displayName = account.getName().getDisplayName();
            email = account.getEmail();
            final SpaceUsage spaceUsage = client.getClient().users().getSpaceUsage();
            spaceUsageArgs[0] = spaceUsage;
            Logger.debug("SpaceUsage: {}", spaceUsageArgs);
            final SpaceAllocation allocation = spaceUsage.getAllocation();
            final SpaceAllocation.Tag tag = allocation.tag();
            // Individual and team allocations each report their allocated size. The inner tag
            // checks repeat the outer comparison, so they pass whenever their branch is taken.
            if (tag == SpaceAllocation.Tag.INDIVIDUAL) {
                if (tag != SpaceAllocation.Tag.INDIVIDUAL) {
                    throw new IllegalStateException("Invalid tag: required Tag.INDIVIDUAL, but was Tag."
                            + allocation.tag().name());
                }
                allocated = allocation.getIndividualValue().getAllocated();
            } else if (tag == SpaceAllocation.Tag.TEAM) {
                if (tag != SpaceAllocation.Tag.TEAM) {
                    throw new IllegalStateException("Invalid tag: required Tag.TEAM, but was Tag."
                            + allocation.tag().name());
                }
                allocated = allocation.getTeamValue().getAllocated();
            } else {
                // Any other allocation tag leaves the total quota at 0.
                allocated = 0L;
            }
            used = spaceUsage.getUsed();
            final RootInfo rootInfo = account.getRootInfo();
            homePath = client.getHomePath();
            rootNamespaceId = rootInfo.getRootNamespaceId();
            homeNamespaceId = rootInfo.getHomeNamespaceId();
        }
        catch (DbxException cause) {
            // The DbxException is wrapped in RemoteException and rethrown unchecked. All field
            // assignments come after the try, so a failed call leaves the cached account
            // untouched.
            throw sneakyThrow(new RemoteException(cause));
        }
        // With several providers the id gets a provider prefix, so a raw id "X" becomes
        // "Dropbox:X"; otherwise the raw id is kept.
        this.accountId = (AccountList.isMultiProvider() ? "Dropbox:" : "").concat(rawAccountId);
        this.userEmail = email;
        this.userName = displayName;
        this.totalQuota = allocated;
        this.usedQuota = used;
        this.rootNamespaceId = rootNamespaceId;
        this.homeNamespaceId = homeNamespaceId;
        this.homePath = homePath;
        // The new state is persisted first, and the event carrying this account is posted
        // afterwards.
        this.persist();
        EventBus.getDefault().post(new AccountUpdatedEvent(this));
    }

    @Override
    public String toString() {
        final String accountType = this.accountType;
        final String accountId = this.accountId;
        final String userEmail = this.userEmail;
        final String userName = this.userName;
        final long totalQuota = this.totalQuota;
        final long usedQuota = this.usedQuota;
        final String rootNamespaceId = this.rootNamespaceId;
        final String homeNamespaceId = this.homeNamespaceId;
        final String homePath = this.homePath;
        final String accessToken = this.accessToken;
        String redactedAccessToken;
        // Tokens are never printed: each shows as null when absent and as "[redacted]" when
        // present.
        if (accessToken == null) {
            redactedAccessToken = null;
        }
        else {
            redactedAccessToken = "[redacted]";
        }
        final long accessTokenExpiresAt = this.accessTokenExpiresAt;
        final String refreshToken = this.refreshToken;
        String redactedRefreshToken;
        if (refreshToken == null) {
            redactedRefreshToken = null;
        }
        else {
            redactedRefreshToken = "[redacted]";
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("DropboxAccount{accountType='");
        sb.append(accountType);
        sb.append("', accountId='");
        sb.append(accountId);
        sb.append("', userEmail='");
        sb.append(userEmail);
        sb.append("', userName='");
        sb.append(userName);
        sb.append("', totalQuota=");
        sb.append(totalQuota);
        sb.append(", usedQuota=");
        sb.append(usedQuota);
        sb.append(", rootNamespaceId='");
        sb.append(rootNamespaceId);
        sb.append("', homeNamespaceId='");
        sb.append(homeNamespaceId);
        sb.append("', homePath='");
        sb.append(homePath);
        sb.append("', accessToken='");
        sb.append(redactedAccessToken);
        sb.append(", accessTokenExpiredAt='");
        sb.append(accessTokenExpiresAt);
        sb.append(", refreshToken='");
        sb.append(redactedRefreshToken);
        sb.append("}");
        return sb.toString();
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final long getAccessTokenExpiresAt() {
        return this.accessTokenExpiresAt;
    }

    public final String getHomePath() {
        return this.homePath;
    }

    public DropboxAccount() {
        // accountType is fixed here, so every instance reports "Dropbox".
        this.accountType = "Dropbox";
        // client is a Lazy, resolved through getValue() in getClient().
        this.client = LazyKt.lazy(() -> new DropboxConnection(this));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At call sites T is inferred as an unchecked type, so the original checked exception
        // propagates unchanged; the method never returns, and its RuntimeException return type
        // only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
