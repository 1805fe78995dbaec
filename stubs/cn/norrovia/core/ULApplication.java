// Stand-in for the game SDK framework (cn.norrovia): the host application, named in the manifest.
package cn.norrovia.core;

import android.app.Application;

public class ULApplication extends Application {
    private static Application mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
    }

    public static Application getMApplication() {
        return mApplication;
    }
}
