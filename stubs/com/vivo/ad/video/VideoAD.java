// Stand-in for vivo's ad SDK (ad service): a video ad fills for a non-empty position id and answers no
// fill for an empty one. It plays as a plain dialog: "看完" plays it to the end, "关闭" closes it early,
// "断网" ends it with a network error.
// While the Activity is paused, the dialog is hidden.
package com.vivo.ad.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class VideoAD implements ActivityBridge {
    private final String posId;
    private final VideoAdListener listener;
    private AlertDialog playing;

    public VideoAD(Activity activity, String posId, VideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onAdFailed("no ad fill for an empty position id");
                } else {
                    listener.onAdLoad(new VideoADResponse(VideoAD.this));
                }
            }
        });
    }

    void play(Activity activity) {
        playing = new AlertDialog.Builder(activity)
                .setMessage("视频广告 " + posId)
                .setCancelable(false)
                .setPositiveButton("看完", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        playing = null;
                        listener.onVideoCompletion();
                        listener.onVideoCloseAfterComplete();
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        playing = null;
                        listener.onVideoClose(0);
                    }
                })
                .setNeutralButton("断网", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        playing = null;
                        listener.onNetError("network lost while playing");
                    }
                })
                .show();
        listener.onVideoStart();
    }

    @Override
    public void onResume() {
        if (playing != null) {
            playing.show();
        }
    }

    @Override
    public void onPause() {
        if (playing != null) {
            playing.hide();
        }
    }
}
