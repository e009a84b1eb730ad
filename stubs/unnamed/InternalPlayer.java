// Stand-in for the media player engine's playback thread: loads the media off the application thread, posts the
// result back to the Player, and keeps the audio attributes that it is handed.
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public final class InternalPlayer implements Handler.Callback {
    public final Player player;
    public final HandlerThread thread = new HandlerThread("playback");
    public final HandlerWrapper handler;
    public AudioAttributes audioAttributes;
    public boolean handleAudioFocus;
    // What the audio renderer was handed by Player.sendRendererMessage(1, 3, attributes).
    public AudioAttributes audioRendererAttributes;

    public InternalPlayer(Player player) {
        this.player = player;
        thread.start();
        handler = new HandlerWrapper(new Handler(thread.getLooper(), this));
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // Load: arg1 is the player's load id, obj the media item.
                int loadId = message.arg1;
                Object result;
                try {
                    result = player.mediaSourceFactory.load((MediaItem) message.obj);
                } catch (PlaybackException error) {
                    result = error;
                }
                Object loaded = result;
                player.applicationHandler.post(() -> player.onLoaded(loadId, loaded));
                return true;
            case 14:
                // A renderer message: arg1 the renderer's track type, arg2 the message type.
                if (message.arg1 == 1 && message.arg2 == 3) {
                    audioRendererAttributes = (AudioAttributes) message.obj;
                }
                return true;
            case 31:
                audioAttributes = (AudioAttributes) message.obj;
                handleAudioFocus = message.arg1 == 1;
                return true;
            default:
                return false;
        }
    }
}
