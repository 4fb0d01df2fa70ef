package app.dropbox;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Holds every argument so the y24.b call can be repeated with the same values.
 */
public final class ParamsInvoker implements Function2 {
    public final String title;
    public final fd2 textStyle;
    public final long valueF;
    public final long valueG;
    public final long valueP;
    public final long valueR;
    public final int valueS;
    public final boolean flagT;
    public final int valueU;
    public final int valueV;
    public final s34 valueW;
    public final int valueX;
    public final int valueY;
    public final int valueZ;

    public ParamsInvoker(String title, fd2 textStyle, long valueF, long valueG, long valueP, long valueR, int valueS, boolean flagT, int valueU, int valueV, s34 valueW, int valueX, int valueY, int valueZ) {
        this.title = title;
        this.textStyle = textStyle;
        this.valueF = valueF;
        this.valueG = valueG;
        this.valueP = valueP;
        this.valueR = valueR;
        this.valueS = valueS;
        this.flagT = flagT;
        this.valueU = valueU;
        this.valueV = valueV;
        this.valueW = valueW;
        this.valueX = valueX;
        this.valueY = valueY;
        this.valueZ = valueZ;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        h60 composer = (h60) obj;
        ((Integer) obj2).intValue();
        // The lowest bit of valueX is forced on before bo1.U, so 4 becomes 5 and 5 stays 5. valueY
        // is passed unchanged.
        int changed = bo1.U(this.valueX | 1);
        int changed1 = bo1.U(this.valueY);
        y24.b(this.title, this.textStyle, this.valueF, this.valueG, this.valueP, this.valueR, this.valueS, this.flagT, this.valueU, this.valueV, this.valueW, composer, changed, changed1, this.valueZ);
        return Unit.INSTANCE;
    }
}
