package app.dropbox;

import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldRole;

public abstract class ScaffoldRoles {
    /**
     * Built once and shared, in the order Secondary, Primary, Tertiary.
     */
    public static final u44 DEFAULT_ROLES = new u44(ThreePaneScaffoldRole.Secondary, ThreePaneScaffoldRole.Primary, ThreePaneScaffoldRole.Tertiary);
}
