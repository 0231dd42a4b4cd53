/*
 * Gives callers the BluetoothManager singleton; the class itself has no state and cannot be
 * instantiated.
 */
package com.solbevio.btcontrol.bluettooth;

import android.content.Context;

/** The scale connection under the name the home screen uses: the same BluetoothManager. */
public final class BluetoothController {
    private BluetoothController() {
    }

    public static BluetoothManager getInstance(Context context) {
        return BluetoothManager.getInstance(context);
    }
}
