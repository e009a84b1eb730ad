// Stand-in for the media player engine's player: keeps the playback state, the position on SystemClock and the
// tracks, loads media on its playback thread (InternalPlayer) and tells its listeners each change. It decodes
// and shows nothing.
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.common.collect.ImmutableList;

public final class Player {
    public static final long TIME_UNSET = -9223372036854775807L;
    public final ListenerSet listeners = new ListenerSet();
    public final Thread applicationThread = Thread.currentThread();
    public final Handler applicationHandler = new Handler(Looper.myLooper());
    public final RenderersFactory renderersFactory;
    public final MediaSourceFactory mediaSourceFactory;
    public final InternalPlayer internalPlayer;
    public AudioAttributes audioAttributes = new AudioAttributes(0);
    public boolean released;
    public MediaItem mediaItem;
    public Timeline timeline;
    public TrackGroups tracks = new TrackGroups(ImmutableList.of());
    public Format videoFormat;
    public boolean audioSelected;
    public boolean textDisabled;
    // The track chosen for each type (1 audio, 2 video, 3 text), if any.
    public final TrackGroup[] chosenGroups = new TrackGroup[4];
    public final int[] chosenTracks = new int[4];
    // 1 idle, 2 buffering, 3 ready, 4 ended.
    public int playbackState = 1;
    public boolean playWhenReady;
    // The position at startRealtime, from where it runs on while playing.
    public long positionMs;
    public long startRealtime;
    // Each load gets a new id, so a result for a stopped or replaced item is dropped.
    public int loadId;
    private final Runnable end = () -> update(4, playWhenReady, getDuration());

    /**
     * The builder's buildCalled flag is left untouched here, whereas the engine's build() sets it
     * and refuses to build a second time.
     */
    public Player(PlayerBuilder builder) {
        renderersFactory = builder.renderersFactory;
        mediaSourceFactory = (MediaSourceFactory) builder.mediaSourceFactorySupplier.get();
        internalPlayer = new InternalPlayer(this);
    }

    public void verifyApplicationThread() {
        if (Thread.currentThread() != applicationThread) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    public void sendRendererMessage(int trackType, int messageType, Object payload) {
        internalPlayer.handler.handler.obtainMessage(14, trackType, messageType, payload).sendToTarget();
    }

    public void setMediaItem(MediaItem item) {
        mediaItem = item;
        timeline = null;
        tracks = new TrackGroups(ImmutableList.of());
        loadId++;
        update(1, playWhenReady, 0);
    }

    public void prepare() {
        if (playbackState == 1 && mediaItem != null && !released) {
            internalPlayer.handler.handler.obtainMessage(0, ++loadId, 0, mediaItem).sendToTarget();
            update(2, playWhenReady, position());
        }
    }

    public void play() {
        update(playbackState, true, position());
    }

    public void pause() {
        update(playbackState, false, position());
    }

    public void stop() {
        loadId++;
        update(1, playWhenReady, position());
    }

    public void seekTo(long positionMs) {
        // A seek from the ended state goes straight to ready in this stub, unlike the engine,
        // which passes through buffering first.
        update(playbackState == 4 ? 3 : playbackState, playWhenReady, positionMs);
    }

    public void seekToDefaultPosition() {
        seekTo(0);
    }

    /**
     * After release this stub keeps its playback state and its listeners, unlike the engine, which
     * moves to idle and sends no more events.
     */
    public void release() {
        released = true;
        loadId++;
        applicationHandler.removeCallbacks(end);
        internalPlayer.thread.quit();
    }

    public void selectTrack(TrackGroup group, int index) {
        chosenGroups[group.mediaGroup.type] = group;
        chosenTracks[group.mediaGroup.type] = index;
        selectTracks();
        listeners.flushEvents();
    }

    public void setTextDisabled(boolean disabled) {
        textDisabled = disabled;
        selectTracks();
        listeners.flushEvents();
    }

    public boolean isPlaying() {
        return playWhenReady && playbackState == 3;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public long getDuration() {
        return timeline == null ? TIME_UNSET : timeline.durationMs;
    }

    public boolean isLive() {
        return timeline != null && timeline.live;
    }

    public long getCurrentPosition() {
        // While an audio track is selected the audio output is the clock, and it runs behind by the set delay.
        long position = position();
        return audioSelected ? Math.max(0, position - renderersFactory.getAudioDelayUs() / 1000) : position;
    }

    private long position() {
        return positionMs + (isPlaying() ? SystemClock.elapsedRealtime() - startRealtime : 0);
    }

    // The playback thread's result, on the application thread: a Timeline, or the PlaybackException.
    void onLoaded(int id, Object result) {
        if (id != loadId) {
            return;
        }
        if (result instanceof PlaybackException) {
            queue(5, result);
            update(1, playWhenReady, position());
            return;
        }
        timeline = (Timeline) result;
        queue(3, timeline);
        Object[] groups = new Object[timeline.groups.size()];
        for (int g = 0; g < groups.length; g++) {
            TrackGroup group = new TrackGroup(timeline.groups.get(g));
            for (int i = 0; i < group.length; i++) {
                group.trackSupported[i] = renderersFactory.supportsFormat(group.mediaGroup.formats[i]);
            }
            groups[g] = group;
        }
        tracks = new TrackGroups(ImmutableList.copyOf(groups));
        selectTracks();
        // Once the playlist is read, the state jumps from buffering to ready without buffering any
        // media, unlike in the engine.
        update(3, playWhenReady, position());
    }

    // In each type the chosen track, else the first supported one; text only while not disabled.
    private void selectTracks() {
        Format oldVideoFormat = videoFormat;
        for (int type = 1; type <= 3; type++) {
            TrackGroup picked = null;
            int pickedIndex = 0;
            for (int g = 0; g < tracks.groups.size(); g++) {
                TrackGroup group = (TrackGroup) tracks.groups.get(g);
                if (group.mediaGroup.type != type) {
                    continue;
                }
                for (int i = 0; i < group.length; i++) {
                    group.trackSelected[i] = false;
                    boolean chosen = group == chosenGroups[type] && i == chosenTracks[type];
                    if (group.isSupported(i) && (picked == null || chosen)) {
                        picked = group;
                        pickedIndex = i;
                    }
                }
            }
            if (picked != null && (type != 3 || !textDisabled)) {
                picked.trackSelected[pickedIndex] = true;
            }
            if (type == 1) {
                audioSelected = picked != null;
            } else if (type == 2) {
                videoFormat = picked == null ? null : picked.mediaGroup.formats[pickedIndex];
            }
        }
        queue(2, tracks);
        if (videoFormat != oldVideoFormat) {
            queue(4, new VideoSize());
        }
    }

    // Applies a state at a position and tells the listeners what changed.
    private void update(int state, boolean play, long position) {
        boolean wasPlaying = isPlaying();
        int oldState = playbackState;
        positionMs = position;
        startRealtime = SystemClock.elapsedRealtime();
        playbackState = state;
        playWhenReady = play;
        applicationHandler.removeCallbacks(end);
        if (isPlaying() && getDuration() != TIME_UNSET) {
            applicationHandler.postDelayed(end, Math.max(0, getDuration() - position));
        }
        if (state != oldState) {
            queue(0, state);
        }
        if (isPlaying() != wasPlaying) {
            queue(1, isPlaying());
        }
        listeners.flushEvents();
    }

    private void queue(int variant, Object value) {
        listeners.queueEvent(variant, new ListenerEvent(value, (byte) variant));
    }
}
