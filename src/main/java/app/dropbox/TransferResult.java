package app.dropbox;

/** The state a transfer reports; code 0 means it was cancelled. */
public class TransferResult {
    public int code;
}
