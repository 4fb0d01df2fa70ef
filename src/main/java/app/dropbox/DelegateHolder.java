package app.dropbox;

/** A callback object that forwards to target; kind tells what target holds. */
public class DelegateHolder {
    public final int kind;
    public Object target;

    public DelegateHolder(int kind, boolean unused) {
        this.kind = kind;
    }
}
