/*
 * Click handler that captures a screen to an image file and opens the share menu on it.
 */
package com.solbevio.btcontrol.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.solbevio.code.code.util.FileUtil;
import com.solbevio.community.actions.ShareMenu;

/**
 * Share button of a screen: saves what the screen shows as an image and opens the share menu for it.
 */
public class ShareClickListener implements View.OnClickListener {
    private final Context context;

    public ShareClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // An activity context shares its whole content area; any other context shares the root of
        // the clicked view.
        View screen = context instanceof Activity ? ((Activity) context).findViewById(android.R.id.content) : v.getRootView();
        String path = FileUtil.saveViewToFile(screen, FileUtil.getDirectory(context, "solbevio"), 100);
        // If saving gives no path, no menu opens.
        if (path != null) {
            new ShareMenu(context, path).show();
        }
    }
}
