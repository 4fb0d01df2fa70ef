package com.cylenex.autosync.sync.remote;

/**
 * The remote entry has no downloadable content (a cloud-only document), so the download skips
 * it quietly.
 */
public class SkipGoogleDocsRemoteException extends NonFatalRemoteException {
    public SkipGoogleDocsRemoteException(String message) {
        super(message);
    }
}
