package com.solbevio.btcontrol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.solbevio.btcontrol.account.LogonActivity;
import com.solbevio.btcontrol.helper.AlarmHelper;
import com.solbevio.code.code.business.AccountManager;

/**
 * The launcher: a signed-in account, a third party login or a visitor goes on to the main screen
 * (its reminders set again for an account), everyone else to the logon screen. A "push" extra is
 * handed on.
 */
public class InitActivity extends Activity {
    static final String MAIN_SCREEN = "com.solbevio.btcontrol.homePage.NewMainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManager manager = AccountManager.getInstance(this);
        Intent intent = new Intent();
        if (manager.isLoggedIn() || manager.isThirdPartyLogin() || manager.isGuestMode()) {
            if (manager.isLoggedIn()) AlarmHelper.resetAlarms(this);
            intent.setClassName(this, MAIN_SCREEN);
        } else {
            intent.setClass(this, LogonActivity.class);
        }
        if (getIntent().hasExtra("push")) intent.putExtra("push", (Parcelable) getIntent().getParcelableExtra("push"));
        startActivity(intent);
        finish();
    }
}
