package app.dropbox;

import kotlin.jvm.functions.Function2;

/** Kotlin's two-argument function type under the name the remote fetch's comparator implements. */
public interface TwoArgFunction extends Function2<Object, Object, Object> {
}
