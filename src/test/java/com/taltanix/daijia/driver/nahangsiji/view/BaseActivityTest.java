package com.taltanix.daijia.driver.nahangsiji.view;

import android.content.Intent;
import android.view.View;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private ActivityController<WorkActivity> controller;
    private WorkActivity activity;

    // 像桌面一样用启动 Intent 打开工作界面
    @Before
    public void start() {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WorkActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(WorkActivity.class, launch).setup();
        activity = controller.get();
    }

    @Test
    public void startOpensWorkScreenInAppManager() {
        assertTrue(App.me() instanceof DriverApp);
        assertTrue(activity.findViewById(R.id.work_status).isShown());
        AppManager.getAppManager().finishAllActivity();
        assertTrue(activity.isFinishing());
    }
}
