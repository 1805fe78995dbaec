// Stand-in for vivo's ad SDK (ad service): its set-up.
package com.vivo.mobilead.manager;

import android.app.Application;
import android.util.Log;

public class VivoAdManager {
    private static final VivoAdManager instance = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Application application, String appId) {
        Log.i("VivoAdManager", "init appId=" + appId);
    }
}
