/*
 * Driver work screen: onCreate inflates the layout, caches the status text, no-network bar and
 * new-notice marker, then runs the status-bar setup and GPS check inherited from BaseActivity. The
 * public methods only flip those cached views, so they work only after onCreate; nothing here
 * hides the notice marker once shown.
 */
package com.taltanix.daijia.driver.nahangsiji.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.driver.nahangsiji.R;

/**
 * 司机工作界面
 */
public class WorkActivity extends BaseActivity {

    private TextView workStatus;
    private View noInternet;
    private View newNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        workStatus = findViewById(R.id.work_status);
        noInternet = findViewById(R.id.no_internet);
        newNotice = findViewById(R.id.new_notice);
        // Runs after setContentView so the status-bar setup acts on the inflated layout.
        setStateBar();
        checkGps();
    }

    public void showNoInternet() {
        noInternet.setVisibility(View.VISIBLE);
    }

    public void showInternetReconned() {
        noInternet.setVisibility(View.GONE);
    }

    public void refreshNotice() {
        newNotice.setVisibility(View.VISIBLE);
    }

    public void offline() {
        workStatus.setText(R.string.offline);
    }
}
