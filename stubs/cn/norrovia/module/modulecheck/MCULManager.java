// Stand-in for the game SDK framework (cn.norrovia): the module-check screen's Activity.
package cn.norrovia.module.modulecheck;

import android.app.Activity;

public class MCULManager {
    public static Activity sActivity;
}
