package com.cylenex.autosync.sync;

/** What started a sync run: the user, the automatic schedule, or an instant upload. */
public enum SyncMode {
    MANUAL,
    AUTO,
    INSTANT
}
