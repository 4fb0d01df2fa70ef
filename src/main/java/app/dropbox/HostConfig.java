package app.dropbox;

import com.dropbox.core.DbxHost;

/** The Dropbox hosts requests go to; DEFAULT is Dropbox's own (the requestor may redirect them). */
public final class HostConfig {
    public static final HostConfig DEFAULT = new HostConfig(DbxHost.DEFAULT);

    public final DbxHost host;

    private HostConfig(DbxHost host) {
        this.host = host;
    }
}
