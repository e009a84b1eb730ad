// Stand-in for the media player engine's tracks: the track groups of the loaded stream.
package unnamed;

import com.google.common.collect.ImmutableList;

public final class TrackGroups {
    public final ImmutableList groups;

    public TrackGroups(ImmutableList groups) {
        this.groups = groups;
    }
}
