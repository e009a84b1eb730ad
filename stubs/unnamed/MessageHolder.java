// Stand-in for the media player engine's holder of a message to the playback thread.
package unnamed;

import android.os.Message;

public final class MessageHolder {
    public Message message;

    public void sendToTarget() {
        message.sendToTarget();
        message = null;
    }
}
