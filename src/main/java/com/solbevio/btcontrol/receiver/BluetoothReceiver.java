/*
 * Turns system Bluetooth adapter state broadcasts into calls on an optional StateListener: 2 when
 * the adapter is off and 1 when it is on.
 */
package com.solbevio.btcontrol.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solbevio.btcontrol.helper.BluetoothHelper;

public class BluetoothReceiver extends BroadcastReceiver{
	private BluetoothHelper.StateListener listener;

	@Override
	public void onReceive(Context context, Intent intent) {
		String stateString = null;
		// The default -1 matches no case, so stateString stays null and only null is printed.
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
		switch (state) {
		// Transitional states are only logged; the listener hears just the final on or off state.
		case BluetoothAdapter.STATE_TURNING_OFF:
			stateString = "turning off";
			break;
		case BluetoothAdapter.STATE_OFF:
			stateString = "off";
			if(listener != null) listener.onStateChanged(2);
			break;
		case BluetoothAdapter.STATE_TURNING_ON:
			stateString = "turning on";
			break;
		case BluetoothAdapter.STATE_ON:
			stateString = "on";
			if(listener != null) listener.onStateChanged(1);
			break;
		}
		System.out.println(stateString);
	}
}
