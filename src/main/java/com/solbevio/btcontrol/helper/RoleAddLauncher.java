/*
 * Builds the RoleAddActivity intent, whose extra is a bundle holding the mode under the same key,
 * and starts it from an activity or a fragment.
 */
package com.solbevio.btcontrol.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solbevio.btcontrol.account.role.RoleAddActivity;
import com.solbevio.code.code.business.AccountManager;

/**
 * Opens RoleAddActivity with its mode in the bundle "RoleAddActivity" (key "RoleAddActivity"):
 * 0 first role after login/register, 1 another family member, 2 a role handed back as a result.
 */
public class RoleAddLauncher {
    public static void startRoleAdd(Activity activity) {
        // An account without a role gets mode 0 and one with a role gets mode 1; no result is
        // awaited.
        activity.startActivity(intent(activity, AccountManager.getInstance(activity).hasRole() ? 1 : 0));
    }

    public static void startRoleAddForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(intent(activity, 2), requestCode);
    }

    public static void startRoleAddFromFragment(Fragment fragment, int requestCode) {
        // Started from the fragment, so the result comes back to the fragment's onActivityResult.
        fragment.startActivityForResult(intent(fragment.getActivity(), 2), requestCode);
    }

    public static void launch(Fragment fragment, int requestCode) {
        // Same as startRoleAddFromFragment.
        startRoleAddFromFragment(fragment, requestCode);
    }

    private static Intent intent(Context context, int mode) {
        Bundle bundle = new Bundle();
        bundle.putInt("RoleAddActivity", mode);
        return new Intent(context, RoleAddActivity.class).putExtra("RoleAddActivity", bundle);
    }
}
