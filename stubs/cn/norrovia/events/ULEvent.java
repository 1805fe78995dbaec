// Stand-in for the game SDK framework (cn.norrovia): one dispatched event and its listener type.
package cn.norrovia.events;

public class ULEvent {
    public final Object data;
    boolean stopped = false;

    ULEvent(Object data) {
        this.data = data;
    }

    /** No listener after the current one receives this event. */
    public void stopImmediatePropagation() {
        stopped = true;
    }

    public interface EventCallBack {
        void callEvent(ULEvent event);
    }
}
