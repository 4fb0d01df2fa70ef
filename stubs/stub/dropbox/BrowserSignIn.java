package stub.dropbox;

import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the browser step of Dropbox's OAuth sign-in (the user approving the app on the
 * Dropbox web site). Given the authorize page that the SDK's AuthActivity opened, it returns what
 * the browser sends back to the app: the redirect db-&lt;app key&gt;://1/connect carrying an
 * authorization code and the request's state, as in the code flow with PKCE. Handed to
 * AuthActivity.onNewIntent, it lets the SDK's own code exchange the code at oauth2/token; with
 * {@link DropboxServer#AUTH_CODE} the stub server accepts it.
 */
public final class BrowserSignIn {
    private BrowserSignIn() {
    }

    /** The redirect after the user approved the app: a code the stub server accepts. */
    public static Intent approve(Intent authorizePage) {
        return redirect(authorizePage, DropboxServer.AUTH_CODE);
    }

    /** The redirect carrying {@code code} for the authorize page {@code authorizePage}. */
    public static Intent redirect(Intent authorizePage, String code) {
        Uri page = authorizePage.getData();
        Uri back = new Uri.Builder().scheme("db-" + page.getQueryParameter("k")).authority("1").path("/connect")
                .appendQueryParameter("oauth_token", "oauth2code:")
                .appendQueryParameter("oauth_token_secret", code)
                .appendQueryParameter("uid", "1")
                .appendQueryParameter("state", page.getQueryParameter("state"))
                .build();
        return new Intent(Intent.ACTION_VIEW, back);
    }
}
