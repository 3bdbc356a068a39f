/*
 * Relaunches the app's launcher activity in a new task, with CLEAR_TOP closing screens above an
 * existing copy of it.
 */
package com.taltanix.daijia.driver.nahangsiji.utils;

import android.content.Context;
import android.content.Intent;

public class Utils {

    /**
     * 重新打开应用的启动界面
     */
    public static void restartApplication(Context context) {
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
