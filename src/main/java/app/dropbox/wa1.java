package app.dropbox;

import kotlin.jvm.functions.Function0;

/** Kotlin's Function0 under its obfuscated name at the call sites. */
public interface wa1 extends Function0 {
}
