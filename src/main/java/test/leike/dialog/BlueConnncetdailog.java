/*
 * Shows a non-cancelable dialog that lists the phone's bonded Bluetooth devices, adds unbonded
 * devices found by a fresh scan, and passes the picked device's address on for connection. Call
 * addBlueConnectDialog after construction: it runs initView, which fills the list, registers the
 * broadcast receiver and starts discovery before the dialog is created and shown. The receiver and
 * the item-click listener share mPairedList, mPairedDeviceAdapter and bluetoothAdapter. Picking a
 * row saves its address under "blue_mac", so the next dialog marks that row for connecting. The
 * cancel button and a row pick both stop discovery and unregister the receiver.
 */
package test.leike.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import test.leike.MyApplication;
import test.leike.activity.MainActivity;
import test.leike.activity.R;
import test.leike.activity.base.BDManager;
import test.leike.util.Sputil;
import test.leike.util.Util;

/**
 * 蓝牙连接对话框
 *
 */
public class BlueConnncetdailog {
    private ListView bluetoothListview = null;

    private ImageView imageview_seekAnimImageView = null;
    private ImageView imageView_startSeekBlueImageView = null;
    private TextView textView_no_paired_devices = null;
    private Activity activity;
    protected BluetoothAdapter bluetoothAdapter = null;
    /**
     * The bonded set is read once in initView and reused by the receiver when an ACL connection is
     * reported.
     */
    private Set<BluetoothDevice> devicesBluetoothDevices = null;
    /**
     * Rows behind the list adapter, each a map keyed by blueName, blueMac and bluePaired; the
     * dialog setup, the click listener and the receiver all read or change it.
     */
    private List<Map<String, Object>> mPairedList = null;
    private AlertDialog.Builder builder;
    private SimpleAdapter mPairedDeviceAdapter = null;
    private Sputil sputil;
    /**
     * Address of the last picked device, loaded in initView; it decides which bonded row gets the
     * connect label.
     */
    private String blue_mac = "";

    public BlueConnncetdailog(Activity activity) {
        this.activity = activity;
    }

