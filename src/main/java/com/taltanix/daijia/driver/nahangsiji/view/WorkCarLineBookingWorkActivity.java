/*
 * Declares a subclass of BaseActivity with no members, inheriting everything unchanged.
 */
package com.taltanix.daijia.driver.nahangsiji.view;

public class WorkCarLineBookingWorkActivity extends BaseActivity {
}
