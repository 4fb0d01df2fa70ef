package app.dropbox;

/** A buffer of size samples (SettingsHelper kind 24). */
public final class SampleBuffer {
    public final long[] samples;

    public SampleBuffer(int size) {
        this.samples = new long[size];
    }
}
