/*
 * Runs the bridge against HLS playlists served from a local HttpServer, acting as the page, and
 * checks the events and states it reports. VOD has two segments of 2 and 1.5 s and an end tag,
 * giving a 3500 ms duration; LIVE has no end tag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class PlaybackTest {
    private static final String VOD = "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\na.ts\n#EXTINF:1.5,\nb.ts\n#EXT-X-ENDLIST\n";
    private static final String LIVE = "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\na.ts\n";

    /**
     * Returns once openAndPrepare has seen bufferingcomplete or an error, or once its wait has run
     * out.
     */
    private static Page prepared(String playlist) throws Exception {
        Page page = new Page();
        page.openAndPrepare(Page.serve("/index.m3u8", playlist) + "/index.m3u8");
        return page;
    }

    @Test
    public void openAndPrepareSendPreparedOnceAndPause() throws Exception {
        Page page = prepared(VOD);
        assertEquals(List.of("bufferingstart", "prepared", "bufferingcomplete"), page.events());
        // Prepare alone does not start playback, so the state after loading is PAUSED.
        assertEquals("PAUSED", page.bridge.getState());
        assertEquals(3500.0, page.bridge.getDuration(), 0);
    }

    @Test
    public void playPauseStopAndCompletion() throws Exception {
        Page page = prepared(VOD);
        page.bridge.play();
        // Commands are posted to the main looper; run(0) executes them before the state is read.
        page.run(0);
        assertEquals("PLAYING", page.bridge.getState());
        page.bridge.pause();
        page.run(0);
        assertEquals("PAUSED", page.bridge.getState());
        page.bridge.play();
        // 4000 ms of clock exceed the 3500 ms of content, so the stream ends and completed is the
        // last event.
        page.run(4000);
        assertEquals("completed", page.events().get(page.events().size() - 1));
        page.bridge.stop();
        page.run(0);
        assertEquals("IDLE", page.bridge.getState());
    }

    @Test
    public void thePollCountsOnFromASeek() throws Exception {
        Page page = prepared(VOD);
        page.bridge.play();
        page.bridge.seekTo(2000);
        page.run(600);
        long position = page.lastPlayTime();
        // Reports come every 500 ms, so 600 ms after the seek at least one lies between 2000 and
        // 2600 ms.
        assertTrue(position + " ms", position >= 2000 && position <= 2600);
    }

    @Test
    public void aLiveStreamHasNoDuration() throws Exception {
        Page page = prepared(LIVE);
        assertEquals("PAUSED", page.bridge.getState());
        assertEquals(0.0, page.bridge.getDuration(), 0);
    }

    @Test
    public void loadErrorsAreRetriedThreeTimesThenReported() throws Exception {
        Page page = new Page();
        // A server with no paths answers 404 to everything; the first load plus three retries
        // gives four bufferingstart events before the error.
        page.openAndPrepare(Page.serve() + "/missing.m3u8");
        List<String> events = page.events();
        assertEquals(4, Collections.frequency(events, "bufferingstart"));
        assertEquals("error,\"ERROR_CODE_IO_BAD_HTTP_STATUS\"", events.get(events.size() - 1));
        assertEquals("IDLE", page.bridge.getState());
    }

    @Test
    public void errorsBeforePrepareGoStraightToThePageByName() {
        Page page = new Page();
        // No prepare came first, so each error goes out at once, without a retry, in the order
        // called.
        page.bridge.onPlayerError(new PlaybackException(2001));
        page.bridge.onPlayerError(new PlaybackException(1002));
        page.bridge.onPlayerError(new PlaybackException(1000001));
        page.bridge.onPlayerError(new PlaybackException(42));
        assertEquals(List.of("error,\"ERROR_CODE_IO_NETWORK_CONNECTION_FAILED\"", "error,\"ERROR_CODE_BEHIND_LIVE_WINDOW\"",
                "error,\"custom error code\"", "error,\"invalid error code\""), page.events());
    }

    @Test
    public void exitReleasesThePlayerFinishesAndStopsThePoll() throws Exception {
        Page page = prepared(VOD);
        page.bridge.play();
        page.bridge.exit();
        page.run(1000);
        assertTrue(page.activity.isFinishing());
        assertTrue(page.bridge.player.released);
        assertEquals("bufferingcomplete", page.events().get(page.events().size() - 1));
    }
}
