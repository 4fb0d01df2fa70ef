package app.dropbox;

/** A tracked value range (SettingsHelper kind 24): size, low and high bound. */
public final class RangeTracker {
    public final int size;
    public final int low;
    public final int high;

    public RangeTracker(int size, int low, int high) {
        this.size = size;
        this.low = low;
        this.high = high;
    }
}
