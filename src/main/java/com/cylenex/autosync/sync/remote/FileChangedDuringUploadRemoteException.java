package com.cylenex.autosync.sync.remote;

/** The local file changed while it was being uploaded, so the upload was given up. */
public class FileChangedDuringUploadRemoteException extends RemoteException {
    public FileChangedDuringUploadRemoteException(String message) {
        super(message);
    }
}
