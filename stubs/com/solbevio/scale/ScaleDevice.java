package com.solbevio.scale;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * STAND-IN for the body scale, a device that can't be had: it plays one through the host's
 * Bluetooth. The scale advertises each reading in the manufacturer data (id 0xFFFF) of an LE
 * advertisement: product id (uint16), weight in 10 g (uint16), impedance in ohm (uint16, 0 without
 * bare feet), flags (bit 0 stable, bit 2 stored record), measure time of a stored record in seconds
 * since 1970 (uint32) and the number of stored records still to follow (uint8); little-endian.
 * The host is Robolectric: its BluetoothLeScanner shadow holds the app's running scans, and each
 * advertisement goes to them as a scan result (the shadow is reached by reflection, since
 * Robolectric is on the test class path only). Nothing is heard while Bluetooth is off or no scan
 * runs. Use it under Robolectric (the tests, the start example).
 */
public class ScaleDevice {
    public static final String ADDRESS = "00:11:22:33:44:55";
    private final int productId;
    /** Weighings kept while no phone listened: {kg, ohm, seconds}. */
    private final List<long[]> stored = new ArrayList<>();

    public ScaleDevice(int productId) {
        this.productId = productId;
    }

    /** One reading: live (still changing) or stable; 0 kg means nobody stands on the scale. */
    public void reading(float kg, int ohm, boolean stable) {
        advertise(kg, ohm, stable ? 1 : 0, 0, 0);
    }

    /** Someone steps on: the reading climbs to kg, settles (stable, with the impedance), and they step off. */
    public void weighing(float kg, int ohm) {
        for (int step = 3; step > 0; step--) reading(kg - step * 0.7f, 0, false);
        reading(kg, 0, false);
        reading(kg, ohm, true);
        reading(kg, ohm, true);
        reading(0, 0, false);
    }

    /** A weighing taken while no phone listened, at time "yyyy-MM-dd HH:mm:ss" (local): kept until sendStored. */
    public void store(float kg, int ohm, String time) {
        try {
            long seconds = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime() / 1000;
            stored.add(new long[]{Math.round(kg * 100), ohm, seconds});
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    /** Advertises the stored weighings, oldest first, each with the count still to follow, and forgets them. */
    public void sendStored() {
        for (int i = 0; i < stored.size(); i++) {
            long[] r = stored.get(i);
            advertise(r[0] / 100f, (int) r[1], 1 | 4, r[2], stored.size() - 1 - i);
        }
        stored.clear();
    }

    private void advertise(float kg, int ohm, int flags, long seconds, int toFollow) {
        int weight = Math.round(kg * 100);
        byte[] ad = {15, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                (byte) productId, (byte) (productId >> 8), (byte) weight, (byte) (weight >> 8),
                (byte) ohm, (byte) (ohm >> 8), (byte) flags,
                (byte) seconds, (byte) (seconds >> 8), (byte) (seconds >> 16), (byte) (seconds >> 24), (byte) toFollow};
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) return;
        ScanResult result = new ScanResult(adapter.getRemoteDevice(ADDRESS), ScanRecord.parseFromBytes(ad), -50, System.nanoTime());
        for (ScanCallback scan : runningScans(scanner)) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** A copy: a scan may stop or restart while it takes a result. */
    @SuppressWarnings("unchecked")
    private static List<ScanCallback> runningScans(BluetoothLeScanner scanner) {
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, scanner);
            return new ArrayList<>((Collection<ScanCallback>) shadow.getClass().getMethod("getScanCallbacks").invoke(shadow));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the scale stand-in plays only under Robolectric", e);
        }
    }
}
