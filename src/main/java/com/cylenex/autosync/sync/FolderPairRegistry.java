package com.cylenex.autosync.sync;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.dropbox.AppContext;

/**
 * The app's folder pairs, kept in the default preferences under {@link #PREF_SYNC_FOLDERS} as a
 * JSON array of the pairs' {@link FolderPair#key()} texts. One registry under the several names
 * its callers use (getFolderPairs, getAll, all, setAll, updateFolderPairs).
 */
public final class FolderPairRegistry {
    public static final String PREF_SYNC_FOLDERS = "PREF_SYNC_FOLDERS";

    private FolderPairRegistry() {
    }

    private static SharedPreferences prefs() {
        Context context = AppContext.get();
        if (context == null) {
            throw new IllegalStateException("AppContext is not set");
        }
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** A fresh copy of the stored pairs, in stored order. */
    @NonNull
    public static synchronized ArrayList<FolderPair> getFolderPairs() {
        ArrayList<FolderPair> result = new ArrayList<>();
        String json = prefs().getString(PREF_SYNC_FOLDERS, null);
        if (json == null) {
            return result;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                FolderPair pair = FolderPair.fromKey(array.getString(i));
                if (pair != null) {
                    result.add(pair);
                }
            }
        } catch (JSONException e) {
            // unreadable store: no pairs
        }
        return result;
    }

    /** Same as {@link #getFolderPairs()}. */
    @NonNull
    public static ArrayList<FolderPair> getAll() {
        return getFolderPairs();
    }

    /** Same as {@link #getFolderPairs()}. */
    @NonNull
    public static ArrayList<FolderPair> all() {
        return getFolderPairs();
    }

    /** Replaces all stored pairs with the given ones. */
    public static synchronized void setAll(@NonNull Collection<FolderPair> pairs) {
        JSONArray array = new JSONArray();
        for (FolderPair pair : pairs) {
            array.put(pair.key());
        }
        prefs().edit().putString(PREF_SYNC_FOLDERS, array.toString()).apply();
    }

    /**
     * Saves the given pairs: each replaces the stored pair with its id, or is added. Pairs not in
     * the list stay, so an empty list changes nothing.
     */
    public static synchronized void updateFolderPairs(@NonNull List<FolderPair> changed) {
        if (changed.isEmpty()) {
            return;
        }
        ArrayList<FolderPair> pairs = getFolderPairs();
        for (FolderPair pair : changed) {
            int index = indexOf(pairs, pair.id());
            if (index >= 0) {
                pairs.set(index, pair);
            } else {
                pairs.add(pair);
            }
        }
        setAll(pairs);
    }

    private static int indexOf(List<FolderPair> pairs, long id) {
        for (int i = 0; i < pairs.size(); i++) {
            if (pairs.get(i).id() == id) {
                return i;
            }
        }
        return -1;
    }

    /** The pairs of one account. */
    @NonNull
    public static ArrayList<FolderPair> forAccount(@Nullable String accountId) {
        ArrayList<FolderPair> result = new ArrayList<>();
        for (FolderPair pair : getFolderPairs()) {
            if (accountId != null && accountId.equals(pair.getAccountId())) {
                result.add(pair);
            }
        }
        return result;
    }

    /**
     * The pair a key describes: the stored pair with that exact key, else the pair read from the
     * key itself (an edited or new pair); null for a null or unreadable key.
     */
    @Nullable
    public static FolderPair findByKey(@Nullable String key) {
        if (key == null) {
            return null;
        }
        for (FolderPair pair : getFolderPairs()) {
            if (key.equals(pair.key())) {
                return pair;
            }
        }
        return FolderPair.fromKey(key);
    }
}
