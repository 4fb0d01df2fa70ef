package app.dropbox;

import kotlin.coroutines.Continuation;

/** Kotlin's Continuation under its obfuscated name at the call sites. */
public interface jb0 extends Continuation {
}
