// Stand-in for vivo's union SDK (billing service): no payment is made, so a pay answers unpaid unless
// a test's own call to answerNextPayForTest says otherwise; exit is a plain two-button dialog.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    public static final String UNPAID = "unpaid";
    private static boolean nextPaid = false;
    private static String nextErrorCode = UNPAID;

    public static void initSdk(Context context, String appId, boolean isDebug) {
        Log.i(TAG, "initSdk appId=" + appId);
    }

    /** For tests only: how the next pay answers, paid or with that error code ("-1" is a cancel). */
    public static void answerNextPayForTest(boolean paid, String errorCode) {
        nextPaid = paid;
        nextErrorCode = errorCode;
    }

    public static void pay(Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        final boolean paid = nextPaid;
        final String errorCode = paid ? "0" : nextErrorCode;
        answerNextPayForTest(false, UNPAID);
        Log.i(TAG, "pay " + payInfo);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(payInfo.getTransNo(), paid, errorCode);
            }
        });
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗?")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }
}
