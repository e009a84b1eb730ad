// Stand-in for the media player engine's listener event: one callback, with its value, chosen by the variant.
package unnamed;

public final class ListenerEvent {
    public final Object value;
    public final byte variant;

    public ListenerEvent(Object value, byte variant) {
        this.value = value;
        this.variant = variant;
    }

    public void invoke(PlayerEventListener listener) {
        switch (variant) {
            case 0:
                listener.onPlaybackStateChanged((Integer) value);
                return;
            case 1:
                listener.onIsPlayingChanged((Boolean) value);
                return;
            case 2:
                listener.onTracksChanged((TrackGroups) value);
                return;
            case 3:
                // Reason 1: the source's timeline was updated.
                listener.onTimelineChanged((Timeline) value, 1);
                return;
            case 4:
                listener.onVideoSizeChanged((VideoSize) value);
                return;
            case 5:
                // Only onPlayerError is called here, while the engine calls onPlayerErrorChanged
                // with the same error as well.
                listener.onPlayerError((PlaybackException) value);
                return;
            case 8:
                listener.onAudioAttributesChanged((AudioAttributes) value);
                return;
        }
    }
}
