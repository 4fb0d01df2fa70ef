package app.dropbox;

import com.dropbox.core.IncludeGrantedScopes;

/** The scopes a sign-in asks for beyond the app's own, and whether granted ones are included. */
public final class Scopes {
    /** No extra scope: the app key's scopes. */
    public static final Scopes EMPTY = new Scopes(null, null);

    /** Space-separated scopes, null for the app key's own. */
    public final String scope;
    public final IncludeGrantedScopes includeGrantedScopes;

    public Scopes(String scope, IncludeGrantedScopes includeGrantedScopes) {
        this.scope = scope;
        this.includeGrantedScopes = includeGrantedScopes;
    }
}
