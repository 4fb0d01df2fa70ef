/*
 * Holds one shared ThreePaneScaffoldHorizontalOrder, built once from the Secondary, Primary and
 * Tertiary roles in that argument order.
 */
package app.dropbox;

import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldRole;

public abstract class ScaffoldRoles {
    public static final ThreePaneScaffoldHorizontalOrder DEFAULT_ROLES = new ThreePaneScaffoldHorizontalOrder(ThreePaneScaffoldRole.Secondary, ThreePaneScaffoldRole.Primary, ThreePaneScaffoldRole.Tertiary);
}
