// Stand-in for the media player engine's extractors; the stand-in reads HLS playlists only (MediaSourceFactory).
package unnamed;

public final class ExtractorsFactory {
}
