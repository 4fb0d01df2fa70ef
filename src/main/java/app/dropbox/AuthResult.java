package app.dropbox;

/** The tokens a Dropbox sign-in returned (the SDK's DbxCredential). */
public final class AuthResult {
    public final String accessToken;
    public final String refreshToken;
    public final String appKey;
    public final String appSecret;
    /** When the access token expires (ms since the epoch), null if unknown. */
    public final Long expiresAt;

    public AuthResult(String accessToken, String refreshToken, String appKey, String appSecret, Long expiresAt) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.expiresAt = expiresAt;
    }
}
