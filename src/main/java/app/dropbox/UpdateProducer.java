package app.dropbox;

import kotlinx.coroutines.channels.ProducerScope;

/** The coroutine producer the in-app update flow sends its UpdateEvents to. */
public interface UpdateProducer extends ProducerScope<Object> {
}
