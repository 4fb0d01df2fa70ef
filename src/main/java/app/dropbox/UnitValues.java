package app.dropbox;

/** Packed text-unit values. */
public final class UnitValues {
    /** No unit: type 0 and a NaN value. */
    public static final long UNSPECIFIED = UnitFactory.pack(0L, Float.NaN);

    private UnitValues() {
    }
}
