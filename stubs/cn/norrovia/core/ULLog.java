// Stand-in for the game SDK framework (cn.norrovia): its log, written to android.util.Log.
package cn.norrovia.core;

import android.util.Log;

public class ULLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
