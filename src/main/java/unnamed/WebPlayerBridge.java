/*
 * Connects JavaScript in a WebView to a native player shown in a PlayerView. Calls from the page
 * arrive through the JavascriptInterface methods, which post small task objects to a main-looper
 * Handler instead of touching the player directly. Player callbacks flow the other way: they
 * refresh volatile snapshot fields (state, duration, track JSON) that the page reads synchronously
 * through getters, and they push events by evaluating a call to window.__androidPlayer. Source
 * errors are retried a few times before they are reported, and video with no decodable track
 * pauses playback and raises an error event.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.benediktjordan.iptvplayer.tv.MainActivity;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableListIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WebPlayerBridge implements PlayerEventListener {
    public final MainActivity activity;
    public final PlayerView playerView;
    public final WebView webView;
    public final Handler handler;
    public final Player player;

    /**
     * Volatile because the JavascriptInterface getters run on a WebView background thread while
     * player callbacks write it. It holds one of NONE, PLAYING, PAUSED, IDLE or READY, as set by
     * updateState.
     */
    public volatile String state = "NONE";
    public volatile double duration;
    /**
     * JSON array text rebuilt by collectTracks. Each entry's index is the position of the matching
     * TrackInfo in trackList, so the two must be replaced together.
     */
    public volatile String tracks = "[]";
    public List trackList = EmptyList.INSTANCE;
    /**
     * Audio delay in microseconds, written straight from the page by setAudioDelay rather than
     * through the handler.
     */
    public volatile long audioDelayUs;
    public boolean prepared;
    public boolean textEnabled;
    /**
     * Ensures that the prepared event reaches the page only once, the first time the player
     * reports the ready state.
     */
    public boolean preparedNotified;
    /**
     * Counts automatic retries after recoverable errors. It is reset to zero whenever playback
     * becomes ready, so every good recovery restores the full budget.
     */
    public int retryCount;
    public float videoFrameRate;
    public boolean destroyed;

    public WebPlayerBridge(MainActivity activity, PlayerView playerView, WebView webView, String userAgent) {
        this.activity = activity;
        this.playerView = playerView;
        this.webView = webView;
        // Player work from the page is posted here so that it runs on the main thread in the order
        // the page called.
        handler = new Handler(Looper.getMainLooper());

        PollingTask poller = new PollingTask(this, (byte) 2);

        HttpDataSourceFactory httpSource = new HttpDataSourceFactory();
        httpSource.userAgent = userAgent;
        httpSource.allowCrossProtocolRedirects = true;
        // Timeouts in milliseconds: 15 s to connect and 20 s to read. Redirects that switch
        // protocol are followed.
        httpSource.connectTimeoutMs = 15000;
        httpSource.readTimeoutMs = 20000;

        RenderersFactory renderers = new RenderersFactory(this, activity);
        renderers.enableDecoderFallback = true;

        PlayerBuilder builder = new PlayerBuilder(activity, renderers);
        DataSourceFactory dataSourceFactory = new DataSourceFactory(activity, httpSource);
        ExtractorsFactory extractorsFactory = new ExtractorsFactory();
        MediaSourceFactory mediaSourceFactory = new MediaSourceFactory(dataSourceFactory, extractorsFactory);
        // The builder may only be configured before build. checkState rejects a builder that is
        // already used, and buildCalled is set just before the player consumes it.
        Util.checkState(!builder.buildCalled);
        builder.mediaSourceFactorySupplier = new ObjectSupplier(mediaSourceFactory, (byte) 2);
        Util.checkState(!builder.buildCalled);
        builder.buildCalled = true;
        player = new Player(builder);

        AudioAttributes newAttributes = new AudioAttributes(3);
        ListenerSet listeners = player.listeners;
        player.verifyApplicationThread();
        if (!player.released) {
            // The new attributes are applied only when they differ from the current ones. They are
            // then stored, sent to the renderers and queued as listener event 20.
            if (!Objects.equals(player.audioAttributes, newAttributes)) {
                player.audioAttributes = newAttributes;
                player.sendRendererMessage(1, 3, newAttributes);
                listeners.queueEvent(20, new ListenerEvent(newAttributes, (byte) 8));
            }
            // Hand the audio attributes over to the playback thread.
            final InternalPlayer internal = player.internalPlayer;
            AudioAttributes attributes = player.audioAttributes;
            HandlerWrapper handlerWrapper = internal.handler;
            MessageHolder message = HandlerWrapper.obtainMessageHolder();
            message.message = handlerWrapper.handler.obtainMessage(31, 1, 0, attributes);
            message.sendToTarget();
            // The listener set is flushed before the bridge adds itself, so the bridge is not yet
            // among its listeners at this point.
            listeners.flushEvents();
        }
        // Registration, view attachment and the first poll happen only after the player is fully
        // set up. The poller is posted last.
        player.listeners.add(this);
        playerView.setPlayer(player);
        handler.post(poller);
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes attributes) {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        handleError(error);
    }

    // Source errors and falling behind the live window are retried up to three times with a growing delay.
    private void handleError(PlaybackException error) {
        int errorCode = error.errorCode;
        // Codes 2000-2999 are the IO errors named below, and 1002 is falling behind the live
        // window. Retries happen only once the bridge is prepared. For example, the first IO
        // failure schedules a retry after 1000 ms, the second after 2000 ms and the third after
        // 3000 ms; the fourth falls through and is reported.
        boolean ioError = errorCode >= 2000 && errorCode < 3000;
        boolean recoverableBehindWindow = errorCode == 1002;
        if (prepared && (ioError || recoverableBehindWindow)) {
            if (retryCount < 3) {
                retryCount++;
                // The retry task receives the behind-window flag and runs later on the main
                // handler. No error event is sent for a scheduled retry.
                FlagTask retry = new FlagTask(this, recoverableBehindWindow, (byte) 0);
                handler.postDelayed(retry, retryCount * 1000L);
                return;
            }
        }
        String name;
        // The name is picked by a cascade of switches. The first switch assigns a fallback to any
        // code it doesn't list, and later switches overwrite that for their own ranges. For
        // example, 2001 first gets "invalid error code" and then CONNECTION_FAILED, 3000 keeps
        // "invalid error code", and codes of 1000000 or more are labelled custom.
        switch (errorCode) {
            case -110:
                name = "ERROR_CODE_CONTENT_ALREADY_PLAYING";
                break;
            default:
                name = errorCode >= 1000000 ? "custom error code" : "invalid error code";
                break;
            case -109:
                name = "ERROR_CODE_END_OF_PLAYLIST";
                break;
            case -108:
                name = "ERROR_CODE_SETUP_REQUIRED";
                break;
            case -107:
                name = "ERROR_CODE_SKIP_LIMIT_REACHED";
                break;
            case -106:
                name = "ERROR_CODE_NOT_AVAILABLE_IN_REGION";
                break;
            case -105:
                name = "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED";
                break;
            case -104:
                name = "ERROR_CODE_CONCURRENT_STREAM_LIMIT";
                break;
            case -103:
                name = "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED";
                break;
            case -102:
                name = "ERROR_CODE_AUTHENTICATION_EXPIRED";
                break;
            case -100:
                name = "ERROR_CODE_DISCONNECTED";
                break;
            case -6:
                name = "ERROR_CODE_NOT_SUPPORTED";
                break;
            case -4:
                name = "ERROR_CODE_PERMISSION_DENIED";
                break;
            case -3:
                name = "ERROR_CODE_BAD_VALUE";
                break;
            case -2:
                name = "ERROR_CODE_INVALID_STATE";
                break;
            case 1000:
                name = "ERROR_CODE_UNSPECIFIED";
                break;
            case 1001:
                name = "ERROR_CODE_REMOTE_ERROR";
                break;
            case 1002:
                name = "ERROR_CODE_BEHIND_LIVE_WINDOW";
                break;
            case 1003:
                name = "ERROR_CODE_TIMEOUT";
                break;
            case 1004:
                name = "ERROR_CODE_FAILED_RUNTIME_CHECK";
                break;
        }
        switch (errorCode) {
            case 2000:
                name = "ERROR_CODE_IO_UNSPECIFIED";
                break;
            case 2001:
                name = "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED";
                break;
            case 2002:
                name = "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT";
                break;
            case 2003:
                name = "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE";
                break;
            case 2004:
                name = "ERROR_CODE_IO_BAD_HTTP_STATUS";
                break;
            case 2005:
                name = "ERROR_CODE_IO_FILE_NOT_FOUND";
                break;
            case 2006:
                name = "ERROR_CODE_IO_NO_PERMISSION";
                break;
            case 2007:
                name = "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED";
                break;
            case 2008:
                name = "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE";
                break;
            default:
                break;
        }
        switch (errorCode) {
            case 3001:
                name = "ERROR_CODE_PARSING_CONTAINER_MALFORMED";
                break;
            case 3002:
                name = "ERROR_CODE_PARSING_MANIFEST_MALFORMED";
                break;
            case 3003:
                name = "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED";
                break;
            case 3004:
                name = "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED";
                break;
            default:
                break;
        }
        switch (errorCode) {
            case 4001:
                name = "ERROR_CODE_DECODER_INIT_FAILED";
                break;
            case 4002:
                name = "ERROR_CODE_DECODER_QUERY_FAILED";
                break;
            case 4003:
                name = "ERROR_CODE_DECODING_FAILED";
                break;
            case 4004:
                name = "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES";
                break;
            case 4005:
                name = "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED";
                break;
            case 4006:
                name = "ERROR_CODE_DECODING_RESOURCES_RECLAIMED";
                break;
            default:
                break;
        }
        switch (errorCode) {
            case 5001:
                name = "ERROR_CODE_AUDIO_TRACK_INIT_FAILED";
                break;
            case 5002:
                name = "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED";
                break;
            case 5003:
                name = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED";
                break;
            case 5004:
                name = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED";
                break;
            default:
                break;
        }
        switch (errorCode) {
            case 6000:
                name = "ERROR_CODE_DRM_UNSPECIFIED";
                break;
            case 6001:
                name = "ERROR_CODE_DRM_SCHEME_UNSUPPORTED";
                break;
            case 6002:
                name = "ERROR_CODE_DRM_PROVISIONING_FAILED";
                break;
            case 6003:
                name = "ERROR_CODE_DRM_CONTENT_ERROR";
                break;
            case 6004:
                name = "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED";
                break;
            case 6005:
                name = "ERROR_CODE_DRM_DISALLOWED_OPERATION";
                break;
            case 6006:
                name = "ERROR_CODE_DRM_SYSTEM_ERROR";
                break;
            case 6007:
                name = "ERROR_CODE_DRM_DEVICE_REVOKED";
                break;
            case 6008:
                name = "ERROR_CODE_DRM_LICENSE_EXPIRED";
                break;
            default:
                break;
        }
        switch (errorCode) {
            case 7001:
                name = "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED";
                break;
            case 7000:
                name = "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED";
                break;
            default:
                break;
        }
        // JSONObject.quote turns the name into a JavaScript string literal, because sendEvent
        // inserts its payload unescaped.
        sendEvent(JSONObject.quote(name), "error");
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        String msg = null;
        switch (playbackState) {
            case 2:
                msg = "bufferingstart";
                break;
            case 3:
                // On ready, the retry budget is restored and the duration is refreshed before the
                // prepared event, so the page can read getDuration as soon as that event arrives.
                // The prepared event is sent before bufferingcomplete.
                retryCount = 0;
                updateDuration();
                if (!preparedNotified) {
                    preparedNotified = true;
                    sendEvent(null, "prepared");
                }
                msg = "bufferingcomplete";
                break;
            case 4:
                msg = "completed";
                break;
            default:
                break;
        }
        if (msg != null) {
            sendEvent(null, msg);
        }
        // The state is refreshed for every playback state, including those that send no event.
        updateState();
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean enabled) {
    }

    @Override
    public final void onTracksChanged(TrackGroups trackGroups) {
        // The track JSON and the frame rate are refreshed before the support check, so they stay
        // current even when unsupported video stops the method early.
        collectTracks(trackGroups);
        updateFrameRate();
        ImmutableList groups = trackGroups.groups;
        ArrayList videoGroups = new ArrayList<>();
        int groupCount = groups.size();
        int index = 0;
        while (index < groupCount) {
            Object candidate = groups.get(index);
            index++;
            // Type 2 marks video groups, which are gathered for the support check.
            if (((TrackGroup) candidate).mediaGroup.type == 2) {
                videoGroups.add(candidate);
            }
        }
        // Report an error when there are video tracks but none of them can be decoded.
        supportCheck:
        {
            // Walks each video group's track indices and skips groups with no tracks. The first
            // supported track in any group breaks out of supportCheck and avoids the error. For
            // example, with one empty group and a second group whose track 1 is supported, the
            // check passes. Only when no video group has a supported track does the code pause and
            // report.
            if (!videoGroups.isEmpty()) {
                int videoCount = videoGroups.size();
                int videoIndex = 0;
                nextGroup:
                while (videoIndex < videoCount) {
                    TrackGroup group = (TrackGroup) videoGroups.get(videoIndex);
                    videoIndex++;
                    IntRange indices = Util.until(0, group.length);
                    if ((Object) indices instanceof Collection && ((Collection) (Object) indices).isEmpty()) {
                        continue;
                    }
                    IntRangeIterator rangeIterator = indices.iterator();
                    do {
                        if (!rangeIterator.hasMore) {
                            continue nextGroup;
                        }
                    } while (!group.isSupported(rangeIterator.nextInt()));
                    break supportCheck;
                }
                // The error text uses the first format of the first video group. With mime
                // video/hevc and null codecs, the text is "VIDEO_UNSUPPORTED video/hevc " with a
                // trailing space.
                Format format = ((TrackGroup) videoGroups.get(0)).mediaGroup.formats[0];
                player.pause();
                String mime = format.sampleMimeType;
                final String codecs = format.codecs;
                sendEvent(JSONObject.quote("VIDEO_UNSUPPORTED "
                        + mime
                        + " "
                        + (codecs == null ? "" : codecs)), "error");
                return;
            }
        }
        TrackGroup selectedGroup = null;
        findSelected:
        for (int i = 0; i < groupCount; i++) {
            TrackGroup group = (TrackGroup) groups.get(i);
            if (group.mediaGroup.type == 2) {
                boolean[] trackSelected = group.trackSelected;
                for (int j = 0; j < trackSelected.length; j++) {
                    if (trackSelected[j]) {
                        selectedGroup = group;
                        break findSelected;
                    }
                }
            }
        }
        if (selectedGroup != null) {
            Integer selectedIndex = null;
            IntRangeIterator rangeIterator = Util.until(0, selectedGroup.length).iterator();
            while (rangeIterator.hasMore) {
                Integer value = rangeIterator.next();
                if (selectedGroup.trackSelected[value]) {
                    selectedIndex = value;
                    break;
                }
            }
            if (selectedIndex != null) {
                int bitrate = selectedGroup.mediaGroup.formats[selectedIndex].bitrate;
            }
        }
    }

    /**
     * Rebuilds trackList and the track JSON from the current groups. Only supported audio (type 1)
     * and text (type 3) tracks are listed, and every other group type is skipped.
     */
    public final void collectTracks(TrackGroups trackGroups) {
        try {
            final ArrayList newTrackList = new ArrayList<>();
            final JSONArray tracksArr = new JSONArray();
            UnmodifiableListIterator iter = trackGroups.groups.listIterator(0);
            while (iter.hasNext()) {
                final TrackGroup group = (TrackGroup) iter.next();
                int groupType = group.mediaGroup.type;
                String type;
                if (groupType == 1) {
                    type = "AUDIO";
                } else if (groupType == 3) {
                    type = "TEXT";
                } else {
                    continue;
                }
                int trackCount = group.length;
                for (int i = 0; i < trackCount; i++) {
                    // Unsupported tracks get no entry, so the JSON indices count supported tracks
                    // only. An audio group whose tracks 0 and 2 are supported yields indices 0 and
                    // 1.
                    if (group.isSupported(i)) {
                        final Format fmt = group.mediaGroup.formats[i];
                        final JSONObject extra = new JSONObject();
                        String label = fmt.language;
                        String fourCc = null;
                        if (label != null) {
                            // The ISO 639 code "und" (undetermined) is treated the same as a
                            // missing language, so no language key is written.
                            if (label.equals("und")) {
                                label = null;
                            }
                            if (label != null) {
                                // Text tracks use the key track_lang and audio tracks use the key
                                // language.
                                extra.put(type.equals("TEXT") ? "track_lang" : "language", label);
                            }
                        }
                        if (type.equals("AUDIO")) {
                            String sampleMimeType = fmt.sampleMimeType;
                            if (sampleMimeType != null) {
                                // Maps the sample MIME type to a short codec label, and several
                                // types share a label (both eac3 types give E-AC3, all three DTS
                                // types give DTS). Unlisted or null types get no fourCC key.
                                switch (sampleMimeType) {
                                    case "audio/eac3-joc":
                                        fourCc = "E-AC3";
                                        break;
                                    case "audio/vnd.dts.hd;profile=lbr":
                                        fourCc = "DTS";
                                        break;
                                    case "audio/vnd.dts":
                                        fourCc = "DTS";
                                        break;
                                    case "audio/mpeg-L2":
                                        fourCc = "MP3";
                                        break;
                                    case "audio/mp4a-latm":
                                        fourCc = "AAC";
                                        break;
                                    case "audio/ac3":
                                        fourCc = "AC3";
                                        break;
                                    case "audio/eac3":
                                        fourCc = "E-AC3";
                                        break;
                                    case "audio/flac":
                                        fourCc = "FLAC";
                                        break;
                                    case "audio/mpeg":
                                        fourCc = "MP3";
                                        break;
                                    case "audio/opus":
                                        fourCc = "Opus";
                                        break;
                                    case "audio/vnd.dts.hd":
                                        fourCc = "DTS";
                                        break;
                                    case "audio/true-hd":
                                        fourCc = "TrueHD";
                                        break;
                                    default:
                                        break;
                                }
                            }
                            if (fourCc != null) {
                                extra.put("fourCC", fourCc);
                            }
                            final int channelCount = fmt.channelCount;
                            // A channel count of -1 means unknown and is left out. Known counts
                            // are stored as strings.
                            if (channelCount != -1) {
                                extra.put("channels", String.valueOf(channelCount));
                            }
                        }
                        tracksArr.put(
                                new JSONObject()
                                        .put("index", newTrackList.size())
                                        .put("type", type)
                                        .put(
                                                "selected",
                                                group.trackSelected[i] && (!type.equals("TEXT") || this.textEnabled))
                                        .put("extra_info", extra.toString())
                        );
                        newTrackList.add(new TrackInfo(group, i));
                    }
                }
            }
            // Both fields are replaced only after a full pass, so a failure part-way leaves the
            // previous list and JSON in place.
            trackList = newTrackList;
            tracks = tracksArr.toString();
        } catch (Throwable thrown) {
            // JSONObject.put declares the checked JSONException, and sneakyThrow rethrows it
            // without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    public final void updateFrameRate() {
        // Must run on the player's application thread, which verifyApplicationThread checks. Frame
        // rates of zero or less leave the previously recorded rate unchanged.
        player.verifyApplicationThread();
        final Format fmt = player.videoFormat;
        if (fmt != null) {
            final float fps = fmt.frameRate;
            if (!(fps <= 0.0F) && fps != videoFrameRate) {
                videoFrameRate = fps;
            }
        }
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public final void onCueGroupChanged(CueGroup cueGroup) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @JavascriptInterface
    public final void open(String url) {
        // The URL is only handed to a task, and this call returns before anything is loaded.
        StringTask openTask = new StringTask(this, url, (byte) 16);
        handler.post(openTask);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean enabled) {
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        updateState();
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        // The frame rate is re-read from the player's current video format whenever the video size
        // changes.
        updateFrameRate();
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        // The duration snapshot is refreshed on every timeline change.
        updateDuration();
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    }

    @Override
    public final void onMetadata(Metadata metadata) {
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public final void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {
    }

    @Override
    public final void onCues(List cues) {
    }

    public final void updateDuration() {
        final long durationMs = player.getDuration();
        final long reportedMs;
        // Live streams and unset durations are both reported as 0, so the page sees 0 for anything
        // without a fixed length. The long is stored in the volatile double that getDuration
        // returns.
        if (durationMs != Player.TIME_UNSET && !player.isLive()) {
            reportedMs = durationMs;
        } else {
            reportedMs = 0;
        }
        this.duration = reportedMs;
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata metadata) {
    }

    @Override
    public final void onAvailableCommandsChanged(PlayerCommands commands) {
    }

    @Override
    public final void onPositionDiscontinuity(int reason, PositionInfo oldPosition, PositionInfo newPosition) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }

    public final void updateState() {
        // The checks run in order: not prepared gives NONE, playing gives PLAYING, state 3 without
        // playing gives PAUSED, state 1 gives IDLE, and anything else gives READY. For example, a
        // prepared player in state 2 or state 4 reports READY.
        this.state = !prepared ? "NONE" : player.isPlaying() ? "PLAYING" : player.getPlaybackState() == 3 ? "PAUSED" : player.getPlaybackState() == 1 ? "IDLE" : "READY";
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @JavascriptInterface
    public final void pause() {
        // Each command posts a PlayerActionTask with its own byte. The page call returns before
        // the player acts, and commands run in posting order.
        PlayerActionTask pause = new PlayerActionTask(this, (byte) 2);
        handler.post(pause);
    }

    @JavascriptInterface
    public final void stop() {
        PlayerActionTask stop = new PlayerActionTask(this, (byte) 3);
        handler.post(stop);
    }

    @JavascriptInterface
    public final void seekTo(double position) {
        // The position is passed on unchanged and is applied later on the main thread.
        SeekTask seek = new SeekTask(this, position);
        handler.post(seek);
    }

    // Delay in milliseconds, limited to +/-500 and stored in microseconds.
    @JavascriptInterface
    public final void setAudioDelay(int delayMs) {
        // For example, 750 is clamped to 500 and stored as 500000, and -20 is stored as -20000.
        // The value is written directly, without posting, and the field is volatile.
        audioDelayUs = Util.clamp(delayMs, -500, 500) * 1000L;
    }

    @JavascriptInterface
    public final void setRect(double x, double y, double width, double height) {
        // The rectangle values are forwarded unchanged and applied on the main thread.
        RectTask rect = new RectTask(this, x, y, width, height);
        handler.post(rect);
    }

    @JavascriptInterface
    public final void exit() {
        PlayerActionTask exitTask = new PlayerActionTask(this, (byte) 4);
        handler.post(exitTask);
    }

    @JavascriptInterface
    public final void setTextEnabled(boolean enabled) {
        // The flag takes effect on the main thread, and it decides whether text tracks show as
        // selected the next time collectTracks runs.
        FlagTask action = new FlagTask(this, enabled, (byte) 1);
        handler.post(action);
    }

    @JavascriptInterface
    public final void selectTrack(String trackId, int type) {
        // The id string and the type are passed unparsed to the task that runs on the main thread.
        TrackSelectionTask selectTrack = new TrackSelectionTask(this, type, trackId, (byte) 1);
        handler.post(selectTrack);
    }

    @JavascriptInterface
    public final String version() {
        return "1.1";
    }

    @JavascriptInterface
    public final String getState() {
        // The getters return the last snapshot without touching the player, so they need no hop to
        // the main thread.
        return state;
    }

    @JavascriptInterface
    public final String getTracks() {
        return tracks;
    }

    @JavascriptInterface
    public final double getDuration() {
        return duration;
    }

    @JavascriptInterface
    public final void play() {
        PlayerActionTask playTask = new PlayerActionTask(this, (byte) 1);
        handler.post(playTask);
    }

    @JavascriptInterface
    public final void prepare() {
        PlayerActionTask prepareTask = new PlayerActionTask(this, (byte) 0);
        handler.post(prepareTask);
    }

    public final void sendEvent(Object payload, String event) {
        String tail;
        String expression;
        if (payload != null) {
            // The payload is inserted as raw JavaScript, so callers quote strings, as handleError
            // does. For example, sendEvent(null, "completed") evaluates
            // window.__androidPlayer&&window.__androidPlayer('completed'), and nothing runs if the
            // page hasn't defined that function. The event name is put between single quotes
            // without escaping.
            tail = "," + payload;
        } else {
            tail = "";
        }
        expression = "window.__androidPlayer&&window.__androidPlayer('"
                + event
                + "'"
                + tail
                + ")";
        // The result callback is null, so the script's return value is dropped.
        webView.evaluateJavascript(expression, null);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Casting to the type variable is unchecked after erasure, so any Throwable can be thrown
        // without being declared. The method never returns normally, and its return type lets
        // callers write throw in front of the call.
        throw (T) thrown;
    }
}
