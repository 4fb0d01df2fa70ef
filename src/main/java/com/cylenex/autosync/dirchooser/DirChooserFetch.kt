package com.cylenex.autosync.dirchooser

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Lists [dir] through the chooser's fetchEntries in the view model's scope (so a rotation does
 * not cancel it). When it ends the progress footer goes; a listing of the folder still shown is
 * drawn from the cache, a failure shows the retry footer. It starts on Dispatchers.Main, not the
 * scope's Main.immediate, so it never runs inside this call: the caller's placeholder is drawn first.
 */
fun launchFetch(chooser: AbstractDirChooser, dir: String) {
    chooser.viewModel.viewModelScope.launch(Dispatchers.Main) {
        val result = chooser.fetchEntries(dir) ?: return@launch
        chooser.progressBar?.visibility = View.GONE
        if (result.dir != chooser.viewModel.currentDir) return@launch
        if (result.entries != null) {
            chooser.refreshListing(chooser.viewModel.currentDir)
        } else {
            chooser.errorView?.visibility = View.VISIBLE
        }
    }
}
