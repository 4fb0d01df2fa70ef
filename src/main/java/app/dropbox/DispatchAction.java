package app.dropbox;

public final class DispatchAction implements wa1 {
    public final int $id;
    public final np1 target;

    public DispatchAction(np1 target, int id) {
        this.$id = id;
        this.target = target;
    }

    /**
     * Both id branches make the same call with null and return bf4.a, so the id does not change
     * the outcome.
     */
    @Override
    public final Object invoke() {
        bf4 unit = bf4.a;
        int i = this.$id;
        np1 job = this.target;
        switch (i) {
            case 0:
                ((kotlinx.coroutines.c) job).i(null);
                return unit;
            default:
                ((kotlinx.coroutines.c) job).i(null);
                return unit;
        }
    }
}
