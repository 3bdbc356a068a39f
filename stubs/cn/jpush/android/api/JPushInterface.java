/*
 * Only logs each page resume and pause.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * 极光推送 JPush 安卓 SDK 的替身：这里的仓库都不提供真 SDK，只记下哪个页面恢复、暂停。
 */
public class JPushInterface {

    private static final String TAG = "JPushInterface";

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getName());
    }
}
