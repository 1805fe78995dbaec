// Stand-in for the game SDK framework (cn.norrovia): the application hooks it calls on each module.
package cn.norrovia.core.myinterface;

import android.content.Context;
import android.content.res.Configuration;

public interface ULIApplication {
    void onFakeCreate();

    void onFakeAttachBaseContext(Context context);

    void onFakeConfigurationChanged(Configuration newConfig);

    void onFakeLowMemory();
}