    /**
     * initView runs before create(), so the list, receiver and scan are set up before the dialog
     * appears. Since the dialog is not cancelable, only the cancel button or a row pick closes it,
     * and both unregister the receiver.
     */
    public void addBlueConnectDialog() {
        builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.title_blue_menu));
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_bluetooth_device_list, null);
        builder.setView(view);
        builder.setCancelable(false);
        initView(view);
        builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing without a pick ends the scan and its list updates too.
                        bluetoothAdapter.cancelDiscovery();
                        activity.unregisterReceiver(receiver);
                        dialog.dismiss();
                    }
                });
        // Kept in a field so the item-click listener set up earlier in initView can dismiss it.
        alertDialog = builder.create();
        alertDialog.show();

    }


    private void initView(View view) {
        sputil = MyApplication.getInstance().getSputil();
        // The empty default keeps a never-saved value from matching any device address.
        blue_mac = sputil.getValue("blue_mac", "");
        bluetoothListview = (ListView) view.findViewById(R.id.bluetooth_activity_devices_listview);
        textView_no_paired_devices = (TextView) view.findViewById(R.id.bluetooth_activity_no_paired_devices);
        imageview_seekAnimImageView = (ImageView) view.findViewById(R.id.bluetooth_activity_scan_anim);
        imageView_startSeekBlueImageView = (ImageView) view.findViewById(R.id.bluetooth_activity_scan_imageView);
        // Both scan images start hidden; the animation image is hidden again when discovery
        // finishes.
        imageView_startSeekBlueImageView.setVisibility(View.GONE);
        imageview_seekAnimImageView.setVisibility(View.GONE);
        // 获取蓝牙适配器对象
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The receiver branches on the action, so each action added here needs a matching branch
        // there.
        filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        activity.registerReceiver(receiver, filter);
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        activity.registerReceiver(receiver, filter);
        mPairedList = new ArrayList<Map<String, Object>>();
        // 获取已经配对的蓝牙设备
        devicesBluetoothDevices = bluetoothAdapter.getBondedDevices();
        // An adapter that is off only triggers a notice; the bonded list and the scan call still
        // go ahead.
        if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
            Util.getInstance().showL(activity, activity.getResources().getString(R.string.bluetooth_is_cose));
        }
        // With no bonded devices only the message is set, and the list stays empty until the scan
        // reports devices.
        if (devicesBluetoothDevices.size() <= 0) {
            textView_no_paired_devices.setText(activity.getResources().getString(R.string.bluetooth_noDevice));
        } else {
            for (BluetoothDevice bt : devicesBluetoothDevices) {
                Map<String, Object> map = new HashMap<String, Object>();
                // A blank or null name is stored as a single space, so the name cell never shows
                // null.
                if (TextUtils.isEmpty(bt.getName())) {
                    map.put(blueName, " ");
                } else {
                    map.put(blueName, bt.getName());
                }
                map.put(blueMac, bt.getAddress());
                //判断是否为上次连接的设备
                if (blue_mac != null && blue_mac.equals(bt.getAddress().toString()) || blue_mac == bt.getAddress().toString()) {
                    map.put(bluePaired, activity.getResources().getString(R.string.bluetooth_connect));
                } else {
                    map.put(bluePaired, activity.getResources().getString(R.string.bluetooth_pair));
                }
                mPairedList.add(map);
            }
        }
        
        // The key array and the view-id array pair up by position: name, address, then label each
        // go to their own TextView in the row layout.
        mPairedDeviceAdapter = new SimpleAdapter(activity.getApplicationContext(), mPairedList,
                R.layout.fragment_bluetooth_device_list_item, new String[]{blueName, blueMac, bluePaired}, new int[]{
                R.id.bluetooth_name_textview, R.id.bluetooth_mac_textview,
                R.id.bluetooth_pair_textview});
        // 绑定adapter到listview上
        bluetoothListview.setAdapter(mPairedDeviceAdapter);
        bluetoothListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                MainActivity.isShowBlueConnMsg = true;
                // Saving the address here makes it blue_mac the next time the dialog opens.
                sputil.setValue("blue_mac", mPairedList.get(position).get(blueMac).toString());
                bluetoothAdapter.cancelDiscovery();
                // The receiver is unregistered here and by the cancel button, so no list updates
                // arrive after the dialog closes.
                activity.unregisterReceiver(receiver);
                // Only the address string is handed to BDManager; connecting happens there, after
                // the scan is stopped.
                BDManager.getInstance(activity).notifyBTRequest(mPairedList.get(position).get(blueMac).toString());
                alertDialog.dismiss();
            }
        });
        //刚开始先判断是否搜索状态
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        // A scan already running is restarted, so devices it found before are reported again.
        bluetoothAdapter.startDiscovery();
    }


    /**
     * These strings are both the map keys and the adapter's from-columns, so a row only shows a
     * value stored under one of them.
     */
    public String blueName = "MYBLUETOOTH_NAME";
    public String blueMac = "MYBLUETOOTH_MAC";
    public String bluePaired = "MYBLUETOOTH_PAIRED";
    private IntentFilter filter;
    AlertDialog alertDialog = null;
    /**
     * 是否第一次扫描
     */
    private boolean is_search_First;
    /**
     * 是否有动画第一次扫描
     */
    private boolean is_anim_flag = false;

    // 创建BroadcastReceiver来获取搜索到的蓝牙设备的信息
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A found device is added only if it is not bonded. Bonded devices are already listed
            // from the bonded set.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) { // 找到设备的action
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE); // 获取蓝牙设备
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    //若没有配对则添加到底部
                    Map<String, Object> map = new HashMap<String, Object>();
                    if (TextUtils.isEmpty(device.getName())) {
                        map.put(blueName, " ");
                    } else {
                        map.put(blueName, device.getName());
                    }
                    map.put(blueMac, device.getAddress());
                    // An empty label marks a scanned, unbonded device, unlike the pair or connect
                    // labels of bonded rows.
                    map.put(bluePaired, "");
                    // notListed becomes 0 when the address is already listed. The same device can
                    // be reported more than once, and this keeps it from being added twice.
                    int notListed = 1;
                    for (int i = 0; i < mPairedList.size(); i++) {
                        String mac = mPairedList.get(i).get(blueMac)
                                .toString();
                        if (TextUtils.equals(mac, device.getAddress())) {
                            notListed = 0;
                        }
                    }
                    if (notListed != 0) {
                        mPairedList.add(map);
                    }
                    // The adapter is refreshed even when the address was already listed.
                    mPairedDeviceAdapter.notifyDataSetChanged();
                }

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action)) {
                // 清除动画
                imageview_seekAnimImageView.clearAnimation();
                imageview_seekAnimImageView.setVisibility(View.GONE);
                is_anim_flag = false;
                // 如果没有设备配对
                if (mPairedDeviceAdapter.getCount() == 0) {
                    textView_no_paired_devices.setText(activity.getResources().getString(R.string.bluetooth_noDevice));
                }
            } else if (!BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action)) {
                // Only a new ACL connection rebuilds the list; a disconnection falls through with
                // no change.
                if (!BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)
                        && BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                    BluetoothDevice device = intent
                            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // 清除列表
                    if (devicesBluetoothDevices.size() <= 0) {
                        textView_no_paired_devices.setText(activity.getResources().getString(R.string.bluetooth_noDevice));
                    } else {
                        // Clearing also removes unbonded devices the scan added, so after a
                        // connection only bonded devices remain.
                        mPairedList.clear();
                        for (BluetoothDevice bt : devicesBluetoothDevices) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            if (TextUtils.isEmpty(bt.getName())) {
                                map.put(blueName, " ");
                            } else {
                                map.put(blueName, bt.getName());
                            }
                            map.put(blueMac, bt.getAddress());

                            // The connected device goes to the top with the connect label, and the
                            // others are appended with the pair label. For example, with bonded
                            // devices A and B and a connection to B, the list becomes B, A.
                            if (device.getAddress().equals(bt.getAddress())) {

                                map.put(bluePaired, activity.getResources().getString(R.string.bluetooth_connect));
                                mPairedList.add(0, map);
                            } else {
                                map.put(bluePaired, activity.getResources().getString(R.string.bluetooth_pair));
                                mPairedList.add(map);
                            }
                        }
                        mPairedDeviceAdapter.notifyDataSetChanged();
                    }
                }
            } else if (is_anim_flag) {
                // 再次调用蓝牙适配器的startDiscovery方法
                if (!is_search_First) {
                    bluetoothAdapter.startDiscovery();
                    is_search_First = false;
                } else {
                    is_anim_flag = true;
                    is_search_First = true;

                    if (mPairedDeviceAdapter.getCount() == 0) {
                        textView_no_paired_devices.setText(activity.getResources().getString(R.string.bluetooth_noDevice));
                    }
                }
            }
        }
    };

}
