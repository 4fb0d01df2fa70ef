/*
 * Reacts to the account spinner of RemoteDirChooser by reading the chosen RemoteAccount from the
 * remote view model's accountAdapter. When its id differs from the active account, the listener
 * stores the new account, drops the listing state, cache, exclusions and entries, and lists the
 * root again. Choosing the account that is already active only sets the folder label's icon.
 */
package com.cylenex.autosync.dirchooser;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.cylenex.dropsync.R;

import java.util.HashMap;

import app.dropbox.Checks;
import app.dropbox.RemoteAccount;
import app.dropbox.Prefs;
import app.dropbox.Logger;

public final class RemoteAccountListener implements AdapterView.OnItemSelectedListener {
   /**
    * Chooser whose remoteViewModel and shared view model this listener reads and resets.
    */
   public final RemoteDirChooser remoteDirChooser;

   public RemoteAccountListener(RemoteDirChooser remoteDirChooser) {
      this.remoteDirChooser = remoteDirChooser;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      Logger.debug("RemoteDirChooser.account.onItemSelected: position={}", position);
      RemoteDirChooser chooser = this.remoteDirChooser;
      RemoteDirChooser.RemoteViewModel remoteModel = chooser.remoteViewModel;
      if (remoteModel == null) {
         Checks.throwUninitialized("remoteViewModel");
         throw null;
      } else {
         ArrayAdapter adapter = remoteModel.accountAdapter;
         if (adapter == null) {
            Checks.throwUninitialized("accountAdapter");
            throw null;
         } else {
            RemoteAccount account = (RemoteAccount)adapter.getItem(position);
            // A null item at the position leaves everything unchanged.
            if (account != null) {
               // Set on every non-null selection, even when the account does not change.
               Prefs.setStartDrawable(chooser.getBinding().currentDirText, R.drawable.ic_cloud_dropbox, 0);
               String accountId = account.getAccountId();
               remoteModel = chooser.remoteViewModel;
               if (remoteModel == null) {
                  Checks.throwUninitialized("remoteViewModel");
                  throw null;
               }

               // Switching to another account resets the cached listing
               if (!TextUtils.equals(accountId, remoteModel.getRemoteAccount().getAccountId())) {
                  remoteModel = chooser.remoteViewModel;
                  if (remoteModel == null) {
                     Checks.throwUninitialized("remoteViewModel");
                     throw null;
                  }

                  // The new account is stored first, then listingState, entriesCache and
                  // excludedPaths are dropped so no listing of the previous account is reused; the
                  // cache gets a fresh map instead of being cleared.
                  remoteModel.remoteAccount = account;
                  chooser.getViewModel().listingState = null;
                  chooser.getViewModel().entriesCache = new HashMap();
                  chooser.getViewModel().excludedPaths = null;
                  remoteModel = chooser.remoteViewModel;
                  if (remoteModel == null) {
                     Checks.throwUninitialized("remoteViewModel");
                     throw null;
                  }

                  remoteModel.setEntries(null);
                  // The old path may not apply to the new account, so the chooser goes back to the
                  // root and lists it.
                  chooser.getViewModel().currentDir = chooser.getRootDir();
                  chooser.refreshListing(chooser.getViewModel().currentDir);
               }
            }

         }
      }
   }

   @Override
   public final void onNothingSelected(AdapterView parent) {
      // Only logged; the clearing of a selection leaves the account and listing as they are.
      Logger.debug("RemoteDirChooser.account.onNothingSelected");
   }
}
