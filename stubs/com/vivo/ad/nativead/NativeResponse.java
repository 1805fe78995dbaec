// Stand-in for vivo's ad SDK (ad service): one native ad, whose display and clicks are reported to the log.
package com.vivo.ad.nativead;

import android.util.Log;
import android.view.View;

public class NativeResponse {
    private static final String TAG = "NativeResponse";
    private final int adType;
    private final String title;
    private final String desc;
    private final String imgUrl;
    private final String iconUrl;

    /** @param adType 1 for a page to view, 2 for an app to download */
    public NativeResponse(int adType, String title, String desc, String imgUrl, String iconUrl) {
        this.adType = adType;
        this.title = title;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.iconUrl = iconUrl;
    }

    public int getAdType() {
        return adType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void onExposured(View view) {
        Log.i(TAG, "exposured " + title);
    }

    public void onClicked(View view) {
        Log.i(TAG, "clicked " + title);
    }
}
