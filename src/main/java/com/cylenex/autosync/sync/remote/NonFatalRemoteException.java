package com.cylenex.autosync.sync.remote;

/** A remote failure that affects one item only: the sync logs it and goes on with the next. */
public class NonFatalRemoteException extends RemoteException {
    public NonFatalRemoteException(String message) {
        super(message);
    }

    public NonFatalRemoteException(Throwable cause) {
        super(cause);
    }

    public NonFatalRemoteException(String message, Throwable cause) {
        super(message, cause);
    }
}
