package app.dropbox;

/**
 * Several names share one ss2 value, for example flagAA and flagAB, flagE and flagAC, or flagA,
 * flagAI and flagAJ. Such flags cannot be told apart by value. Each value is fixed once this class
 * is initialised.
 */
public abstract class FilterFlags {
    public static final long flagA = ss2.x;
    public static final long flagAA = ss2.J;
    public static final long flagAB = ss2.J;
    public static final long flagAC = ss2.I;
    public static final long flagAD = ss2.h;
    public static final long flagAE = ss2.O;
    public static final long flagAF = ss2.Q;
    public static final long flagAG = ss2.Q;
    public static final long flagAH = ss2.P;
    public static final long flagAI = ss2.x;
    public static final long flagAJ = ss2.x;
    public static final long flagAK = ss2.u;
    public static final long flagAL = ss2.t;
    public static final long flagAM = ss2.s;
    public static final long flagAN = ss2.w;
    public static final long flagAO = ss2.j;
    public static final long flagAP = ss2.r;
    public static final long flagAQ = ss2.C;
    public static final long flagAR = ss2.V;
    public static final long flagAS = ss2.X;
    public static final long flagAT = ss2.X;
    public static final long flagAU = ss2.W;
    public static final long flagB = ss2.e;
    public static final long flagC = ss2.g;
    public static final long flagD = ss2.v;
    public static final long flagE = ss2.I;
    public static final long flagF = ss2.m;
    public static final long flagG = ss2.i;
    public static final long flagH = ss2.b;
    public static final long flagI = ss2.a;
    public static final long flagJ = ss2.E;
    public static final long flagK = ss2.D;
    public static final long flagL = ss2.D;
    public static final long flagM = ss2.G;
    public static final long flagN = ss2.L;
    public static final long flagO = ss2.K;
    public static final long flagP = ss2.K;
    public static final long flagQ = ss2.N;
    public static final long flagR = ss2.i;
    public static final long flagS = ss2.y;
    public static final long flagT = ss2.S;
    public static final long flagU = ss2.R;
    public static final long flagV = ss2.R;
    public static final long flagW = ss2.U;
    public static final long flagX = ss2.z;
    public static final long flagY = ss2.B;
    public static final long flagZ = ss2.H;
}
