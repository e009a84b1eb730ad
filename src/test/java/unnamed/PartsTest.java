/*
 * Tests SampleReader's byte readers and Failure's value methods on plain objects, without
 * Robolectric. packHeader puts two filler bytes before a pack header whose 33-bit clock is split
 * into groups of 3, 15 and 15 bits. Each group is followed by a set marker bit, in bit 2 of bytes
 * 2, 4 and 6.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** SampleReader and Failure, whose callers are outside these sources. */
public final class PartsTest {

    // A pack header after two other bytes, holding this 33-bit clock value between its marker bits.
    private static byte[] packHeader(long scr) {
        return new byte[] {7, 7, (byte) (0x44 | (scr >> 30 & 7) << 3 | (scr >> 28 & 3)), (byte) (scr >> 20),
                (byte) ((scr >> 15 & 0x1f) << 3 | 4 | (scr >> 13 & 3)), (byte) (scr >> 5), (byte) ((scr & 0x1f) << 3 | 4), 1, 0, 0, 3};
    }

    @Test
    public void readIntIsBigEndianWithoutSignExtension() {
        // Reading from offset 1 takes 0x80, 0x01, 0x02, 0xff, highest first; 0x80 and 0xff are
        // negative as Java bytes, so unmasked they would fill the higher bits with ones.
        assertEquals(0x800102ff, SampleReader.readInt(new byte[] {0, (byte) 0x80, 1, 2, (byte) 0xff}, 1));
    }

    @Test
    public void readScrValueReadsTheClockWithoutMovingThePosition() {
        DataBuffer buffer = new DataBuffer();
        byte[] header = packHeader(0x1d2c3b4a5L);
        buffer.reset(header, header.length);
        buffer.setPosition(2);
        assertEquals(0x1d2c3b4a5L, SampleReader.readScrValue(buffer));
        assertEquals(2, buffer.position);

        // Clearing the second marker bit is enough for the read to fail; the buffer holds this
        // same array, so no reset is needed.
        header[4] &= ~4;
        assertEquals(Player.TIME_UNSET, SampleReader.readScrValue(buffer));
        buffer.reset(packHeader(5), 10);
        buffer.setPosition(2);
        assertEquals(Player.TIME_UNSET, SampleReader.readScrValue(buffer));
        assertEquals(2, buffer.position);
    }

    @Test
    public void writeBlankPayloadEndsReadingAndResetsThePeek() {
        SampleReader reader = new SampleReader((byte) 0);
        reader.dataBuffer.reset(new byte[4], 4);
        int[] resets = {0};
        reader.writeBlankPayload(() -> resets[0]++);
        assertEquals(0, reader.dataBuffer.bytesLeft());
        assertTrue(reader.endOfInput);
        assertEquals(1, resets[0]);
    }

    @Test
    public void failuresFollowTheirCause() {
        Exception cause = new Exception("lost");
        assertEquals(new Failure(cause), new Failure(cause));
        assertEquals(cause.hashCode(), new Failure(cause).hashCode());
        assertNotEquals(new Failure(cause), new Failure(new Exception("lost")));
        assertEquals("Failure(java.lang.Exception: lost)", new Failure(cause).toString());
    }
}
