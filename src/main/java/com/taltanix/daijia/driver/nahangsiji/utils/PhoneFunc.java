/*
 * Static checks of device state through system services. hasGps asks whether a GPS provider exists
 * at all, while isGPSEnable asks whether that provider is switched on, so a device can pass the
 * first and fail the second.
 */
package com.taltanix.daijia.driver.nahangsiji.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

public class PhoneFunc {

    /**
     * 设备有没有 GPS 定位
     */
    public static boolean hasGps(Context context) {
        return locationManager(context).getAllProviders().contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * WiFi 是否打开
     */
    public static boolean checkWifi(Context context) {
        // WifiManager is fetched from the application context, as Android advises, so an activity
        // context is not held by the service.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * GPS 是否打开
     */
    public static boolean isGPSEnable(Context context) {
        return locationManager(context).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private static LocationManager locationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
