// Stand-in for the media player engine's handler wrapper: the playback thread's Handler.
package unnamed;

import android.os.Handler;

public final class HandlerWrapper {
    public final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    public static MessageHolder obtainMessageHolder() {
        return new MessageHolder();
    }
}
