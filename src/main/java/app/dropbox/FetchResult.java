package app.dropbox;

import androidx.annotation.Nullable;

import java.util.List;

/** The outcome of one folder listing: the listed folder, its entries (null on failure) and the error text. */
public final class FetchResult {
    @Nullable public final String dir;
    @Nullable public final List<?> entries;
    @Nullable public final String error;

    public FetchResult(@Nullable String dir, @Nullable List<?> entries, @Nullable String error) {
        this.dir = dir;
        this.entries = entries;
        this.error = error;
    }
}
