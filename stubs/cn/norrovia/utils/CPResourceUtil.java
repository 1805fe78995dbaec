// Stand-in for the game SDK framework (cn.norrovia): resource ids looked up by name.
package cn.norrovia.utils;

import android.content.Context;

public class CPResourceUtil {
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
