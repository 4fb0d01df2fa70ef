package com.cylenex.autosync.dirchooser;

import app.dropbox.LocalFile;
import app.dropbox.LocalFileFilter;

/**
 * File filter that defers each entry's acceptance to the local listing fetch.
 */
public final class LocalEntryFilter implements LocalFileFilter {
   @Override
   public final boolean accept(LocalFile localFile) {
       return localFile.isDirectory() && !localFile.getName().startsWith(".");
   }
}
