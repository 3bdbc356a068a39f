/*
 * Screen with an empty body, closed by AppManager.finishWaiting.
 */
package com.taltanix.daijia.driver.nahangsiji.view;

public class WaitingActivity extends BaseActivity {
}
