// Stand-in for vivo's ad SDK (ad service): a splash ad fills for a non-empty position id and answers no
// fill for an empty one. It is a plain screen over the Activity with the app's title and description:
// tapping it is a click, "跳过" dismisses it.
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashADListener;

public class VivoSplashAd {
    public VivoSplashAd(final Activity activity, final String posId, final SplashADListener listener, final SplashAdParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(402, "no ad fill for an empty position id"));
                    return;
                }
                final FrameLayout splashView = new FrameLayout(activity);
                splashView.setBackgroundColor(Color.rgb(187, 222, 251));
                TextView adText = new TextView(activity);
                adText.setText("开屏广告\n" + params.title + "\n" + params.desc);
                adText.setTextColor(Color.BLACK);
                adText.setGravity(Gravity.CENTER);
                splashView.addView(adText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                splashView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onADClicked();
                    }
                });
                TextView skipText = new TextView(activity);
                skipText.setText("跳过");
                skipText.setTextColor(Color.WHITE);
                skipText.setBackgroundColor(Color.DKGRAY);
                skipText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ViewGroup) splashView.getParent()).removeView(splashView);
                        listener.onADDismissed();
                    }
                });
                splashView.addView(skipText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                activity.addContentView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADPresent();
            }
        });
    }
}
