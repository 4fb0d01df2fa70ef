package com.cylenex.autosync.dirchooser;

import kotlin.jvm.functions.Function2;

/**
 * Two-argument function that defers the comparison of two entries to the remote fetch's name
 * compare.
 */
public final class RemoteEntryFetcher implements Function2<Object, Object, Object> {
   @Override
   public final Object invoke(Object first, Object second) {
       return String.valueOf(first).compareToIgnoreCase(String.valueOf(second));
   }
}
