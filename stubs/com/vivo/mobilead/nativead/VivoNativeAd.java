// Stand-in for vivo's ad SDK (ad service): a native ad fills for a non-empty position id and answers no
// fill for an empty one. The ad it serves is a plain one, or the one a test's own call set.
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.Collections;

public class VivoNativeAd {
    private static NativeResponse nextAd = null;
    private final String posId;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, String posId, NativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** For tests only: the ad that the next fill serves. */
    public static void serveNextForTest(NativeResponse ad) {
        nextAd = ad;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(402, "no ad fill for an empty position id"));
                    return;
                }
                NativeResponse ad = nextAd != null ? nextAd : new NativeResponse(1, "原生广告 " + posId, "", "", "");
                nextAd = null;
                listener.onADLoaded(Collections.singletonList(ad));
            }
        });
    }
}
