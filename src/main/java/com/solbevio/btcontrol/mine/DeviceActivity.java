/*
 * Device management screen that lists one entry for the weight scale, with its bound state read
 * from ConnectionManager. Tapping the entry shows DeviceInfoDialog when the scale is bound, or
 * opens BoundDeviceActivity to bind one. The unbind button opens a confirmation dialog. On confirm
 * it resets the connection state and the Bluetooth helper, stores an empty ScaleInfo and closes
 * the screen. Only position 0 has any effect in either click handler.
 */
package com.solbevio.btcontrol.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solbevio.btcontrol.adapter.DeviceListAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.BoundDeviceActivity;
import com.solbevio.btcontrol.helper.BluetoothHelper;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ConnectionManager;
import com.solbevio.code.code.util.ActivityStack;
import com.solbevio.code.model.DeviceEntity;
import com.solbevio.code.model.ScaleInfo;
import com.solbevio.code.view.dialog.ConfirmDialog;
import com.solbevio.code.view.activity.CommonActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备管理
 */

public class DeviceActivity extends CommonActivity implements DeviceListAdapter.OnDeviceClickListener {
    private final static String TAG = DeviceActivity.class.getSimpleName();
    /**
     * Holds the list view looked up in setupList.
     */
    private DeviceHolder deviceHolder;
    private DeviceListAdapter adapter;
    private ConfirmDialog unbindDialog;
    private BluetoothHelper helper;
    private AccountManager businessManager;


    /**
     * Must run after the layout is set, since it looks up R.id.device_list. The bound flag is read
     * once here, when the list is built.
     */
    private void setupList() {
        helper = BluetoothHelper.getInstance(this);
        businessManager = AccountManager.getInstance(this);
        adapter = new DeviceListAdapter(this);
        adapter.setListener(this);
        deviceHolder = new DeviceHolder();
        deviceHolder.listView = (ListView) findViewById(R.id.device_list);
        deviceHolder.listView.setAdapter(adapter);
        DeviceEntity scale = new DeviceEntity(getString(R.string.intelligentWeightScale),
                R.mipmap.weight_flag_img, getString(R.string.settingBoundOKOK),
                ConnectionManager.getInstance(this).isScaleBound());

        List<DeviceEntity> devices = new ArrayList<>();
        devices.add(scale);
        adapter.setDevices(devices);
    }

    private void showUnbindDialog(){
        // Created on first use and reused on later unbind taps.
        if (unbindDialog == null) {
            unbindDialog = new ConfirmDialog(this);
            unbindDialog.setMessage(R.string.settingDeviceUnboundTip);
            unbindDialog.setConfirmText(R.string.unbound);
            unbindDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The connection state goes to 0 and the helper stops scanning, disconnects
                    // and resets before the empty ScaleInfo replaces the stored scale.
                    ConnectionManager.getInstance(DeviceActivity.this).setConnectState(0);
                    helper.stopScan();
                    helper.disconnect();
                    helper.reset(true);
                    ConnectionManager.getInstance(DeviceActivity.this).setScaleInfo(new ScaleInfo());
                    unbindDialog.dismiss();
                    // Closes the screen once unbinding is done, after the dialog is dismissed.
                    DeviceActivity.this.finish();
                }
            });
        }
        unbindDialog.show();
    }

    @Override
    public void onItemClick(View v, int position) {
        // Index 0 is the single scale entry added in setupList.
        switch(position) {
            case 0:
                // The entry's bound state decides between showing device info and starting the
                // binding flow.
                DeviceEntity entity = adapter.getDevice(position);
                if (entity.isBound()){
                    new DeviceInfoDialog(this).show();
                }else{
                    Intent intent = new Intent(this, BoundDeviceActivity.class);
                    startActivity(intent);
                }
                break;
             default:
                break;
        }
    }

    @Override
    public void onUnbindClick(View v, int position) {
        switch(position) {
            case 0:
                //unbind device
                showUnbindDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity on the app's shared activity stack.
        ActivityStack.getInstance().push(this);

        // Sets the layout and the title before setupList looks up views in it.
        setContentSubView(R.layout.activity_device, R.string.settingDevice);

        setupList();
    }

    /**
     * View holder for the one ListView on this screen.
     */
    private class DeviceHolder {
        ListView listView;
    }
}
