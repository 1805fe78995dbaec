// Stand-in for vivo's ad SDK (ad service): a banner fills for a non-empty position id and answers
// no fill for an empty one. Its view is a plain strip: tapping the text is a click, "关闭" closes it.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoBannerAd {
    private final LinearLayout adView;
    private final TextView closeView;
    private boolean destroyed = false;

    public VivoBannerAd(Activity activity, final String posId, final IAdListener listener) {
        adView = new LinearLayout(activity);
        adView.setBackgroundColor(Color.rgb(255, 224, 178));
        TextView textView = new TextView(activity);
        textView.setText("横幅广告 " + posId);
        textView.setTextColor(Color.BLACK);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAdClick();
            }
        });
        closeView = new TextView(activity);
        closeView.setText("关闭");
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(Color.DKGRAY);
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAdClosed();
            }
        });
        adView.addView(textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        adView.addView(closeView);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (posId == null || posId.isEmpty()) {
                    listener.onAdFailed(new VivoAdError(402, "no ad fill for an empty position id"));
                } else {
                    listener.onAdReady();
                    listener.onAdShow();
                }
            }
        });
    }

    public void setShowClose(boolean showClose) {
        closeView.setVisibility(showClose ? View.VISIBLE : View.GONE);
    }

    /** Refreshing is not simulated: the stand-in's banner keeps its one fill. */
    public void setRefresh(int seconds) {
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        destroyed = true;
    }
}
