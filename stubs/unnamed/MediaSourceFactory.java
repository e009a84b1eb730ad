// Stand-in for the media player engine's media sources: reads HLS playlists (a master playlist's variants and
// renditions, a media playlist's duration) through the DataSourceFactory. It reads no media segments.
package unnamed;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MediaSourceFactory {
    private static final Map<String, String> MIME_TYPES = Map.of("avc1", "video/avc", "avc3", "video/avc", "hvc1", "video/hevc",
            "hev1", "video/hevc", "mp4a", "audio/mp4a-latm", "ac-3", "audio/ac3", "ec-3", "audio/eac3");
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");
    public final DataSourceFactory dataSourceFactory;
    /**
     * The extractors factory is kept but never read in this stub, whereas in the engine it
     * supplies the extractors that parse the media.
     */
    public final ExtractorsFactory extractorsFactory;

    public MediaSourceFactory(DataSourceFactory dataSourceFactory, ExtractorsFactory extractorsFactory) {
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
    }

    /**
     * This stub loads in one blocking call and understands only HLS playlists; anything else fails
     * in read(). The engine's factory picks a media source by the item's type, so it also plays
     * progressive files.
     */
    public Timeline load(MediaItem item) throws PlaybackException {
        try {
            URL url = new URL(item.uri);
            List<String> lines = read(url);
            ArrayList<MediaGroup> groups = new ArrayList<>();
            ArrayList<Format> variants = new ArrayList<>();
            // The audio codec of the variants that name each audio GROUP-ID, and of those that name none.
            Map<String, String> groupAudio = new HashMap<>();
            String plainAudio = null;
            URL firstVariant = null;
            for (int i = 0; i < lines.size(); i++) {
                if (lines.get(i).startsWith("#EXT-X-STREAM-INF:")) {
                    Map<String, String> attributes = attributes(lines.get(i));
                    Format format = new Format();
                    format.codecs = attributes.get("CODECS");
                    format.sampleMimeType = mime(format.codecs, "video/");
                    format.bitrate = Integer.parseInt(attributes.getOrDefault("BANDWIDTH", "-1"));
                    format.frameRate = Float.parseFloat(attributes.getOrDefault("FRAME-RATE", "-1"));
                    variants.add(format);
                    String audio = mime(format.codecs, "audio/");
                    if (attributes.containsKey("AUDIO")) {
                        groupAudio.putIfAbsent(attributes.get("AUDIO"), audio);
                    } else if (plainAudio == null) {
                        plainAudio = audio;
                    }
                    if (firstVariant == null) {
                        firstVariant = new URL(url, lines.get(i + 1));
                    }
                }
            }
            if (!variants.isEmpty()) {
                groups.add(new MediaGroup(2, variants.toArray(new Format[0])));
            }
            boolean audioRendition = false;
            for (String line : lines) {
                if (line.startsWith("#EXT-X-MEDIA:")) {
                    Map<String, String> attributes = attributes(line);
                    Format format = new Format();
                    format.language = attributes.get("LANGUAGE");
                    if ("AUDIO".equals(attributes.get("TYPE"))) {
                        audioRendition = true;
                        format.sampleMimeType = groupAudio.get(attributes.get("GROUP-ID"));
                        // CHANNELS is a count, sometimes followed by "/" and more.
                        format.channelCount = Integer.parseInt(attributes.getOrDefault("CHANNELS", "-1").split("/")[0]);
                        groups.add(new MediaGroup(1, format));
                    } else if ("SUBTITLES".equals(attributes.get("TYPE"))) {
                        format.sampleMimeType = "text/vtt";
                        groups.add(new MediaGroup(3, format));
                    }
                }
            }
            if (!audioRendition && plainAudio != null) {
                Format format = new Format();
                format.sampleMimeType = plainAudio;
                groups.add(new MediaGroup(1, format));
            }
            List<String> media = firstVariant == null ? lines : read(firstVariant);
            double seconds = 0;
            for (String line : media) {
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8).split(",")[0]);
                }
            }
            // A media playlist without an end tag is still growing: a live stream of unknown duration.
            boolean live = !media.contains("#EXT-X-ENDLIST");
            return new Timeline(live ? Player.TIME_UNSET : Math.round(seconds * 1000), live, groups);
        } catch (IOException error) {
            throw new PlaybackException(error instanceof SocketTimeoutException ? 2002
                    : error instanceof ConnectException || error instanceof UnknownHostException ? 2001
                    : error instanceof FileNotFoundException ? 2005 : 2000);
        }
    }

    // The playlist's lines, trimmed, without blank ones; anything but a playlist is an unsupported container.
    private List<String> read(URL url) throws IOException, PlaybackException {
        ArrayList<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(dataSourceFactory.open(url), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.isBlank()) {
                    lines.add(line.trim());
                }
            }
        }
        if (lines.isEmpty() || !lines.get(0).startsWith("#EXTM3U")) {
            throw new PlaybackException(3003);
        }
        return lines;
    }

    private static Map<String, String> attributes(String line) {
        Map<String, String> attributes = new HashMap<>();
        Matcher matcher = ATTRIBUTE.matcher(line.substring(line.indexOf(':') + 1));
        while (matcher.find()) {
            attributes.put(matcher.group(1), matcher.group(2).replace("\"", ""));
        }
        return attributes;
    }

    // The MIME type of the first codec of the given kind ("video/" or "audio/") in CODECS; null when none.
    private static String mime(String codecs, String kind) {
        for (String codec : codecs == null ? new String[0] : codecs.split(",")) {
            String mime = MIME_TYPES.get(codec.trim().split("\\.")[0]);
            if (mime != null && mime.startsWith(kind)) {
                return mime;
            }
        }
        return null;
    }
}
