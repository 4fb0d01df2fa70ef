package app.dropbox;

/** Stand-in for Compose's mutable int state (obfuscated name): v reads, w writes. */
public abstract class hu2 implements bg2 {
    public abstract int v();

    public abstract void w(int value);
}
