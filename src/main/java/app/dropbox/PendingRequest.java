package app.dropbox;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;

/** A bring-into-view request waiting for its coroutine to be resumed or cancelled. */
public final class PendingRequest {
    public final CancellableContinuation<Unit> continuation;

    public PendingRequest(CancellableContinuation<Unit> continuation) {
        this.continuation = continuation;
    }
}
