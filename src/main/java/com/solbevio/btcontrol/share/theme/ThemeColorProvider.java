/*
 * Gives share screens one color resource id for their theme.
 */
package com.solbevio.btcontrol.share.theme;

public interface ThemeColorProvider {
    public int getColor();
}
