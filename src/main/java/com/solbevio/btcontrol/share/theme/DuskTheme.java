/*
 * Supplies the dusk color resource used by share screens.
 */
package com.solbevio.btcontrol.share.theme;

import com.solbevio.btcontrol.app.R;

public class DuskTheme implements ThemeColorProvider {
    @Override
    public int getColor() {
        return R.color.share_at_dusk_color;
    }
}
