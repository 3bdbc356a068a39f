/*
 * Driver application; getInstance casts App.me(), so it needs this class declared as the
 * application, and widget refreshes go out as broadcasts limited to this package.
 */
package com.taltanix.daijia.driver.nahangsiji;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

/**
 * 司机端应用
 */
public class DriverApp extends App {

    public static DriverApp getInstance() {
        return (DriverApp) me();
    }

    /**
     * 通知桌面小部件刷新
     */
    public void sendAppWidgetBroadcast() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
