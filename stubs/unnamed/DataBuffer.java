// Stand-in for the media player engine's parsable byte buffer: bytes up to a limit, read from a position.
package unnamed;

public final class DataBuffer {
    public byte[] data = ByteArrays.EMPTY;
    public int position;
    public int limit;

    public int bytesLeft() {
        return limit - position;
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void reset(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        position = 0;
    }
}
