// Stand-in for the game SDK framework (cn.norrovia): runs each trigger's job at its time, on the main looper.
package cn.norrovia.utils.timer.schedule;

import android.os.Handler;
import android.os.Looper;

import cn.norrovia.utils.timer.trigger.Trigger;

import java.util.HashMap;
import java.util.Map;

public class ScheduledManager {
    private static final ScheduledManager instance = new ScheduledManager();
    private final Map<String, Runnable> scheduled = new HashMap<>();
    private Handler handler;

    public static ScheduledManager getInstance() {
        return instance;
    }

    private Handler getHandler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public synchronized void schedule(final Trigger trigger) {
        final String name = trigger.getName();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (ScheduledManager.this) {
                    scheduled.remove(name, this);
                }
                trigger.getJob().execute(trigger);
            }
        };
        scheduled.put(name, task);
        getHandler().postDelayed(task, Math.max(0, trigger.getFireTime().getTime() - System.currentTimeMillis()));
    }

    /** Drops the pending trigger of that name, if any. */
    public synchronized void cancel(String name) {
        Runnable task = scheduled.remove(name);
        if (task != null) {
            getHandler().removeCallbacks(task);
        }
    }
}
