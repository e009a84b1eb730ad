package unnamed;

/**
 * One entry of the bridge's trackList: a track group and the track's index in it.
 */
public final class TrackInfo {
    public final TrackGroup group;
    /**
     * This is the track's index within group, passed unchanged to selectTrack.
     */
    public final Integer trackIndex;

    public TrackInfo(TrackGroup group, Integer trackIndex) {
        this.group = group;
        this.trackIndex = trackIndex;
    }
}
