// Stand-in for the game SDK framework (cn.norrovia): a first-in, first-out queue.
package cn.norrovia.utils;

import java.util.LinkedList;

public class ULQueue {
    private final LinkedList<Object> items = new LinkedList<>();

    public synchronized void enQueue(Object item) {
        items.addLast(item);
    }

    /** @return the oldest item, taken away; null when the queue is empty */
    public synchronized Object deQueue() {
        return items.pollFirst();
    }
}
