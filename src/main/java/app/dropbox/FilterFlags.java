/*
 * Static table that gives each flag name a long copied from a PaletteTokens field; it has no
 * methods or logic.
 */
package app.dropbox;

/**
 * Several names share one PaletteTokens value, for example flagAA and flagAB, flagE and flagAC, or flagA,
 * flagAI and flagAJ. Such flags cannot be told apart by value. Each value is fixed once this class
 * is initialised.
 */
public abstract class FilterFlags {
    /**
     * Declarations run in name order: flagA, then flagAA to flagAU, then flagB to flagZ. Their
     * order says nothing about their values.
     */
    public static final long flagA = PaletteTokens.x;
    public static final long flagAA = PaletteTokens.J;
    public static final long flagAB = PaletteTokens.J;
    public static final long flagAC = PaletteTokens.I;
    public static final long flagAD = PaletteTokens.h;
    public static final long flagAE = PaletteTokens.O;
    /**
     * flagAF and flagAG both take PaletteTokens.Q.
     */
    public static final long flagAF = PaletteTokens.Q;
    public static final long flagAG = PaletteTokens.Q;
    public static final long flagAH = PaletteTokens.P;
    public static final long flagAI = PaletteTokens.x;
    public static final long flagAJ = PaletteTokens.x;
    public static final long flagAK = PaletteTokens.u;
    public static final long flagAL = PaletteTokens.t;
    public static final long flagAM = PaletteTokens.s;
    public static final long flagAN = PaletteTokens.w;
    public static final long flagAO = PaletteTokens.j;
    public static final long flagAP = PaletteTokens.r;
    public static final long flagAQ = PaletteTokens.C;
    public static final long flagAR = PaletteTokens.V;
    /**
     * flagAS and flagAT both take PaletteTokens.X.
     */
    public static final long flagAS = PaletteTokens.X;
    public static final long flagAT = PaletteTokens.X;
    public static final long flagAU = PaletteTokens.W;
    public static final long flagB = PaletteTokens.e;
    public static final long flagC = PaletteTokens.g;
    public static final long flagD = PaletteTokens.v;
    public static final long flagE = PaletteTokens.I;
    public static final long flagF = PaletteTokens.m;
    /**
     * flagG and flagR both take PaletteTokens.i.
     */
    public static final long flagG = PaletteTokens.i;
    public static final long flagH = PaletteTokens.b;
    public static final long flagI = PaletteTokens.a;
    public static final long flagJ = PaletteTokens.E;
    /**
     * flagK and flagL both take PaletteTokens.D.
     */
    public static final long flagK = PaletteTokens.D;
    public static final long flagL = PaletteTokens.D;
    public static final long flagM = PaletteTokens.G;
    public static final long flagN = PaletteTokens.L;
    /**
     * flagO and flagP both take PaletteTokens.K.
     */
    public static final long flagO = PaletteTokens.K;
    public static final long flagP = PaletteTokens.K;
    public static final long flagQ = PaletteTokens.N;
    public static final long flagR = PaletteTokens.i;
    public static final long flagS = PaletteTokens.y;
    public static final long flagT = PaletteTokens.S;
    /**
     * flagU and flagV both take PaletteTokens.R.
     */
    public static final long flagU = PaletteTokens.R;
    public static final long flagV = PaletteTokens.R;
    public static final long flagW = PaletteTokens.U;
    public static final long flagX = PaletteTokens.z;
    public static final long flagY = PaletteTokens.B;
    public static final long flagZ = PaletteTokens.H;
}
