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

/**
 * One collector serves several flows. kind selects the branch in emit, and target is cast to the
 * type that branch expects, so a mismatched pair fails with ClassCastException.
 */
public final class SwitchingCollector implements FlowCollector {
    public final int kind;
    public final Object target;

    public SwitchingCollector(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        int i3 = this.kind;
        Object result = Unit.INSTANCE;
        Object obj2 = this.target;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (i3) {
            case 0: {
                Set set = (Set) obj;
                androidx.room.paging.CommonLimitOffsetImpl limitOffset = (androidx.room.paging.CommonLimitOffsetImpl) obj2;
                // When this flag is set, collection stops with CancellationException instead of
                // continuing.
                if (limitOffset.pagingSource.invalidateCallbackTracker.invalid) {
                    throw new CancellationException("PagingSource is invalid");
                }
                if (limitOffset.refreshComplete.get()) {
                    limitOffset.pagingSource.invalidate();
                }
                return result;
            }
            case 1: {
                CursorAnchorInfo info = (CursorAnchorInfo) obj;
                ((CursorAnchorInfoHandler) obj2).getClass();
                throw null;
            }
            case 2: {
                Unit unit = (Unit) obj;
                androidx.datastore.core.DataStoreImpl store = (androidx.datastore.core.DataStoreImpl) obj2;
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
                Object emitResult = ((ProducerScope) obj2).send(obj, continuation);
                // Passes suspension through; any completed result becomes Unit.INSTANCE.
                return emitResult == coroutineSingletons ? emitResult : result;
            }
            case 4: {
                Unit unit = (Unit) obj;
                ((SignalReceiver) obj2).onSignal(unit);
                return result;
            }
            case 5:
                if (((Interaction) obj) instanceof PressInteraction.Release) {
                    ((Function0) obj2).invoke();
                }
                return result;
            case 6: {
                Interaction interaction = (Interaction) obj;
                MutableIntState counter = (MutableIntState) obj2;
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
                Boolean bool = (Boolean) obj;
                // A null Boolean fails here, before the callback is invoked.
                bool.getClass();
                ((Function1) ((State) obj2).getValue()).invoke(bool);
                return result;
            }
            // Every kind above 7 falls through to this branch.
            default: {
                float floatValue = ((Number) obj).floatValue();
                ((FloatStateHolder) obj2).floatState.setFloatValue(floatValue);
                return result;
            }
        }
    }
}
