package app.dropbox;

/** Packs a text unit: the unit type in the high 32 bits, the float value's bits in the low 32. */
public final class UnitFactory {
    private UnitFactory() {
    }

    public static long pack(long unitType, float value) {
        return unitType | (Float.floatToRawIntBits(value) & 0xFFFFFFFFL);
    }
}
