package app.dropbox;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

/** ViewModelProvider under the shape the folder chooser calls: get by class info and key. */
public final class ViewModelResolver {
    private final ViewModelProvider provider;

    public ViewModelResolver(ViewModelStore store, ViewModelProvider.Factory factory, CreationExtras extras) {
        provider = new ViewModelProvider(store, factory, extras);
    }

    /** The view model stored under the key, made by the factory on first use. */
    public <T extends ViewModel> T get(ClassInfo<T> type, String key) {
        return provider.get(key, type.type);
    }
}
