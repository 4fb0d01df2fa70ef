package app.dropbox;

import kotlin.jvm.functions.Function1;

/** Kotlin's Function1 under its obfuscated name at the call sites. */
public interface za1 extends Function1 {
}
