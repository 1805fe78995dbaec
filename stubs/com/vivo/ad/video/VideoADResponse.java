// Stand-in for vivo's ad SDK (ad service): a loaded video ad, ready to play.
package com.vivo.ad.video;

import android.app.Activity;

public class VideoADResponse {
    private final VideoAD videoAD;

    VideoADResponse(VideoAD videoAD) {
        this.videoAD = videoAD;
    }

    public void playVideoAD(Activity activity) {
        videoAD.play(activity);
    }
}
