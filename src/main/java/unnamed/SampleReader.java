/*
 * Holds one reader's parsing state: a timestamp adjuster starting at offset zero, first and last
 * timestamps, a duration and a data buffer. Static helpers decode a big-endian int and the clock
 * reference of a pack header. writeBlankPayload empties the buffer and marks the end of input.
 */
package unnamed;

public final class SampleReader {
    public boolean endOfInput;
    public boolean flagged;
    public boolean dataWritten;
    public final byte variant;
    public final TimestampAdjuster timestampAdjuster;
    public long firstTimestamp;
    public long lastTimestamp;
    public long durationUs;
    public final DataBuffer dataBuffer;

    /**
     * Every variant starts from the same state: timestamps and duration unset and a fresh buffer.
     * Only the stored variant byte differs between variants.
     */
    public SampleReader(byte variant) {
        this.variant = variant;
        switch (variant) {
            case 1:
                timestampAdjuster = new TimestampAdjuster(0L);
                firstTimestamp = Player.TIME_UNSET;
                lastTimestamp = Player.TIME_UNSET;
                durationUs = Player.TIME_UNSET;
                dataBuffer = new DataBuffer();
                return;
            default:
                timestampAdjuster = new TimestampAdjuster(0L);
                firstTimestamp = Player.TIME_UNSET;
                lastTimestamp = Player.TIME_UNSET;
                durationUs = Player.TIME_UNSET;
                dataBuffer = new DataBuffer();
                return;
        }
    }

    // Big-endian 32-bit value at the given offset.
    public static int readInt(byte[] data, int offset) {
        // Masking each byte with 0xff stops sign extension. For the bytes 12 34 56 78 (hex), the
        // result is 0x12345678, and a leading byte of 0x80 still gives a negative int only through
        // bit 31.
        int high = (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8;
        return data[offset + 3] & 0xff | high;
    }

    // Reads the clock reference of a pack header at the current position without consuming it;
    // returns the unset value when no valid header is there.
    public static long readScrValue(DataBuffer buffer) {
        // The start position is saved so that it can be restored after the nine header bytes are
        // copied out. The caller's buffer therefore ends where it began.
        int position = buffer.position;
        if (buffer.bytesLeft() >= 9) {
            byte[] header = new byte[9];
            buffer.readBytes(header, 0, 9);
            buffer.setPosition(position);
            byte first = header[0];
            // Marker bits are checked in bytes 0, 2, 4, 5 and 8. Any mismatch, or fewer than nine
            // bytes left, yields the unset value.
            if ((first & 0xc4) == 68) {
                byte third = header[2];
                if ((third & 4) == 4) {
                    byte fifth = header[4];
                    if ((fifth & 4) == 4 && (header[5] & 1) == 1 && (header[8] & 3) == 3) {
                        // The 33-bit result is built from bit fields: byte 0 gives bits 30-32 and
                        // 28-29, byte 1 bits 20-27, byte 2 bits 15-19 and 13-14, byte 3 bits 5-12,
                        // and byte 4 bits 0-4.
                        long upper = (header[1] & 0xffL) << 20 | ((first & 3L) << 28 | (0x38L & first) >> 3 << 30);
                        return (third & 3L) << 13 | (upper | (third & 0xf8L) >> 3 << 15) | (header[3] & 0xffL) << 5
                                | (fifth & 0xf8L) >> 3;
                    }
                }
            }
        }
        return Player.TIME_UNSET;
    }

    public final void writeBlankPayload(Sink output) {
        DataBuffer buffer = this.dataBuffer;
        switch (variant) {
            case 0:
                {
                    byte[] empty = ByteArrays.EMPTY;
                    // Resetting to the shared empty array leaves no readable bytes. The sink's
                    // peek position is then reset as well, on every variant alike.
                    buffer.reset(empty, empty.length);
                    endOfInput = true;
                    output.resetPeekPosition();
                    return;
                }
            default:
                {
                    byte[] empty = ByteArrays.EMPTY;
                    buffer.reset(empty, empty.length);
                    endOfInput = true;
                    output.resetPeekPosition();
                    return;
                }
        }
    }
}
