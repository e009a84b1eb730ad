// Stand-in for the media player engine's format of one track; -1 is an unknown number.
package unnamed;

public final class Format {
    public String language;
    public String sampleMimeType;
    public String codecs;
    public int channelCount = -1;
    public int bitrate = -1;
    public float frameRate = -1;
}
