package com.solbevio.btcontrol.bluettooth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.solbevio.code.code.business.ConnectionManager;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.ScaleInfo;
import com.solbevio.code.model.WeightEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A scale played through Robolectric's Bluetooth shadows: binding finds it, weighing takes its stable reading once. */
@RunWith(RobolectricTestRunner.class)
public class ScalePlaybackTest implements BluetoothManager.BluetoothScaleListener {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> heard = new ArrayList<>();

    public void onBindState(int state, String text, int value) {}
    public void onHistoryData(List<PutBase> items) {}
    public void onScaleFound(ScaleInfo scale, String value, int tipRes) { heard.add(scale.getProduct_id() + ":" + value); }
    public void onDataReceived(boolean stable, WeightEntity e) { heard.add(stable + ":" + e.getWeight() + ":" + e.getR1()); }

    /** Advertisement of product 1203: weight in 10 g, R1, flags (bit 0 stable). */
    public static void advertise(int centiKg, int r1, int flags) {
        byte[] d = {12, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xB3, 0x04, (byte) centiKg, (byte) (centiKg >> 8), (byte) r1, (byte) (r1 >> 8), (byte) flags, 0, 0};
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ScanResult r = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(d), -50, 0);
        for (ScanCallback cb : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) cb.onScanResult(0, r);
    }

    @Test
    public void bindingThenWeighing() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothManager m = BluetoothManager.getInstance(context);
        m.setScaleListener(this);
        m.setBindMode(true);
        m.startScan();
        advertise(7250, 0, 0);
        assertEquals("1203:72.5", heard.get(0));

        m.reset();
        ScaleInfo bound = new ScaleInfo();
        bound.setProduct_id(1203);
        bound.setLast_time("2024-05-01 08:00:00");
        ConnectionManager.getInstance(context).saveScale(bound);
        heard.clear();
        m.setScaleListener(this);
        m.setNotifyEnabled(false);
        m.setAutoScan(true);
        m.start();
        advertise(7250, 0, 0);
        advertise(7260, 480, 1);
        advertise(7260, 480, 1);
        assertEquals(1, heard.size());
        assertEquals("true:72.6:480.0", heard.get(0));
    }
}
