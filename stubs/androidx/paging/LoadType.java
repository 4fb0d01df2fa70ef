package androidx.paging;

/**
 * Stand-in for AndroidX Paging's LoadType (androidx.paging:paging-common), which is not on the
 * class path: the three kinds of page load.
 */
public enum LoadType {
    REFRESH,
    PREPEND,
    APPEND
}
