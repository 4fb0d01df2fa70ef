package app.dropbox;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Job;

public final class DispatchAction implements Function0 {
    public final int $id;
    public final Job target;

    public DispatchAction(Job target, int id) {
        this.$id = id;
        this.target = target;
    }

    /**
     * Both id branches make the same call with null and return Unit.INSTANCE, so the id does not change
     * the outcome.
     */
    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.$id;
        Job job = this.target;
        switch (i) {
            case 0:
                job.cancel((CancellationException) null);
                return unit;
            default:
                job.cancel((CancellationException) null);
                return unit;
        }
    }
}
