// Stand-in for the media player engine's listener set: events are queued, then sent to every listener in order.
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;

public final class ListenerSet {
    public final ArrayList<PlayerEventListener> listeners = new ArrayList<>();
    public final ArrayDeque<ListenerEvent> queued = new ArrayDeque<>();
    public boolean flushing;

    public void add(PlayerEventListener listener) {
        listeners.add(listener);
    }

    public void queueEvent(int eventFlag, ListenerEvent event) {
        queued.add(event);
    }

    public void flushEvents() {
        // A listener that works the player while events go out queues more: they follow in order.
        if (flushing) {
            return;
        }
        flushing = true;
        while (!queued.isEmpty()) {
            ListenerEvent event = queued.poll();
            for (PlayerEventListener listener : listeners) {
                event.invoke(listener);
            }
        }
        flushing = false;
    }
}
