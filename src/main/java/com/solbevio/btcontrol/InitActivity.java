/*
 * Routes the app start once. It picks the next screen from the scale binding and the account
 * state, forwards any push payload, starts that screen and finishes itself, so it leaves no entry
 * in the back stack.
 */
package com.solbevio.btcontrol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.solbevio.btcontrol.account.LogonActivity;
import com.solbevio.btcontrol.bluettooth.BoundDeviceActivity;
import com.solbevio.btcontrol.helper.AlarmHelper;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ConnectionManager;

/**
 * The launcher: with no scale bound, the guide and bind screen (BoundDeviceActivity, which goes on
 * as below); otherwise a signed-in account, a third party login or a visitor goes on to the main
 * screen, everyone else to the logon screen. An account's reminders are set again. A "push" extra
 * is handed on.
 */
public class InitActivity extends Activity {
    /**
     * The main screen is given by class name rather than by class, so setClassName resolves it
     * within this app's package at run time.
     */
    static final String MAIN_SCREEN = "com.solbevio.btcontrol.homePage.NewMainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManager manager = AccountManager.getInstance(this);
        Intent intent = new Intent();
        // Reminders are restored for a signed-in account before routing, so this happens even when
        // the bind screen comes next.
        if (manager.isLoggedIn()) AlarmHelper.resetAlarms(this);
        if (!ConnectionManager.getInstance(this).isScaleBound()) {
            intent.setClass(this, BoundDeviceActivity.class);
        } else if (manager.isLoggedIn() || manager.isThirdPartyLogin() || manager.isGuestMode()) {
            intent.setClassName(this, MAIN_SCREEN);
        } else {
            intent.setClass(this, LogonActivity.class);
        }
        if (getIntent().hasExtra("push")) intent.putExtra("push", (Parcelable) getIntent().getParcelableExtra("push"));
        startActivity(intent);
        finish();
    }
}
