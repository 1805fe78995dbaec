// Stand-in for the game SDK framework (cn.norrovia): the statistics hand-off.
package cn.norrovia.module.sdk;

import cn.norrovia.events.ULEventDispatcher;

public class ULAccountTask {
    /** Hands one statistics record on, the same way as the "eventULAccountTask" event. */
    public static void postData(String[] data) {
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", data);
    }
}
