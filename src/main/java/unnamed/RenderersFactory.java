package unnamed;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * The app's renderers: tells the player which formats this device decodes, and hands the page's
 * audio delay to the audio output.
 */
public final class RenderersFactory {
    public final WebPlayerBridge bridge;
    public boolean enableDecoderFallback;

    public RenderersFactory(WebPlayerBridge bridge, Context context) {
        this.bridge = bridge;
    }

    // A format plays when one of the device's decoders takes its MIME type; text is always rendered.
    public final boolean supportsFormat(Format format) {
        String mime = format.sampleMimeType;
        // A track without a sample MIME type is never supported.
        if (mime == null) {
            return false;
        }
        if (mime.startsWith("text/")) {
            return true;
        }
        // The codec list is read again on every call. Encoders are skipped, and the MIME types
        // match regardless of case.
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mime)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Read by the audio output whenever it reports its position, so a new delay applies at once.
    public final long getAudioDelayUs() {
        return bridge.audioDelayUs;
    }
}
