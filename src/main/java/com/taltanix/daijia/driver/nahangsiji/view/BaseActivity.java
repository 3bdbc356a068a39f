/*
 * Base for the app's screens: it adds each activity to AppManager when created, shows and hides a
 * loading HUD, and offers a GPS check dialog and a translucent status bar. While started, each
 * activity listens for eight in-app broadcasts (reconnect, network, token expiry, notices, forced
 * offline, work-car changes, location failure) on receivers created in onStart and removed in
 * onStop. Most receivers act on the hosting activity itself. Network, notice and offline events
 * reach extra screen logic only when the concrete activity is a WorkActivity. JPush is told about
 * each resume and pause.
 */
package com.taltanix.daijia.driver.nahangsiji.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.taltanix.daijia.driver.nahangsiji.App;
import com.taltanix.daijia.driver.nahangsiji.AppManager;
import com.taltanix.daijia.driver.nahangsiji.DriverApp;
import com.taltanix.daijia.driver.nahangsiji.R;
import com.taltanix.daijia.driver.nahangsiji.utils.PhoneFunc;
import com.taltanix.daijia.driver.nahangsiji.utils.StringUtils;
import com.taltanix.daijia.driver.nahangsiji.utils.ToastUtil;
import com.taltanix.daijia.driver.nahangsiji.utils.Utils;
import com.taltanix.daijia.driver.nahangsiji.widget.ProgressHUD;

