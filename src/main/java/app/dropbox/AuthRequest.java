package app.dropbox;

import com.dropbox.core.TokenAccessType;
import com.dropbox.core.android.AuthActivity;

import java.util.List;

/**
 * The parameters of one Dropbox sign-in (the SDK's AuthParameters), handed to the SDK's
 * AuthActivity before it is started.
 */
public final class AuthRequest {
    public final String appKey;
    /** Ids of accounts already signed in, which the user is not offered again. */
    public final List<String> alreadyAuthedUids;
    public final TokenAccessType tokenAccessType;
    public final ButtonState requestConfig;
    public final Scopes scopes;
    public final String sessionId;

    public AuthRequest(String appKey, List<String> alreadyAuthedUids, TokenAccessType tokenAccessType, ButtonState requestConfig, Scopes scopes, String sessionId) {
        this.appKey = appKey;
        this.alreadyAuthedUids = alreadyAuthedUids;
        this.tokenAccessType = tokenAccessType;
        this.requestConfig = requestConfig;
        this.scopes = scopes;
        this.sessionId = sessionId;
    }

    /** Gives these parameters to the AuthActivity that is started next (OAuth2 API, PKCE). */
    public void setAuthParams() {
        AuthActivity.Companion.setAuthParams$android_release(appKey, null, alreadyAuthedUids.toArray(new String[0]), sessionId, null, "1", tokenAccessType, requestConfig.config, null, scopes.scope, scopes.includeGrantedScopes);
    }
}
