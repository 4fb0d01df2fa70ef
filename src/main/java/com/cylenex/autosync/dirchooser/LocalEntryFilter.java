package com.cylenex.autosync.dirchooser;

import app.dropbox.LocalFile;
import app.dropbox.LocalFileFilter;

/**
 * File filter of the local listing: it accepts folders whose names do not start with a dot.
 */
public final class LocalEntryFilter implements LocalFileFilter {
   @Override
   public final boolean accept(LocalFile localFile) {
       return localFile.isDirectory() && !localFile.getName().startsWith(".");
   }
}
