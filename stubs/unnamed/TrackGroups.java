// Stand-in for the media player engine's tracks: the track groups of the loaded stream.
package unnamed;

public final class TrackGroups {
    public final ReadOnlyList groups;

    public TrackGroups(ReadOnlyList groups) {
        this.groups = groups;
    }
}
