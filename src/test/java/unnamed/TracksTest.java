/*
 * Serves an HLS master playlist with two aac audio renditions and one ac-3 rendition, a French
 * subtitle and two variants that share video.m3u8, to a device that decodes only avc and aac. The
 * tests check what getTracks lists and how selectTrack and setTextEnabled change its selected
 * flags. They also check how a variant whose video has no decoder is reported, and that the audio
 * delay holds back the reported position.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class TracksTest {
    /**
     * A single 4 s segment with an end tag, so the stream has a finite length.
     */
    private static final String MEDIA = "#EXTM3U\n#EXTINF:4.0,\na.ts\n#EXT-X-ENDLIST\n";

    /**
     * Only the video codec changes between tests; the second variant's ac-3 audio lacks a decoder
     * in every case.
     */
    private static String master(String videoCodec) {
        return "#EXTM3U\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aac\",LANGUAGE=\"en\",CHANNELS=\"2\",URI=\"en.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aac\",LANGUAGE=\"und\",CHANNELS=\"6\",URI=\"und.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"ac3\",LANGUAGE=\"de\",CHANNELS=\"6\",URI=\"de.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",LANGUAGE=\"fr\",URI=\"fr.m3u8\"\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2000000,CODECS=\"" + videoCodec + ",mp4a.40.2\",FRAME-RATE=25.000,AUDIO=\"aac\"\n"
                + "video.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2500000,CODECS=\"" + videoCodec + ",ac-3\",FRAME-RATE=25.000,AUDIO=\"ac3\"\n"
                + "video.m3u8\n";
    }

    // Prepared as the page asks, on a device that decodes avc and aac; playing as soon as it can when play is true.
    private static Page prepared(String videoCodec, boolean play) throws Exception {
        Page.addDecoders("video/avc", "audio/mp4a-latm");
        Page page = new Page();
        if (play) {
            page.bridge.play();
        }
        page.openAndPrepare(Page.serve("/master.m3u8", master(videoCodec), "/video.m3u8", MEDIA) + "/master.m3u8");
        return page;
    }

    // getTracks with every quote, escaped or not, as ' for reading.
    private static String tracks(Page page) {
        return page.bridge.getTracks().replace("\\\"", "'").replace('"', '\'');
    }

    @Test
    public void getTracksListsTheSupportedAudioAndTextTracks() throws Exception {
        // Indexes run over the listed tracks only, and the und rendition is listed without a
        // language; selectTrack later takes these indexes as ids.
        Page page = prepared("avc1.64001f", false);
        // The ac-3 rendition has no decoder here, so it is left out.
        assertEquals("[{'index':0,'type':'AUDIO','selected':true,'extra_info':'{'language':'en','fourCC':'AAC','channels':'2'}'},"
                + "{'index':1,'type':'AUDIO','selected':false,'extra_info':'{'fourCC':'AAC','channels':'6'}'},"
                + "{'index':2,'type':'TEXT','selected':false,'extra_info':'{'track_lang':'fr'}'}]", tracks(page));
        // Both variants carry FRAME-RATE=25.000, the only 25 in the playlist.
        assertEquals(25f, page.bridge.videoFrameRate, 0);
        assertFalse(page.events().toString().contains("VIDEO_UNSUPPORTED"));
    }

    @Test
    public void selectTrackAndSetTextEnabledChangeTheSelection() throws Exception {
        Page page = prepared("avc1.64001f", false);
        page.bridge.selectTrack("1", 1);
        // Id 7 names no entry of the three-track list, so it changes nothing.
        page.bridge.selectTrack("7", 1);
        page.bridge.setTextEnabled(true);
        // The three calls are posted; run(0) applies them before getTracks is read.
        page.run(0);
        String tracks = tracks(page);
        assertTrue(tracks, tracks.contains("0,'type':'AUDIO','selected':false") && tracks.contains("1,'type':'AUDIO','selected':true"));
        assertTrue(tracks, tracks.contains("'TEXT','selected':true"));
        page.bridge.setTextEnabled(false);
        page.run(0);
        assertTrue(tracks(page).contains("'TEXT','selected':false"));
    }

    @Test
    public void videoWithoutADecoderIsReportedAndPaused() throws Exception {
        Page page = prepared("hvc1.1.6.L93.B0", true);
        // hvc1 becomes video/hevc, which has no decoder here; the slash reaches the page escaped
        // as \/, and although play was asked for, the state stays PAUSED.
        assertTrue(page.events().contains("error,\"VIDEO_UNSUPPORTED video\\/hevc hvc1.1.6.L93.B0,mp4a.40.2\""));
        assertEquals("PAUSED", page.bridge.getState());
    }

    @Test
    public void theAudioDelayHoldsBackThePosition() throws Exception {
        Page page = prepared("avc1.64001f", false);
        page.bridge.setAudioDelay(500);
        page.bridge.play();
        page.run(2000);
        // Without the delay the last poll in these 2 s would be past 1500 ms.
        long position = page.lastPlayTime();
        assertTrue(position + " ms", position >= 1000 && position <= 1500);
    }
}
