package app.dropbox;

/** The views of upgrade_fragment (kind 26): the root, which is also the content list. */
public final class BindingHolder {
    public final int kind;
    public final Object root;
    public final Object content;

    public BindingHolder(int kind, Object root, Object content) {
        this.kind = kind;
        this.root = root;
        this.content = content;
    }
}