/**
 * 基类
 *
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds only the most recently shown HUD; showLoading overwrites it, so hideLoading can
     * dismiss only the latest one.
     */
    protected ProgressHUD progressHUD;
    /**
     * Receiver fields are recreated on every onStart and kept here so onStop can unregister the
     * same instances.
     */
    protected GetuiBroadcastReceiver getuiBroadcastReceiver;
    protected NetBroadcastReceiver netBroadcastReceiver;
    protected TokenOutDateReceiver tokenOutDateReceiver;
    protected NewNoticeReceiver noticeReceiver;
    protected ForceOfflineReceiver offlineReceiver;
    protected LoseWorkcarReceiver loseWorkcarReceiver;
    protected GetWorkReceiver getWorkReceiver;
    protected LocFailReceiver locFailReceiver;
    /**
     * Set true while the no-network dialog is up. It is reset on OK or cancel, so repeated offline
     * broadcasts do not stack dialogs.
     */
    private boolean show = false;

    /**
     * 重新上线通知
     */
    public static final String RECONNECTED_GETUI = "com.taltanix.daijia.driver.nahangsiji.view.RECONNECTED_GETUI";

    /**
     * Action names for the receivers below. RECONNECTED_NET carries an int extra "flag", where 0
     * means the network is down.
     */
    public static final String RECONNECTED_NET = "com.taltanix.daijia.driver.nahangsiji.view.RECONNECTED_NET";
    public static final String NEW_NOTICE = "com.taltanix.daijia.driver.nahangsiji.view.NEW_NOTICE";
    public static final String FORCE_OFFLINE = "com.taltanix.daijia.driver.nahangsiji.view.FORCE_OFFLINE";
    public static final String LOSE_WORKCAR = "com.taltanix.daijia.driver.nahangsiji.view.LOSE_WORKCAR";
    public static final String GET_WORKCAR = "com.taltanix.daijia.driver.nahangsiji.view.GET_WORKCAR";
    public static final String HAVE_ORDER_PAY = "com.taltanix.daijia.driver.nahangsiji.view.HAVE_ORDER_PAY";
    public static final String LOC_FAILED = "com.taltanix.daijia.driver.nahangsiji.view.LOC_FAILED";
    /**
     * 只收持有本应用签名权限的发送方（即本应用）发出的广播
     */
    public static final String BROADCAST_PERMISSION = "com.taltanix.daijia.driver.nahangsiji.permission.BROADCAST";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets AppManager later close this activity, as finishAllActivity does on
        // token expiry.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onStart() {
        // Every receiver is registered with BROADCAST_PERMISSION, so only senders holding that
        // permission are delivered. The token filter uses a literal action rather than one of the
        // constants above.
        super.onStart();
        // 初始化广播接收器
        getuiBroadcastReceiver = new GetuiBroadcastReceiver();
        // 实例化过滤器并设置要过滤的广播

        IntentFilter intentFilter = new IntentFilter(RECONNECTED_GETUI);
        // 注册广播
        registerReceiver(getuiBroadcastReceiver, intentFilter, BROADCAST_PERMISSION, null);

        // 初始化广播接收器
        netBroadcastReceiver = new NetBroadcastReceiver();
        // 实例化过滤器并设置要过滤的广播
        IntentFilter netFilter = new IntentFilter(RECONNECTED_NET);
        // 注册广播
        registerReceiver(netBroadcastReceiver, netFilter, BROADCAST_PERMISSION, null);

        // 初始化广播接收器
        tokenOutDateReceiver = new TokenOutDateReceiver();
        // 实例化过滤器并设置要过滤的广播
        IntentFilter tokenFilter = new IntentFilter("com.taltanix.daijia.driver.nahangsiji.location.TOKEN_OUT_DATE");
        // 注册广播
        registerReceiver(tokenOutDateReceiver, tokenFilter, BROADCAST_PERMISSION, null);

        // 初始化广播接收器
        noticeReceiver = new NewNoticeReceiver();
        // 实例化过滤器并设置要过滤的广播
        IntentFilter noticeFilter = new IntentFilter(NEW_NOTICE);
        // 注册广播
        registerReceiver(noticeReceiver, noticeFilter, BROADCAST_PERMISSION, null);

        // 初始化广播接收器
        offlineReceiver = new ForceOfflineReceiver();
        // 实例化过滤器并设置要过滤的广播
        IntentFilter offlineFilter = new IntentFilter(FORCE_OFFLINE);
        // 注册广播
        registerReceiver(offlineReceiver, offlineFilter, BROADCAST_PERMISSION, null);

        // 初始化广播接收器
        loseWorkcarReceiver = new LoseWorkcarReceiver();
        // 实例化过滤器并设置要过滤的广播
        IntentFilter loseWorkFilter = new IntentFilter(LOSE_WORKCAR);
        // 注册广播
        registerReceiver(loseWorkcarReceiver, loseWorkFilter, BROADCAST_PERMISSION, null);

        // 初始化广播接收器
        getWorkReceiver = new GetWorkReceiver();
        // 实例化过滤器并设置要过滤的广播
        IntentFilter getWorkFilter = new IntentFilter(GET_WORKCAR);
        // 注册广播
        registerReceiver(getWorkReceiver, getWorkFilter, BROADCAST_PERMISSION, null);

        //定位失败
        // 初始化广播接收器
        locFailReceiver = new LocFailReceiver();
        // 实例化过滤器并设置要过滤的广播
        IntentFilter locFailedFilter = new IntentFilter(LOC_FAILED);
        // 注册广播
        registerReceiver(locFailReceiver, locFailedFilter, BROADCAST_PERMISSION, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush gets this resume and the matching onPause call in every subclass that keeps these
        // overrides.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }


    @Override
    protected void onStop() {
        // Each call pairs with a registration in onStart. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so both lists must
        // change together.
        unregisterReceiver(getuiBroadcastReceiver);
        unregisterReceiver(netBroadcastReceiver);
        unregisterReceiver(tokenOutDateReceiver);
        unregisterReceiver(noticeReceiver);
        unregisterReceiver(offlineReceiver);
        unregisterReceiver(loseWorkcarReceiver);
        unregisterReceiver(getWorkReceiver);
        unregisterReceiver(locFailReceiver);
        super.onStop();
        // Runs after super.onStop so a loading HUD never stays up once the activity is no longer
        // visible.
        hideLoading();
    }

    /**
     * The cancelable flag is passed through to ProgressHUD, and the message is R.string.wait.
     */
    public void showLoading(boolean cancelable) {
        progressHUD = ProgressHUD.show(this,
                StringUtils.getString(this, R.string.wait), false, cancelable,
                null);
    }

    /**
     * No-op if the HUD was never shown or is already dismissed.
     */
    public void hideLoading() {
        if (progressHUD != null) {
            if (progressHUD.isShowing()) {
                progressHUD.dismiss();
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStateBar() {
        // On API 21+ it makes the status bar translucent and lets the first content child fit
        // system windows. Without a layout set, getChildAt(0) is null and only the flag is
        // applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//设置状态栏与APP界面背景色相同，达到状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
    }

    /**
     * 检测gps权限
     */
    protected boolean checkGps() {
        // Only GPS being enabled decides the result. Missing GPS hardware and Wi-Fi being off just
        // show toasts, so with Wi-Fi off but GPS on it toasts and returns true.
        boolean permission = true;
        boolean hasGps = PhoneFunc.hasGps(this);
        if (!hasGps) {
            ToastUtil.showMessage(this, getResources().getString(R.string.no_gps),
                    Toast.LENGTH_LONG);
        }

        boolean hasWifi = PhoneFunc.checkWifi(this);
        if (!hasWifi) {
            ToastUtil.showMessage(this, getResources().getString(R.string.closed_wifi),
                    Toast.LENGTH_LONG);
        }
        boolean enable = PhoneFunc.isGPSEnable(this);
        if (!enable) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.hint));
            builder.setMessage(getResources().getString(R.string.please_open_gps));
            builder.setNegativeButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The click checks GPS again. If it is still off it opens location
                            // settings, or shows a toast on ZTE devices or when starting settings
                            // throws.
                            if (!PhoneFunc.isGPSEnable(BaseActivity.this)) {
                                try {
                                    if ("ZTE".equalsIgnoreCase(Build.MANUFACTURER)) {
                                        ToastUtil.showMessage(BaseActivity.this,
                                                BaseActivity.this.getResources().getString(
                                                        R.string.please_open_gps));
                                    } else {
                                        startActivity(new Intent(
                                                Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                    }

                                } catch (Exception e) {
                                    ToastUtil.showMessage(BaseActivity.this,
                                            BaseActivity.this.getResources().getString(
                                                    R.string.please_open_gps));
                                }
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
            builder.show();
            // Returns false at once while the dialog is still showing, so callers must check again
            // later, for example after the user returns from settings.
            permission = false;

        }
        return permission;
    }

    /**
     * Takes a View so it can serve as a click handler, and simply finishes this activity.
     */
    public void backAction(View v){
        finish();
    }

    // 内部类调用外部Activity方法
    class GetuiBroadcastReceiver extends BroadcastReceiver {
        public GetuiBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast builds a new dialog with no guard. OK restarts the app through
            // Utils.restartApplication, and cancel only closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(StringUtils.getString(BaseActivity.this, R.string.hint));
            builder.setMessage(StringUtils.getString(BaseActivity.this,
                    R.string.yi_chang));
            builder.setPositiveButton(StringUtils.getString(BaseActivity.this,
                    R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utils.restartApplication(BaseActivity.this);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(StringUtils.getString(BaseActivity.this,
                    R.string.cancel), null);
            builder.show();

        }
    }

    class NetBroadcastReceiver extends BroadcastReceiver {
        public NetBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra defaults to 0, so a broadcast without "flag" is treated as network
            // lost.
            int flag = intent.getIntExtra("flag", 0);

            // The dialog appears only for flag 0 when none is showing. A nonzero flag does not
            // clear show; only the dialog's buttons or cancel do.
            if (!show){

                if (flag == 0) {
                    show = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                    builder.setTitle(StringUtils.getString(BaseActivity.this,
                            R.string.hint));
                    builder.setMessage(StringUtils.getString(BaseActivity.this,
                            R.string.no_net));
                    // 按返回键或点外面取消时也要复位，以后断网才能再提示
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            show = false;
                        }
                    });
                    builder.setPositiveButton(StringUtils.getString(BaseActivity.this,
                                    R.string.ok),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    show = false;
                                }
                            }).show();
                }
            }
            // WorkActivity is updated for both states whether or not the dialog was shown: flag 0
            // calls showNoInternet, any other value showInternetReconned.
            if (BaseActivity.this instanceof WorkActivity){
                WorkActivity activity = (WorkActivity) BaseActivity.this;
                if (flag == 0){
                    activity.showNoInternet();
                }else {
                    activity.showInternetReconned();
                }
            }
        }
    }


    class TokenOutDateReceiver extends BroadcastReceiver {
        public TokenOutDateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Token expiry clears "isLogin" with an asynchronous apply, closes every activity
            // tracked by AppManager, then starts LoginActivity.
            ToastUtil.showMessage(context, getResources().getString(R.string.login_out_date));
            SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
            editor.putBoolean("isLogin", false);
            editor.apply();
            //关闭所有的activity
            AppManager.getAppManager().finishAllActivity();
            Intent toLogin = new Intent();
            toLogin.setClass(BaseActivity.this, LoginActivity.class);
            startActivity(toLogin);
        }
    }

    class NewNoticeReceiver extends BroadcastReceiver {
        public NewNoticeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only WorkActivity refreshes its notices; other screens ignore this broadcast.
            if (BaseActivity.this instanceof WorkActivity){
                WorkActivity activity = (WorkActivity) BaseActivity.this;
                activity.refreshNotice();
            }
        }
    }

    class ForceOfflineReceiver extends BroadcastReceiver{
        public ForceOfflineReceiver(){

        }
        @Override
        public void onReceive(Context context, Intent intent) {
            // WorkActivity goes offline first; the widget broadcast is then sent whatever the
            // hosting screen is.
            if (BaseActivity.this instanceof WorkActivity){
                WorkActivity activity = (WorkActivity) BaseActivity.this;
                activity.offline();
            }
            DriverApp.getInstance().sendAppWidgetBroadcast();
        }
    }

    class LoseWorkcarReceiver extends BroadcastReceiver{
        public LoseWorkcarReceiver(){}
        @Override
        public void onReceive(Context context, Intent intent) {
            // Delegates entirely to AppManager.finishWaiting; nothing about this activity is used.
            AppManager.getAppManager().finishWaiting();
        }
    }
    class GetWorkReceiver extends BroadcastReceiver{
        public GetWorkReceiver(){}
        @Override
        public void onReceive(Context context, Intent intent) {
            // Delegates entirely to AppManager.finishWorkCarLineBookingWork.
            AppManager.getAppManager().finishWorkCarLineBookingWork();
        }
    }
    class LocFailReceiver extends BroadcastReceiver{
        public LocFailReceiver(){}
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the location-failure text on whichever started activity receives the
            // broadcast.
            ToastUtil.showMessage(context, context.getString(R.string.lc_failed));
        }}



}
