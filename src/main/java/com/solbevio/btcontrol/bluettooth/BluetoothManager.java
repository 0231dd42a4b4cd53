/*
 * Turns scan results into scale events. The ScanCallback hands each advertisement carrying scale
 * data to onAdvertisement, which decodes it and calls the one registered listener, while the
 * broadcast receiver follows the adapter switching on or off. All state lives in one instance per
 * application context: the scan flag, the once-per-weighing flag, a reading awaiting a role, and
 * stored records gathered until the last arrives. A screen sets its listener and modes, registers
 * the receiver and starts listening, then stops, unregisters or resets when it leaves; prepare
 * clears the weighing state for a fresh weighing.
 */
package com.solbevio.btcontrol.bluettooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.DataSyncUtil;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ConnectionManager;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.ScaleInfo;
import com.solbevio.code.model.WeightEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The body scale over Bluetooth LE. The scale broadcasts its reading in the manufacturer data of
 * its advertisement (id {@link #SCALE_DATA_ID}): product id (uint16), weight in 10 g (uint16),
 * impedance R1 in ohm (uint16, 0 without bare feet), flags (bit 0 stable, bit 1 two decimals, bit 2
 * a record the scale stored while no phone listened: then its measure time in seconds since 1970
 * (uint32) and the number of stored records still to follow (uint8) come next); integers
 * little-endian. In bind mode every scale heard is offered through onScaleFound; otherwise only
 * readings of the bound product are passed on: live ones as they come, a stable one once per
 * weighing (through onWeightData first when several roles fit it), stored ones together through
 * onHistoryData once the last has come.
 */
public class BluetoothManager {
    public static final int SCALE_DATA_ID = 0xFFFF;
    /** Bind states: a scale is heard; scanning stopped; Bluetooth is off. */
    public static final int STATE_FOUND = 0, STATE_STOPPED = 1, STATE_OFF = 2;

    public interface BluetoothScaleListener {
        /**
         * text: the state as the home's Bluetooth bar shows it; value: with STATE_FOUND the state
         * icon's resource, with STATE_OFF -1 (no icon), with STATE_STOPPED the scan's error code.
         */
        void onBindState(int state, String text, int value);

        /** A stable reading and the ids of the roles it may belong to. */
        default void onWeightData(WeightEntity entity, ArrayList<Integer> roleIds) {
        }

        void onHistoryData(List<PutBase> items);

        /**
         * value is the reading formatted in the user's unit, or empty when the scale shows no
         * weight; tipRes is the tip string to show.
         */
        void onScaleFound(ScaleInfo scale, String value, int tipRes);

        /**
         * Live readings come with stable false; a stable reading comes once per weighing, with a
         * role id set when it came through selectRole.
         */
        void onDataReceived(boolean stable, WeightEntity entity);
    }

    private static BluetoothManager instance;
    private final Context context;
    private BluetoothScaleListener listener;
    /**
     * bindMode offers every scale; autoScan scans on start and when Bluetooth turns on; scanning
     * means a scan with scanCallback is running; delivered means this weighing's stable reading
     * has been passed on.
     */
    private boolean bindMode, autoScan, scanning, delivered;
    /** A stable reading offered through onWeightData, waiting for selectRole. */
    private WeightEntity pending;
    /**
     * Stored records received so far in the current batch, in arrival order.
     */
    private final List<PutBase> history = new ArrayList<>();
    /** Measure time (seconds) of the stored record last taken in, -1 for none. */
    private long lastStored = -1;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            byte[] data = result.getScanRecord() == null ? null : result.getScanRecord().getManufacturerSpecificData(SCALE_DATA_ID);
            // Seven bytes hold the product id, weight, impedance and flags; shorter payloads are
            // ignored.
            if (data != null && data.length >= 7) onAdvertisement(data);
        }

        @Override
        public void onScanFailed(int errorCode) {
            // The scan is over, so the flag is cleared and stopListening will not try to stop it.
            scanning = false;
            if (listener != null) listener.onBindState(STATE_STOPPED, null, errorCode);
        }
    };

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            if (state == BluetoothAdapter.STATE_ON) {
                // Only an auto-scanning manager restarts by itself; otherwise a new scan needs
                // startScan.
                if (autoScan) startScan();
            } else if (state == BluetoothAdapter.STATE_OFF) {
                scanning = false;
                if (listener != null) listener.onBindState(STATE_OFF, context.getString(R.string.reportStateClose), -1);
            }
        }
    };

    private BluetoothManager(Context context) {
        // Keeping the application context rather than the caller's lets the instance outlive any
        // one screen.
        this.context = context.getApplicationContext();
    }

    public static synchronized BluetoothManager getInstance(Context context) {
        // A different application context yields a fresh instance, dropping the old one's
        // listener, flags and pending data.
        if (instance == null || instance.context != context.getApplicationContext()) instance = new BluetoothManager(context);
        return instance;
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public void setBindMode(boolean bindMode) {
        this.bindMode = bindMode;
    }

    public void setScaleListener(BluetoothScaleListener listener) {
        this.listener = listener;
    }

    public boolean isBluetoothEnabled() {
        return adapter() != null && adapter().isEnabled();
    }

    public boolean isBluetoothOn() {
        return isBluetoothEnabled();
    }

    /** LE scans find nothing while location is off. */
    public boolean isLocationEnabled(Context c) {
        LocationManager lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        // Either GPS or network location counts as on.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** When on, scanning starts with start() and again whenever Bluetooth is switched on. */
    public void setAutoScan(boolean autoScan) {
        this.autoScan = autoScan;
    }

    /**
     * The scale advertises its readings, so there is no notification to switch on or off: live
     * readings are always passed on (the home card shows them as they come).
     */
    public void setNotifyEnabled(boolean notifyEnabled) {
    }

    /** The role the stable reading offered through onWeightData belongs to: it is passed on as stable. */
    public void selectRole(int roleId) {
        // Without a pending reading (already handled, or cleared by prepare or reset) the call
        // does nothing.
        if (pending == null || listener == null) return;
        WeightEntity e = pending;
        // Cleared before delivery, so a second selectRole for the same weighing is ignored.
        pending = null;
        e.setRole_id(roleId);
        listener.onDataReceived(true, e);
    }

    public void startScan() {
        BluetoothLeScanner scanner = isBluetoothEnabled() ? adapter().getBluetoothLeScanner() : null;
        // Bluetooth off, no adapter and no LE scanner are all reported as STATE_OFF.
        if (scanner == null) {
            if (listener != null) listener.onBindState(STATE_OFF, context.getString(R.string.reportStateClose), -1);
            return;
        }
        // A running scan is stopped first, so the same callback is never registered twice.
        if (scanning) scanner.stopScan(scanCallback);
        // Each new scan treats the next stable reading as new.
        delivered = false;
        scanner.startScan(scanCallback);
        scanning = true;
    }

    public void startListening() {
        // With neither flag set, start and startListening do nothing.
        if (autoScan || bindMode) startScan();
    }

    public void stopListening() {
        // The stop call needs an enabled adapter; the flag is cleared either way.
        if (scanning && isBluetoothEnabled() && adapter().getBluetoothLeScanner() != null)
            adapter().getBluetoothLeScanner().stopScan(scanCallback);
        scanning = false;
    }

    public void start() {
        startListening();
    }

    public void stop() {
        stopListening();
    }

    public void prepare() {
        // Clears only the per-weighing state; the listener, the modes and a running scan stay.
        delivered = false;
        pending = null;
        history.clear();
        lastStored = -1;
    }

    public void refresh() {
        stopListening();
        startScan();
    }

    /** Back to the normal (not binding) mode with nothing pending and no listener. */
    public void reset() {
        // Stops the scan first; once the listener is gone, onAdvertisement drops anything still
        // heard.
        stopListening();
        bindMode = false;
        listener = null;
        prepare();
    }

    public void register(Activity activity) {
        // Each register needs a matching unregister with the same activity.
        activity.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public void unregister(Activity activity) {
        try {
            activity.unregisterReceiver(stateReceiver);
        } catch (IllegalArgumentException notRegistered) {
            // unregister without register: nothing to undo
        }
    }

    public void attach(Activity activity) {
        register(activity);
    }

    public void detach(Activity activity) {
        unregister(activity);
    }

    private static int u16(byte[] d, int i) {
        // Little-endian, so bytes 0x10, 0x1B give 0x1B10 = 6928, which at the weight position is
        // 69.28 kg.
        return (d[i] & 0xFF) | (d[i + 1] & 0xFF) << 8;
    }

    void onAdvertisement(byte[] d) {
        if (listener == null) return;
        int productId = u16(d, 0);
        // Weight bytes count 10 g steps, so dividing by 100 gives kg.
        float kg = u16(d, 2) / 100f;
        boolean stable = (d[6] & 1) != 0;
        // property carries the two-decimal flag on to formatting: 2 when bit 1 is set, else 1.
        byte property = (byte) ((d[6] & 2) != 0 ? 2 : 1);
        if (bindMode) {
            ScaleInfo scale = new ScaleInfo();
            scale.setProduct_id(productId);
            // In bind mode nothing is stored or filtered; only the product id is filled in for the
            // bind screen.
            listener.onScaleFound(scale, kg > 0 ? WeightFormatter.formatWeight(context, kg, null, property) : "", R.string.tutorialBoundTip);
            return;
        }
        ConnectionManager cm = ConnectionManager.getInstance(context);
        // Once a scale is bound, other products' advertisements are dropped before any state is
        // shown.
        if (cm.isScaleBound() && cm.getScaleInfo().getProduct_id() != productId) return;
        listener.onBindState(STATE_FOUND, context.getString(R.string.reportStateWatting), R.mipmap.bluetooth_state_found);
        // A zero weight means the scale is idle; this ends the weighing, so the next stable
        // reading is delivered again.
        if (kg <= 0) {
            delivered = false;
            return;
        }
        // Stored records bypass the live path and the delivered flag; a short one is dropped.
        if ((d[6] & 4) != 0) {
            if (d.length >= 12) onStoredRecord(d, kg, property);
            return;
        }
        // Repeated stable advertisements of the same weighing are skipped; live ones always go
        // through.
        if (stable && delivered) return;
        WeightEntity e = reading(kg, u16(d, 4), property, DateUtil.getCurrentTime());
        if (stable) {
            delivered = true;
            // With one candidate or none, the reading goes straight to onDataReceived without a
            // role id being set here.
            ArrayList<Integer> roleIds = candidateRoles(e);
            if (roleIds.size() > 1) {
                // The reading waits in pending for selectRole; delivered is already set, so
                // further stable advertisements do not replace it.
                pending = e;
                listener.onWeightData(e, roleIds);
                return;
            }
        }
        listener.onDataReceived(stable, e);
    }

    private static WeightEntity reading(float kg, int r1, byte property, String time) {
        WeightEntity e = new WeightEntity();
        e.setWeight(kg);
        e.setR1(r1);
        e.setScaleproperty(property);
        e.setMtype(DataType.WEIGHT.getType());
        e.setMeasure_time(time);
        e.setWeight_time(time);
        return e;
    }

    /** Signed in with the scale bound, the roles whose weight is near the reading. */
    private ArrayList<Integer> candidateRoles(WeightEntity e) {
        ArrayList<Integer> ids = new ArrayList<>();
        AccountManager am = AccountManager.getInstance(context);
        // Without a login or a bound scale the list is empty, so the reading is never held back.
        if (am.isLogin() && ConnectionManager.getInstance(context).isScaleBound()) {
            for (RoleInfo role : am.matchRoles(e)) ids.add(role.getId());
        }
        return ids;
    }

    private void onStoredRecord(byte[] d, float kg, byte property) {
        // The time is a uint32 across bytes 7 to 10, widened to long so that values above 2^31
        // stay positive.
        long seconds = u16(d, 7) | (long) u16(d, 9) << 16;
        // A record with the same time as the one just taken in counts as a repeat of it and is
        // skipped.
        if (seconds == lastStored) return;
        lastStored = seconds;
        history.add(reading(kg, u16(d, 4), property, DateUtil.formatTime(seconds * 1000)));
        // Byte 11 counts the records still to come; the batch is handed on only when it reaches 0.
        if (d[11] != 0) return;
        // A copy is handed on, so clearing history does not empty the listener's list.
        List<PutBase> items = new ArrayList<>(history);
        history.clear();
        storeHistory(items);
        listener.onHistoryData(items);
    }

    /**
     * Each stored record goes to the one role it matches (worked out for it, saved and uploaded);
     * the others are saved without a role (0), for WeightMatchingActivity to assign.
     */
    private void storeHistory(List<PutBase> items) {
        AccountManager am = AccountManager.getInstance(context);
        ArrayList<PutBase> matched = new ArrayList<>();
        for (PutBase item : items) {
            WeightEntity w = (WeightEntity) item;
            // Each record is tagged with the signed-in account before matching and saving.
            w.setAccount_id(am.getAccount().getId());
            ArrayList<RoleInfo> roles = am.matchRoles(w);
            // Only a single, unambiguous match is worked out and uploaded; zero or several matches
            // leave the record unassigned but still saved.
            if (roles.size() == 1) {
                WeighDataParser.getInstance(context).matchRole(w, roles.get(0));
                matched.add(w);
            }
            WeightDataStore.getInstance(context).save(w);
        }
        // Uploaded as one batch after all records are saved.
        if (!matched.isEmpty()) DataSyncUtil.SyncUploader.uploadRecords(context, matched);
    }
}
