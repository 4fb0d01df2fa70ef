package app.dropbox;

import kotlin.jvm.functions.Function2;

/** Kotlin's Function2 under its obfuscated name at the call sites. */
public interface kb1 extends Function2 {
}
