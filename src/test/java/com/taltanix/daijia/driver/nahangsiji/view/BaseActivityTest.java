/*
 * Robolectric tests of the behaviour WorkActivity inherits from BaseActivity. Each test opens the
 * work screen from the launcher intent, then drives it by direct calls, broadcasts or lifecycle
 * steps and checks views, dialogs, toasts, started intents and the saved login flag. Broadcasts go
 * through the application and the main looper is idled so receivers run before the assertions.
 */
package com.taltanix.daijia.driver.nahangsiji.view;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.taltanix.daijia.driver.nahangsiji.App;
import com.taltanix.daijia.driver.nahangsiji.AppManager;
import com.taltanix.daijia.driver.nahangsiji.DriverApp;
import com.taltanix.daijia.driver.nahangsiji.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private ActivityController<WorkActivity> controller;
    private WorkActivity activity;

    // 像桌面一样用启动 Intent 打开工作界面
    @Before
    public void start() {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the launcher activity is WorkActivity, which the restart test relies on when
        // it reads the relaunched component.
        assertEquals(WorkActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start and resume, so anything registered in those steps is live for
        // every test.
        controller = Robolectric.buildActivity(WorkActivity.class, launch).setup();
        activity = controller.get();
    }

    @Test
    public void startOpensWorkScreenInAppManager() {
        // Confirms the manifest names DriverApp, which DriverApp.getInstance needs for its cast.
        assertTrue(App.me() instanceof DriverApp);
        assertTrue(activity.findViewById(R.id.work_status).isShown());
        // The screen finishing here proves it was added to AppManager's stack while being created.
        AppManager.getAppManager().finishAllActivity();
        assertTrue(activity.isFinishing());
    }

    // 像应用的其他部分一样发广播
    private void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling delivers the broadcast now; without it receivers would run after the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    // 最新对话框的提示文字，然后点它的按钮
    private String messageThenClick(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The button is clicked before the message is read, and the closed dialog's views stay
        // readable.
        dialog.getButton(which).performClick();
        // Runs work the click handler posted, such as starting an activity.
        shadowOf(Looper.getMainLooper()).idle();
        return text(dialog.findViewById(android.R.id.message));
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void backButtonClosesScreen() {
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingShowsAndHides() {
        activity.showLoading(true);
        assertTrue(activity.progressHUD.isShowing());
        assertTrue(shadowOf(activity.progressHUD).isCancelable());
        assertEquals(activity.getString(R.string.wait), text(activity.progressHUD.findViewById(R.id.message)));
        activity.hideLoading();
        assertFalse(activity.progressHUD.isShowing());
        // A fresh HUD is shown and then the screen is stopped, proving the HUD is dismissed with
        // the screen and not only by hideLoading.
        activity.showLoading(false);
        controller.pause().stop();
        assertFalse(activity.progressHUD.isShowing());
    }

    @Test
    public void stateBarIsTranslucent() {
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        // The layout root is the first child of android.R.id.content and must fit system windows
        // under the translucent bar.
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0).getFitsSystemWindows());
    }

    @Test
    public void checkGps() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // With GPS present and on but Wi-Fi off, checkGps returns true and shows exactly one
        // toast, the Wi-Fi warning.
        assertTrue(activity.checkGps());
        assertEquals(activity.getString(R.string.closed_wifi), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        // A disabled provider makes checkGps return false with a dialog whose negative button
        // opens location settings.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(activity.checkGps());
        assertEquals(activity.getString(R.string.please_open_gps), messageThenClick(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // A removed provider yields the no-GPS toast instead; the return value is not checked
        // here.
        shadowOf(locationManager).removeProvider(LocationManager.GPS_PROVIDER);
        activity.checkGps();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.no_gps)));
    }

    @Test
    public void getuiReconnectRestartsApp() {
        send(new Intent(BaseActivity.RECONNECTED_GETUI));
        assertEquals(activity.getString(R.string.yi_chang), messageThenClick(DialogInterface.BUTTON_POSITIVE));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void netLostShowsDialogOnceAndBar() {
        // Flag 0 shows the no-network dialog and bar, flag 1 hides the bar; two lost broadcasts
        // must still give one dialog.
        send(new Intent(BaseActivity.RECONNECTED_NET).putExtra("flag", 0));
        send(new Intent(BaseActivity.RECONNECTED_NET).putExtra("flag", 0));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(activity.getString(R.string.no_net), messageThenClick(DialogInterface.BUTTON_POSITIVE));
        assertEquals(View.VISIBLE, visibility(R.id.no_internet));
        send(new Intent(BaseActivity.RECONNECTED_NET).putExtra("flag", 1));
        assertEquals(View.GONE, visibility(R.id.no_internet));
    }

    @Test
    public void tokenOutDateLogsOut() throws Exception {
        // isLogin is set first so the test can see it cleared.
        App.me().getSharedPreferences().edit().putBoolean("isLogin", true).apply();
        // 别的应用发同样的广播，不能让司机下线
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        // The package must be installed before createPackageContext succeeds, giving a sender from
        // outside this app.
        shadowOf(App.me().getPackageManager()).installPackage(other);
        App.me().createPackageContext("com.example.other", 0).sendBroadcast(new Intent("com.taltanix.daijia.driver.nahangsiji.location.TOKEN_OUT_DATE"));
        shadowOf(Looper.getMainLooper()).idle();
        // The foreign broadcast leaves isLogin true, so the receiver ignores this action unless it
        // comes from this app.
        assertTrue(App.me().getSharedPreferences().getBoolean("isLogin", false));
        // From this app the same action toasts the expiry, clears isLogin, finishes the screen and
        // opens LoginActivity.
        send(new Intent("com.taltanix.daijia.driver.nahangsiji.location.TOKEN_OUT_DATE"));
        assertEquals(activity.getString(R.string.login_out_date), ShadowToast.getTextOfLatestToast());
        assertFalse(App.me().getSharedPreferences().getBoolean("isLogin", true));
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newNoticeMarksWorkScreen() {
        // NEW_NOTICE reaches WorkActivity.refreshNotice and shows the marker.
        send(new Intent(BaseActivity.NEW_NOTICE));
        assertEquals(View.VISIBLE, visibility(R.id.new_notice));
    }

    @Test
    public void forceOfflineSetsOfflineAndUpdatesWidget() {
        // FORCE_OFFLINE sets the offline text and triggers DriverApp's widget-update broadcast.
        send(new Intent(BaseActivity.FORCE_OFFLINE));
        assertEquals(activity.getString(R.string.offline), text(activity.findViewById(R.id.work_status)));
        // The list records every broadcast sent through the application, including the test's own
        // FORCE_OFFLINE, so only the widget action is matched.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())));
    }

    @Test
    public void workCarBroadcastsCloseTheirScreens() {
        // Two extra screens share AppManager's stack with the work screen; LOSE_WORKCAR closes
        // only WaitingActivity and GET_WORKCAR only the booking screen.
        WaitingActivity waiting = Robolectric.buildActivity(WaitingActivity.class).setup().get();
        WorkCarLineBookingWorkActivity booking = Robolectric.buildActivity(WorkCarLineBookingWorkActivity.class).setup().get();
        send(new Intent(BaseActivity.LOSE_WORKCAR));
        assertTrue(waiting.isFinishing());
        assertFalse(booking.isFinishing());
        send(new Intent(BaseActivity.GET_WORKCAR));
        assertTrue(booking.isFinishing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void locFailedToasts() {
        // LOC_FAILED shows the location-failure toast.
        send(new Intent(BaseActivity.LOC_FAILED));
        assertEquals(activity.getString(R.string.lc_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receiversStopWithScreen() {
        // After pause and stop, NEW_NOTICE no longer reaches the screen, so the marker stays GONE.
        controller.pause().stop();
        send(new Intent(BaseActivity.NEW_NOTICE));
        assertEquals(View.GONE, visibility(R.id.new_notice));
    }
}
