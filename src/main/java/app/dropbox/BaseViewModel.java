package app.dropbox;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/** The app's view model base: an AndroidViewModel, so the default factory builds it with the Application. */
public class BaseViewModel extends AndroidViewModel {
    public BaseViewModel(@NonNull Application app) {
        super(app);
    }
}
