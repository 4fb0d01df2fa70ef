package app.dropbox;

import android.content.Context;

import java.util.List;

/** A component androidx.startup's initializer (SettingsHelper kind 1) creates, after its dependencies. */
public interface ComponentInitializer {
    Object create(Context context);

    List<Class<?>> dependencies();
}
