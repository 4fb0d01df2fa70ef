package app.dropbox;

import java.nio.ByteBuffer;

/** A FlatBuffers table of the emoji metadata: its buffer and position. */
public final class MetadataItem {
    public ByteBuffer buffer;
    public int position;

    /** Offset of the field at vtableOffset from the table start, 0 if the field is absent. */
    public int fieldOffset(int vtableOffset) {
        int vtable = position - buffer.getInt(position);
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}
