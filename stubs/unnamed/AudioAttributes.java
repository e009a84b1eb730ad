// Stand-in for the media player engine's audio attributes; 0 is unknown content, 3 a movie.
package unnamed;

public final class AudioAttributes {
    public final int contentType;

    public AudioAttributes(int contentType) {
        this.contentType = contentType;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AudioAttributes && ((AudioAttributes) other).contentType == contentType;
    }

    @Override
    public int hashCode() {
        return contentType;
    }
}
