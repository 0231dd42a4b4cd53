/*
 * Supplies the night color resource used by share screens.
 */
package com.solbevio.btcontrol.share.theme;

import com.solbevio.btcontrol.app.R;

public class NightTheme implements ThemeColorProvider{
    @Override
    public int getColor() {
        return R.color.share_night_color;
    }
}
