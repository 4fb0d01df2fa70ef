package app.dropbox;

import com.cylenex.autosync.app.BaseActivity;

/** The app's base activity under the name the account list uses. */
public abstract class ThemedActivity extends BaseActivity {
}
