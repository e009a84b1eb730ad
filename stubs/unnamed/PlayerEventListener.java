// Stand-in for the media player engine's listener: the callbacks that WebPlayerBridge implements.
package unnamed;

import java.util.List;

/**
 * Every callback is abstract in this stub, so an implementer must define each one; the engine's
 * listener gives each callback an empty default body.
 */
public interface PlayerEventListener {
    void onAudioAttributesChanged(AudioAttributes attributes);

    void onPlayerErrorChanged(PlaybackException error);

    void onPlayerError(PlaybackException error);

    void onMediaItemTransition(MediaItem mediaItem, int reason);

    void onPlaybackStateChanged(int playbackState);

    void onPlaybackSuppressionReasonChanged(int reason);

    void onIsLoadingChanged(boolean isLoading);

    void onShuffleModeEnabledChanged(boolean enabled);

    void onTracksChanged(TrackGroups trackGroups);

    void onDeviceInfoChanged(DeviceInfo deviceInfo);

    void onDeviceVolumeChanged(int volume, boolean muted);

    void onCueGroupChanged(CueGroup cueGroup);

    void onRenderedFirstFrame();

    void onSurfaceSizeChanged(int width, int height);

    void onSkipSilenceEnabledChanged(boolean enabled);

    void onIsPlayingChanged(boolean isPlaying);

    void onVideoSizeChanged(VideoSize videoSize);

    void onTimelineChanged(Timeline timeline, int reason);

    void onTrackSelectionParametersChanged(TrackSelectionParameters parameters);

    void onMetadata(Metadata metadata);

    void onAudioSessionIdChanged(int audioSessionId);

    void onPlayWhenReadyChanged(int reason, boolean playWhenReady);

    void onCues(List cues);

    void onMediaMetadataChanged(MediaMetadata metadata);

    void onAvailableCommandsChanged(PlayerCommands commands);

    void onPositionDiscontinuity(int reason, PositionInfo oldPosition, PositionInfo newPosition);

    void onPlaybackParametersChanged(PlaybackParameters parameters);

    void onRepeatModeChanged(int repeatMode);
}
