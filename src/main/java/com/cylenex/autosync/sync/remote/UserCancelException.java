package com.cylenex.autosync.sync.remote;

/**
 * The user cancelled the running sync. Unchecked, so it passes the I/O catch blocks of a
 * transfer and ends the run instead of being reported as a failed file.
 */
public class UserCancelException extends RuntimeException {
    public UserCancelException() {
        super("Cancelled by user");
    }
}
