package kotlinx.coroutines.flow;

/**
 * Stand-in for kotlinx.coroutines' flow type under the minified name "b0" that the first commit
 * uses (the hint flows of a pager); no kotlinx-coroutines artifact has a class of that name.
 */
public interface b0<T> extends Flow<T> {
}
