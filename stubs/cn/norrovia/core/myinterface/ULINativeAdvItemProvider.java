// Stand-in for the game SDK framework (cn.norrovia): makes the native ad item for a placement id.
package cn.norrovia.core.myinterface;

import android.app.Activity;

public interface ULINativeAdvItemProvider {
    ULINativeAdvItem getItem(Activity activity, String advParam, ULINativeAdvItemCallback callback);
}
