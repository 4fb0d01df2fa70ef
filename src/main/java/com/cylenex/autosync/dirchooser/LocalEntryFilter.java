package com.cylenex.autosync.dirchooser;

import app.dropbox.LocalFile;
import app.dropbox.LocalFileFilter;

/**
 * File filter of the local listing fetch: folders only, hidden ones left out.
 */
public final class LocalEntryFilter implements LocalFileFilter {
   @Override
   public final boolean accept(LocalFile localFile) {
       return localFile.isDirectory() && !localFile.getName().startsWith(".");
   }
}
