/*
 * Shows bonded Bluetooth devices and, during discovery, nearby unbonded ones in a single
 * SimpleAdapter-backed list, and lets the user connect, disconnect or remove bonds. findViews
 * builds the list from the bonded set and registers the broadcast receiver and the BDMsg clean
 * callback, and removeBigDipperListener undoes both. The receiver appends discovered devices,
 * reorders the list when a link comes up, and stops the scan animation when discovery ends. Each
 * row is a map keyed by blueName, blueMac and bluePaired. An empty bluePaired string marks a row
 * added by discovery, and the search button relies on this to drop old results.
 */
package test.leike.fragment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import test.leike.activity.MainActivity;
import test.leike.activity.R;
import test.leike.activity.base.BDManager;
import test.leike.activity.base.BDMsg;
import test.leike.dialog.LoactionDialog;
import test.leike.fragment.base.BaseHomeFragment;
import test.leike.util.Util;
import test.radar.protocal.BigDipperCustomBluetoothManager;

/**
 * Lists bonded devices and devices found by discovery in one list; clicking a row asks BDManager
 * to connect to it, or stops the current connection when the manager is connected.
 */
@SuppressLint({ "HandlerLeak", "ValidFragment" })
@SuppressWarnings("unchecked")
public class BluetoothConnectFragment extends BaseHomeFragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	// Bonded set captured in findViews and reused both by the rebuild when a link comes up and by
	// the clean dialog.
	private Set<BluetoothDevice> devicesBluetoothDevices = null;
	// Backing list shared with mPairedDeviceAdapter; every change must be followed by
	// notifyDataSetChanged for the ListView to show it.
	private List<Map<String, Object>> mPairedList = null;
	private ImageView imageView_startSeekBlueImageView, imageview_seekAnimImageView;
	private SimpleAdapter mPairedDeviceAdapter = null;
	private IntentFilter filter;
	private ListView bluetoothListview;
	private TextView textView_no_paired_devices;
	// Saved address read from sputil in findViews; it decides which bonded row is shown as
	// connected and which device the clean dialog keeps bonded.
	private String blue_mac = "";

	private boolean is_search_First;
	// Map keys that SimpleAdapter binds to the name, address and status TextViews of each row; a
	// blank device name is stored as a single space.
	public String blueName = "MYBLUETOOTH_NAME";
	public String blueMac = "MYBLUETOOTH_MAC";
	public String bluePaired = "MYBLUETOOTH_PAIRED";

	public static BluetoothConnectFragment newInstance() {
		return new BluetoothConnectFragment();
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
	}

	/**
	 * 获取到蓝牙未被配对的设备信息
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Bonded devices are already in the list from findViews, so only unbonded ones are
				// considered here.
				if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
					Map<String, Object> deviceMap = new HashMap<String, Object>();
					if (TextUtils.isEmpty(bluetoothDevice.getName())) {
						deviceMap.put(blueName, " ");
					} else {
						deviceMap.put(blueName, bluetoothDevice.getName());
					}

					deviceMap.put(blueMac, bluetoothDevice.getAddress());
					// An empty status string tags the row as discovered; the search click later
					// removes every row with this value.
					deviceMap.put(bluePaired, "");
					// j stays 1 unless a row with the same address already exists, so a device
					// reported twice by discovery is added once; a second ACTION_FOUND for the
					// same address leaves the list size unchanged.
					int j = 1;
					for (int i = 0; i < mPairedList.size(); i++) {
						String name = mPairedList.get(i).get(blueName).toString();
						String mac = mPairedList.get(i).get(blueMac).toString();
						if (TextUtils.equals(mac, bluetoothDevice.getAddress())) {
							j = 0;
						}
					}
					if (j == 1) {
						mPairedList.add(deviceMap);
					}
					mPairedDeviceAdapter.notifyDataSetChanged();
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				// Discovery ended: stops the scan animation and clears is_anim_flag, so the next
				// button click starts a new search rather than cancelling one.
				imageview_seekAnimImageView.clearAnimation();
				imageview_seekAnimImageView.setVisibility(View.GONE);
				is_anim_flag = false;
				// The no-device text is set only when neither bonded nor discovered rows are
				// present.
				if (mPairedDeviceAdapter.getCount() == 0) {
					textView_no_paired_devices.setText(getResources().getString(R.string.bluetooth_noDevice));
				}
			} else {
				if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
					if (is_anim_flag) {
						if (is_search_First == false) {
							bluetoothAdapter.startDiscovery();
							is_search_First = false;
						} else {
							is_anim_flag = true;
							is_search_First = true;
							if (mPairedDeviceAdapter.getCount() == 0) {
								textView_no_paired_devices.setText(getResources().getString(
										R.string.bluetooth_noDevice));
							}
						}
					}
				} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {

				} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
					// When a link comes up, bonded rows are rebuilt with the connected device
					// first and marked with the connect string, and the others are marked with the
					// pair string. Discovered rows are dropped by the clear.
					BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					if (devicesBluetoothDevices.size() <= 0) {
						textView_no_paired_devices.setText(getResources().getString(R.string.bluetooth_noDevice));
					} else {
						mPairedList.clear();
						for (BluetoothDevice pairedDevice : devicesBluetoothDevices) {
							Map<String, Object> deviceMap = new HashMap<String, Object>();
							if (TextUtils.isEmpty(pairedDevice.getName())) {
								deviceMap.put(blueName, " ");
							} else {
								deviceMap.put(blueName, pairedDevice.getName());
							}
							deviceMap.put(blueMac, pairedDevice.getAddress());
							if (bluetoothDevice.getAddress().equals(pairedDevice.getAddress())) {
								deviceMap.put(bluePaired, getResources().getString(R.string.bluetooth_connect));
								mPairedList.add(0, deviceMap);
							} else {
								deviceMap.put(bluePaired, getResources().getString(R.string.bluetooth_pair));
								mPairedList.add(deviceMap);
							}

						}
						mPairedDeviceAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	};


	@Override
	protected void setListener() {
		// Only the search button gets a listener here; list clicks are wired in findViews.
		imageView_startSeekBlueImageView.setOnClickListener(imageview_blue_searchOnclick);
	}

	@Override
	protected void fetchData() {

	}

	// Only id 2 opens the confirmation dialog, and other ids do nothing. Its confirm button stops
	// discovery and the animation, then calls removeBond on each bonded device except the one
	// saved in blue_mac.
	private void cleanBlueTooth(final int id) {
		if (id == 2) {
			LoactionDialog dialog = new LoactionDialog(getActivity());
			dialog.cleanBluetoothDialog(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
						bluetoothAdapter.cancelDiscovery();
					}
					imageview_seekAnimImageView.clearAnimation();
					imageview_seekAnimImageView.setVisibility(View.GONE);
					is_anim_flag = false;
					Iterator<BluetoothDevice> iterator = devicesBluetoothDevices.iterator();
					// is_cleaned ends true when a removeBond succeeded after the last exception;
					// an exception resets it to false, so a failure that follows a success reports
					// failure.
					boolean is_cleaned = false;
					// With no bonded devices, the clean counts as a success whenever the manager is
					// not connected.
					if (devicesBluetoothDevices.size() == 0) {
						if (bigDipperCustomBluetoothManager.getState() != BigDipperCustomBluetoothManager.STATE_CONNECTED) {
							is_cleaned = true;
						}
					}
					boolean is_refused = false;

					while (iterator.hasNext()) {
						BluetoothDevice bluetoothDevice = iterator.next();
						// A connection stops the loop at once with a message and no result toast;
						// devices already removed before it stay removed.
						if (bigDipperCustomBluetoothManager.getState() != BigDipperCustomBluetoothManager.STATE_CONNECTED) {

							// The device whose address matches blue_mac is kept bonded.
							if (blue_mac != null && blue_mac.equals(bluetoothDevice.getAddress())) {

							} else {
								try {
									if (Util.getInstance().removeBond(bluetoothDevice.getClass(), bluetoothDevice)) {
										// After a successful removal the saved address is cleared,
										// so the next findViews marks no row as connected.
										sputil.setValue("blue_mac", null);
										is_cleaned = true;
									}
								} catch (Exception ex) {
									ex.printStackTrace();
									is_cleaned = false;
								}
							}
						} else {
							Util.getInstance().showS(mContext,
									mResources.getString(R.string.bluetooth_isConnectNoClean));
							is_refused = true;
							break;
						}
					}
					if (!is_refused) {
						if (is_cleaned) {
							// The handler ignores what, so this message simply empties the list
							// and shows the no-device text.
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							Util.getInstance().showS(mContext, mResources.getString(R.string.bluetooth_cleanSucceet));
						} else {
							Util.getInstance().showS(mContext, mResources.getString(R.string.bluetooth_cleanFail));
						}
					}

				}

			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
	}

	// Every message, whatever its what, empties the whole list, including discovered rows, and
	// shows the no-device text once the adapter reports zero rows.
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			mPairedList.clear();
			mPairedDeviceAdapter.notifyDataSetChanged();
			if (mPairedDeviceAdapter.getCount() == 0) {
				textView_no_paired_devices.setVisibility(View.VISIBLE);
				textView_no_paired_devices.setText(mResources.getString(R.string.bluetooth_noDevice));
			}
		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// While a connection is active, the click disconnects and clears the saved
		// address instead of connecting.
		if (bigDipperCustomBluetoothManager.getState() != BigDipperCustomBluetoothManager.STATE_CONNECTED) {
			// The row address is saved first, so findViews marks this row as connected the next
			// time the list is built.
			MainActivity.isShowBlueConnMsg = true;
			sputil.setValue("blue_mac", mPairedList.get(position).get(blueMac).toString());
			bluetoothAdapter.cancelDiscovery();
			BDManager.getInstance(mContext).notifyBTRequest(
					mPairedList.get(position).get(blueMac).toString());
		} else {
			MainActivity.isReConnBlue = false;
			bigDipperCustomBluetoothManager.stop();
			sputil.setValue("blue_mac", null);
		}
		// The hosting activity is closed in both branches, so the list is not refreshed after a
		// click.
		getActivity().finish();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning false leaves long clicks unconsumed.
		return false;
	}

	// True while a search is shown as running; toggled by the search button and cleared when
	// discovery finishes or the clean dialog is confirmed.
	private boolean is_anim_flag = false;
	/**
	 * 开启蓝牙扫描的事件的监听
	 */
	private View.OnClickListener imageview_blue_searchOnclick = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_bluetooth_scan);
			// setFillAfter keeps the animation's final frame applied after it ends.
			animation.setFillAfter(true);
			if (is_anim_flag) {
				if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
					bluetoothAdapter.cancelDiscovery();
				}
				imageview_seekAnimImageView.clearAnimation();
				imageview_seekAnimImageView.setVisibility(View.GONE);
				is_anim_flag = false;
			} else {
				is_anim_flag = true;
				imageview_seekAnimImageView.setVisibility(View.VISIBLE);
				imageview_seekAnimImageView.startAnimation(animation);
				textView_no_paired_devices.setText("");
				
				// Removes discovered rows before a new scan. i-- makes up for the shift after a
				// removal; with rows [bonded, found, found], index 1 is checked twice and both
				// found rows go.
				for (int i = 0; i < mPairedList.size(); i++) {
					Map<String, Object> map = mPairedList.get(i);
					if (map.get(bluePaired).equals("")) {
						mPairedList.remove(map);
						i--;
					}
				}

				if (mPairedDeviceAdapter != null){
					mPairedDeviceAdapter.notifyDataSetChanged();
				}
				
				// A discovery that is already running is cancelled and a new search started.
				if (bluetoothAdapter.isDiscovering()) {
					bluetoothAdapter.cancelDiscovery();
				}
				bluetoothAdapter.startDiscovery();
			}
		}
	};

	// Registered with BDMsg in findViews; forwards the id unchanged to cleanBlueTooth.
	BDMsg.BlueClean blueClean = new BDMsg.BlueClean() {
		@Override
		public void cleanBlue(int id) {
			cleanBlueTooth(id);
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_bluetooth_device_list;
	}

	@Override
	protected void findViews(View view) {
		// Read before the rows are built, because the connected marker compares against it.
		blue_mac = sputil.getValue("blue_mac", "");
		bluetoothListview = (ListView) view.findViewById(R.id.bluetooth_activity_devices_listview);
		textView_no_paired_devices = (TextView) view.findViewById(R.id.bluetooth_activity_no_paired_devices);
		imageview_seekAnimImageView = (ImageView) view.findViewById(R.id.bluetooth_activity_scan_anim);
		imageView_startSeekBlueImageView = (ImageView) view.findViewById(R.id.bluetooth_activity_scan_imageView);
		imageview_seekAnimImageView.setVisibility(View.GONE);

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// One filter covers found devices, ACL connect and disconnect, and the end of discovery,
		// all handled by the same receiver.
		filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		mContext.registerReceiver(receiver, filter);// 蓝牙搜索时注册广播
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		mContext.registerReceiver(receiver, filter);// 蓝牙搜索时注册广播，当搜索结束...
		// 显示已配对设备
		mPairedList = new ArrayList<Map<String, Object>>();
		devicesBluetoothDevices = bluetoothAdapter.getBondedDevices();
		// When Bluetooth is off, a long toast is shown, but the bonded list is still built from
		// whatever getBondedDevices returns.
		if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
			Util.getInstance().showL(mContext, mResources.getString(R.string.bluetooth_is_cose));
		}
		if (devicesBluetoothDevices.size() <= 0) {
			textView_no_paired_devices.setText(mResources.getString(R.string.bluetooth_noDevice));
		} else {
			for (BluetoothDevice pairedDevice : devicesBluetoothDevices) {
				Map<String, Object> deviceMap = new HashMap<String, Object>();

				if (TextUtils.isEmpty(pairedDevice.getName())) {
					deviceMap.put(blueName, " ");
				} else {
					deviceMap.put(blueName, pairedDevice.getName());
				}
				deviceMap.put(blueMac, pairedDevice.getAddress());
				// A row shows the connect string when its address equals the saved one; otherwise
				// it shows the pair string.
				if (blue_mac != null && blue_mac.equals(pairedDevice.getAddress().toString())
						|| blue_mac == pairedDevice.getAddress().toString()) {
					deviceMap.put(bluePaired, getResources().getString(R.string.bluetooth_connect));
				} else {
					deviceMap.put(bluePaired, getResources().getString(R.string.bluetooth_pair));
				}
				mPairedList.add(deviceMap);
			}
		}
		// The keys and view ids are matched by position: name, address, then status.
		mPairedDeviceAdapter = new SimpleAdapter(mContext, mPairedList, R.layout.fragment_bluetooth_device_list_item,
				new String[] { blueName, blueMac, bluePaired }, new int[] { R.id.bluetooth_name_textview,
						R.id.bluetooth_mac_textview, R.id.bluetooth_pair_textview });
		bluetoothListview.setAdapter(mPairedDeviceAdapter);
		bluetoothListview.setOnItemClickListener(this);
		bluetoothListview.setOnItemLongClickListener(this);
		// Lets clean requests sent through BDMsg reach cleanBlueTooth; removed in
		// removeBigDipperListener.
		BDMsg.getInstance(mContext).addBlueClean(blueClean);
	}

	@Override
	protected void removeBigDipperListener() {
		// Stops any running discovery, then removes the BDMsg clean callback and unregisters the
		// receiver set up in findViews.
		if (bluetoothAdapter != null) {
			bluetoothAdapter.cancelDiscovery(); // 取消蓝牙搜索
		}
		if (receiver != null) {
			BDMsg.getInstance(mContext).removeBlueClean();
			mContext.unregisterReceiver(receiver);// 取消注册广播
		}

	}
	@Override
	public boolean onBackPressed(){
		return false;
	}

}
