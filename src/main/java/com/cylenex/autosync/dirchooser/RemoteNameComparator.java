package com.cylenex.autosync.dirchooser;

import kotlin.jvm.functions.Function2;

/**
 * Two-argument function that compares two remote entry names, ignoring case.
 */
public final class RemoteNameComparator implements Function2<Object, Object, Object> {
   @Override
   public final Object invoke(Object first, Object second) {
       return String.valueOf(first).compareToIgnoreCase(String.valueOf(second));
   }
}
