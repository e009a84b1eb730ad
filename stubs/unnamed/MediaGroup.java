// Stand-in for the media player engine's group of interchangeable formats of one stream (TrackGroup.mediaGroup).
package unnamed;

public final class MediaGroup {
    // 1 audio, 2 video, 3 text.
    public final int type;
    public final Format[] formats;

    public MediaGroup(int type, Format... formats) {
        this.type = type;
        this.formats = formats;
    }
}
