/*
 * Login screen with an empty body, so all its behaviour is inherited from BaseActivity.
 */
package com.taltanix.daijia.driver.nahangsiji.view;

public class LoginActivity extends BaseActivity {
}
