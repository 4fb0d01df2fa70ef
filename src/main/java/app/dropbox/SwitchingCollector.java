/*
 * FlowCollector that runs one of nine behaviours for each emitted value, chosen by the kind fixed
 * at construction. Each branch casts target and the value to the types it needs, so a kind paired
 * with the wrong target type fails with ClassCastException on the first emission. Branches 2 and 3
 * may suspend and then return COROUTINE_SUSPENDED; the others finish at once and return
 * Unit.INSTANCE unless they throw.
 */
package app.dropbox;

import android.view.inputmethod.CursorAnchorInfo;

import java.util.Set;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.flow.FlowCollector;

public final class SwitchingCollector implements FlowCollector {
    /**
     * Values 0 to 7 pick a dedicated branch; any other value, negative ones included, takes the
     * default float branch.
     */
    public final int kind;
    public final Object target;

    public SwitchingCollector(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        int kind = this.kind;
        Object result = Unit.INSTANCE;
        Object target = this.target;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (kind) {
            case 0: {
                Set set = (Set) value;
                androidx.room.paging.CommonLimitOffsetImpl limitOffset = (androidx.room.paging.CommonLimitOffsetImpl) target;
                // An already-invalid paging source ends collection by throwing
                // CancellationException rather than invalidating it again.
                if (limitOffset.pagingSource.invalidateCallbackTracker.invalid) {
                    throw new CancellationException("PagingSource is invalid");
                }
                // Until refreshComplete is true, emissions leave the paging source untouched.
                if (limitOffset.refreshComplete.get()) {
                    limitOffset.pagingSource.invalidate();
                }
                return result;
            }
            case 1: {
                CursorAnchorInfo info = (CursorAnchorInfo) value;
                ((CursorAnchorInfoHandler) target).getClass();
                throw null;
            }
            case 2: {
                Unit unit = (Unit) value;
                androidx.datastore.core.DataStoreImpl store = (androidx.datastore.core.DataStoreImpl) target;
                // Once the cache holds DataStoreFinalState, no further read is attempted and Unit
                // is returned.
                if (!(store.inMemoryCache.getCurrentState() instanceof DataStoreFinalState)) {
                    Object readResult = androidx.datastore.core.DataStoreImpl.readDataAndUpdateCache(store, true, continuation);
                    // The suspension marker is passed up so the caller suspends; any other read
                    // result is reported as Unit.INSTANCE.
                    if (readResult == coroutineSingletons) {
                        result = readResult;
                    }
                }
                return result;
            }
            case 3: {
                // Each value is sent into the producer's channel, and the send suspends while the
                // channel cannot accept it.
                Object emitResult = ((ProducerScope) target).send(value, continuation);
                // Passes suspension through; any completed result becomes Unit.INSTANCE.
                return emitResult == coroutineSingletons ? emitResult : result;
            }
            case 4: {
                Unit unit = (Unit) value;
                ((SignalReceiver) target).onSignal(unit);
                return result;
            }
            case 5:
                // Only a Release invokes the callback; Press, Cancel and every other interaction
                // are ignored.
                if (((Interaction) value) instanceof PressInteraction.Release) {
                    ((Function0) target).invoke();
                }
                return result;
            case 6: {
                Interaction interaction = (Interaction) value;
                MutableIntState counter = (MutableIntState) target;
                // Press and Focus increment the counter, while Release, Unfocus and Cancel decrement it. Other
                // interactions leave it unchanged.
                if (!(interaction instanceof PressInteraction.Press) && !(interaction instanceof FocusInteraction.Focus)) {
                    if (interaction instanceof PressInteraction.Release || interaction instanceof FocusInteraction.Unfocus || interaction instanceof PressInteraction.Cancel) {
                        SnapshotMutableIntStateImpl state = (SnapshotMutableIntStateImpl) counter;
                        state.setIntValue(state.getIntValue() - 1);
                    }
                } else {
                    SnapshotMutableIntStateImpl state = (SnapshotMutableIntStateImpl) counter;
                    state.setIntValue(state.getIntValue() + 1);
                }
                return result;
            }
            case 7: {
                Boolean bool = (Boolean) value;
                // getClass makes a null Boolean fail with NullPointerException before the callback
                // runs.
                bool.getClass();
                ((Function1) ((State) target).getValue()).invoke(bool);
                return result;
            }
            default: {
                // Any Number is accepted and narrowed with floatValue, so Integer 3 becomes 3.0f.
                float floatValue = ((Number) value).floatValue();
                ((FloatStateHolder) target).floatState.setFloatValue(floatValue);
                return result;
            }
        }
    }
}
