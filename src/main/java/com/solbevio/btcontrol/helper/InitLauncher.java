/*
 * Opens InitActivity from any given Context with a plain explicit intent.
 */
package com.solbevio.btcontrol.helper;

import android.content.Context;
import android.content.Intent;

import com.solbevio.btcontrol.InitActivity;

public class InitLauncher {
    public static void startInitActivity(Context context){
        Intent intent=new Intent(context, InitActivity.class);
        context.startActivity(intent);
    }
}
