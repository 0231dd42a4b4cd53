/*
 * Chooses a share theme from the device's current local hour.
 */
package com.solbevio.btcontrol.share.theme;

import java.util.Calendar;

public class ThemeSelector {
    public static ThemeColorProvider createTheme(){
        if(getTimeSlot() == 2){
            return new DuskTheme();
        }else if(getTimeSlot() == 3){
            return new NightTheme();
        }else{
            return new DaytimeTheme();
        }
    }

    /**
     * Checks run in order, so hours 12–18 give 2 and hours 5–11 give 1. All other hours give 3.
     * Example: at hour 16 the first test matches, so the slot is 2 and not 1.
     */
    public static int getTimeSlot() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        if(hour >= 12 && hour < 19){
            return 2;
        }else if(hour < 17 && hour >=5){
            return 1;
        }else{
            return 3;
        }
    }
}
