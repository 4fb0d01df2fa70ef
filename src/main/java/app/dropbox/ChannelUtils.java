package app.dropbox;

import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.SendChannel;

/** kotlinx channel sends from plain callbacks. */
public final class ChannelUtils {
    private ChannelUtils() {
    }

    /** Sends the element, blocking the caller while the channel is full. */
    public static void sendBlocking(SendChannel<Object> channel, Object element) {
        ChannelsKt.trySendBlocking(channel, element);
    }
}
