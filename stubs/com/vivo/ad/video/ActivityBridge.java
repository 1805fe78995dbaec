// Stand-in for vivo's ad SDK (ad service): the game Activity's resume and pause, handed to a video ad.
package com.vivo.ad.video;

public interface ActivityBridge {
    void onResume();

    void onPause();
}
