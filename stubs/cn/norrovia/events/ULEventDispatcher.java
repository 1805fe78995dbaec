// Stand-in for the game SDK framework (cn.norrovia): the event bus between the game, the framework and modules.
package cn.norrovia.events;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ULEventDispatcher {
    private static final ULEventDispatcher instance = new ULEventDispatcher();
    /** Listeners by event name, the higher priority first and, within one priority, in the order added. */
    public final Map<String, List<Listener>> eventsMap = new ConcurrentHashMap<>();

    public static ULEventDispatcher getInstance() {
        return instance;
    }

    public synchronized void addEventListener(String type, int priority, ULEvent.EventCallBack callBack) {
        List<Listener> listeners = eventsMap.get(type);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            eventsMap.put(type, listeners);
        }
        int index = 0;
        while (index < listeners.size() && listeners.get(index).priority >= priority) {
            index++;
        }
        listeners.add(index, new Listener(priority, callBack));
    }

    /**
     * Calls the event's listeners in order until one stops it.
     *
     * @return true when a listener took the event
     */
    public boolean dispatchEventWith(String type, Object data) {
        List<Listener> listeners = eventsMap.get(type);
        if (listeners == null || listeners.isEmpty()) {
            return false;
        }
        ULEvent event = new ULEvent(data);
        for (Listener listener : listeners) {
            listener.callBack.callEvent(event);
            if (event.stopped) {
                break;
            }
        }
        return true;
    }

    public static class Listener {
        final int priority;
        final ULEvent.EventCallBack callBack;

        Listener(int priority, ULEvent.EventCallBack callBack) {
            this.priority = priority;
            this.callBack = callBack;
        }
    }
}
