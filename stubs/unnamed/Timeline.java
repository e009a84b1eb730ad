// Stand-in for the media player engine's timeline: what loading a stream found out about it.
package unnamed;

import java.util.List;

public final class Timeline {
    // Player.TIME_UNSET while live.
    public final long durationMs;
    public final boolean live;
    public final List<MediaGroup> groups;

    public Timeline(long durationMs, boolean live, List<MediaGroup> groups) {
        this.durationMs = durationMs;
        this.live = live;
        this.groups = groups;
    }
}
