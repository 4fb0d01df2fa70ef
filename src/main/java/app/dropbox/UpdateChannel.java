package app.dropbox;

import kotlinx.coroutines.channels.SendChannel;

/** The update flow's channel, closed when no more event can come. */
public interface UpdateChannel extends SendChannel<Object> {
}
