package com.cylenex.autosync.sync;

import androidx.annotation.NonNull;

/**
 * How a folder pair moves files: both ways, one way, one way mirrored (the target follows the
 * source, deletions included) or one way followed by deleting the source.
 */
public enum SyncMethod {
    TWO_WAY,
    UPLOAD_ONLY,
    UPLOAD_MIRROR,
    UPLOAD_THEN_DELETE,
    DOWNLOAD_ONLY,
    DOWNLOAD_MIRROR,
    DOWNLOAD_THEN_DELETE;

    /** True for the methods that copy local files to the cloud. */
    public boolean canUpload() {
        return this == TWO_WAY || this == UPLOAD_ONLY || this == UPLOAD_MIRROR || this == UPLOAD_THEN_DELETE;
    }

    /** True for the methods that copy cloud files to the device. */
    public boolean canDownload() {
        return this == TWO_WAY || this == DOWNLOAD_ONLY || this == DOWNLOAD_MIRROR || this == DOWNLOAD_THEN_DELETE;
    }

    /**
     * Maps between a method and its position in the editor's spinner. The full list
     * ({@code displaySyncMethods}) has the enum order; the restricted list
     * ({@code displaySyncMethodsForUnwriteableFolder}) holds only the methods that never write or
     * delete local files.
     */
    public static final class Companion {
        private static final SyncMethod[] RESTRICTED = {UPLOAD_ONLY, UPLOAD_MIRROR};

        private Companion() {
        }

        private static SyncMethod[] list(boolean restricted) {
            return restricted ? RESTRICTED : values();
        }

        /** Position of the method in the list, 0 when it is not in it. */
        public static int displayIndex(SyncMethod method, boolean restricted) {
            SyncMethod[] list = list(restricted);
            for (int i = 0; i < list.length; i++) {
                if (list[i] == method) {
                    return i;
                }
            }
            return 0;
        }

        /** Method at the position, the list's first one when the position is out of range. */
        @NonNull
        public static SyncMethod fromDisplayIndex(int index, boolean restricted) {
            SyncMethod[] list = list(restricted);
            return index >= 0 && index < list.length ? list[index] : list[0];
        }
    }
}
