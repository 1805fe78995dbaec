// Stand-in for the game SDK framework (cn.norrovia): a trigger that runs its job once.
package cn.norrovia.utils.timer.trigger;

import cn.norrovia.utils.timer.schedule.Job;

import java.util.Date;

public class SimpleTrigger extends Trigger {
    public SimpleTrigger(String name, Date fireTime, Job job) {
        super(name, fireTime, job);
    }
}
