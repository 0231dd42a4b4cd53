/*
 * Gives the settings and device screens a few calls on the scale link. All of them go to the
 * single BluetoothManager, and unbinding also writes the stored bound state.
 */
package com.solbevio.btcontrol.helper;

import android.content.Context;

import com.solbevio.btcontrol.bluettooth.BluetoothManager;
import com.solbevio.code.code.business.ConnectionManager;

/** The scale link as the settings and device screens see it: stops, drops and resets the one BluetoothManager. */
public class BluetoothHelper {
    /** Bluetooth went on (1) or off (2). */
    public interface StateListener {
        void onStateChanged(int state);
    }

    /**
     * One per process, created on first request; it keeps only the application context, so it
     * holds no activity.
     */
    private static BluetoothHelper instance;
    private final Context context;
    private final BluetoothManager scale;

    private BluetoothHelper(Context context) {
        this.context = context.getApplicationContext();
        scale = BluetoothManager.getInstance(this.context);
    }

    public static synchronized BluetoothHelper getInstance(Context context) {
        if (instance == null) instance = new BluetoothHelper(context);
        return instance;
    }

    public void stopScan() {
        // Only stops listening; the listener set on the manager stays in place.
        scale.stopListening();
    }

    /** No more readings reach the screen that listened. */
    public void disconnect() {
        scale.stopListening();
        // The listener is cleared after listening stops, so the manager drops its reference to the
        // screen that listened.
        scale.setScaleListener(null);
    }

    /** Back to normal mode with nothing pending; unbound also clears the bound state. */
    public void reset(boolean unbound) {
        scale.reset();
        // An unbound reset stores 0 as the bound state.
        if (unbound) ConnectionManager.getInstance(context).setBoundState(0);
    }
}
