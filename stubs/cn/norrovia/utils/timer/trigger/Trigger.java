// Stand-in for the game SDK framework (cn.norrovia): a named job and when it runs.
package cn.norrovia.utils.timer.trigger;

import cn.norrovia.utils.timer.schedule.Job;

import java.util.Date;

public abstract class Trigger {
    private final String name;
    private final Date fireTime;
    private final Job job;

    protected Trigger(String name, Date fireTime, Job job) {
        this.name = name;
        this.fireTime = fireTime;
        this.job = job;
    }

    public String getName() {
        return name;
    }

    public Date getFireTime() {
        return fireTime;
    }

    public Job getJob() {
        return job;
    }
}
