package app.dropbox;

import kotlin.jvm.functions.Function1;

/** Kotlin's Function1 under the name {@link DispatchingListener} calls. */
public interface UnaryCallback extends Function1 {
}
