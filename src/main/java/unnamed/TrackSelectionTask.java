package unnamed;

import java.util.List;

public final class TrackSelectionTask implements Runnable {
    public final WebPlayerBridge bridge;
    public final int type;
    public final String trackId;
    public final byte variant;

    public TrackSelectionTask(WebPlayerBridge bridge, int type, String trackId, byte variant) {
        this.bridge = bridge;
        this.type = type;
        this.trackId = trackId;
        this.variant = variant;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 1:
                // The id is an "index" from getTracks, which is the entry's place in trackList; an id
                // that names no entry changes nothing.
                List trackList = bridge.trackList;
                for (int i = 0; i < trackList.size(); i++) {
                    // The ids compare as strings, so "01" or " 1" matches no entry. Since each i
                    // differs, at most one entry is selected.
                    if (String.valueOf(i).equals(trackId)) {
                        TrackInfo info = (TrackInfo) trackList.get(i);
                        bridge.player.selectTrack(info.group, info.trackIndex);
                    }
                }
                return;
        }
    }
}
