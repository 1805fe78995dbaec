// Stand-in for the game SDK framework (cn.norrovia): the splash screen shown before the game.
package cn.norrovia.core;

import android.app.Activity;
import android.os.Bundle;

public class ULSplashActivity extends Activity {
    /** The running splash, null once it is removed. */
    public static ULSplashActivity splashActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashActivity = this;
    }

    /** Ends the splash, which hands the screen to the game. */
    public static void removeULSplash() {
        if (splashActivity != null) {
            splashActivity.finish();
            splashActivity = null;
        }
    }
}
