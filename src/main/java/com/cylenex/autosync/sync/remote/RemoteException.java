package com.cylenex.autosync.sync.remote;

/**
 * A failure talking to the remote store. The sync stops the current pair on it; the subclass
 * {@link NonFatalRemoteException} only skips the current item.
 */
public class RemoteException extends Exception {
    public RemoteException(String message) {
        super(message);
    }

    public RemoteException(Throwable cause) {
        super(cause);
    }

    public RemoteException(String message, Throwable cause) {
        super(message, cause);
    }
}
