// Stand-in for the media player engine's track group: a MediaGroup with what the player made of each track.
package unnamed;

public final class TrackGroup {
    public final MediaGroup mediaGroup;
    public final int length;
    public final boolean[] trackSupported;
    public final boolean[] trackSelected;

    public TrackGroup(MediaGroup mediaGroup) {
        this.mediaGroup = mediaGroup;
        length = mediaGroup.formats.length;
        trackSupported = new boolean[length];
        trackSelected = new boolean[length];
    }

    public boolean isSupported(int index) {
        return trackSupported[index];
    }
}
