package app.dropbox;

/** Text-unit types (sp, em), kept in the high 32 bits of a packed text unit. */
public final class UnitTypes {
    private UnitTypes() {
    }

    /** Whether two unit types are the same. */
    public static boolean same(long a, long b) {
        return a == b;
    }
}
