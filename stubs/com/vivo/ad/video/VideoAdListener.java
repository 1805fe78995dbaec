// Stand-in for vivo's ad SDK (ad service): the events of a video ad.
package com.vivo.ad.video;

public interface VideoAdListener {
    void onAdLoad(VideoADResponse response);

    void onAdFailed(String errorMsg);

    void onVideoStart();

    void onVideoCompletion();

    void onVideoClose(int currentPosition);

    void onVideoCloseAfterComplete();

    void onVideoError(String errorMsg);

    void onFrequency();

    void onNetError(String errorMsg);
}
