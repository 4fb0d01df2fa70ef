package com.cylenex.autosync.dirchooser;

import kotlin.jvm.functions.Function2;

/**
 * Two-argument function that compares two entry names ignoring case, as the remote fetch sorts them.
 */
public final class RemoteEntryFetcher implements Function2<Object, Object, Object> {
   @Override
   public final Object invoke(Object first, Object second) {
       return String.valueOf(first).compareToIgnoreCase(String.valueOf(second));
   }
}
