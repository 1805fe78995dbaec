// Stand-in for the game SDK framework (cn.norrovia): the splash Activity's lifecycle, forwarded to modules.
package cn.norrovia.core.myinterface;

public interface ULISplashLifeCycle {
    void onSplashCreate();

    void onSplashStart();

    void onSplashResume();

    void onSplashPause();

    void onSplashStop();

    void onSplashRestart();

    void onSplashDestroy();
}
