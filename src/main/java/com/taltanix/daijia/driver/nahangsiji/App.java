/*
 * Keeps the running Application in a static field set in onCreate, so me() gives null before that,
 * and opens the package-named private preference file that stores isLogin.
 */
package com.taltanix.daijia.driver.nahangsiji;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用基类
 */
public class App extends Application {

    private static App instance;

    public static App me() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 应用自己的配置，登录状态 isLogin 存在这里
     */
    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    }
}
