/*
 * Ties the home screen to a Bluetooth positioning/messaging device and to a network data service,
 * chosen by the stored preference BD_3G_flag: 1 uses the device, 2 uses only the network service,
 * and 3 uses both. The listener callbacks only post Messages to the one Handler, which updates the
 * header views, stores incoming messages, raises notifications and refreshes the option-menu
 * icons. Device listeners are registered in onCreate and onRestart; location listeners are added
 * in onResume and removed in onPause. After a connection a background thread asks for the card
 * info until the card-info callback stops it.
 */
package test.leike.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midelor.data.DataFlag;
import com.midelor.data.DataString;
import com.midelor.data.NorthData;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import test.leike.MyApplication;
import test.leike.activity.base.BDManager;
import test.leike.activity.base.BaseActivity;
import test.leike.db.DatabaseUtil;
import test.leike.dialog.BlueConnncetdailog;
import test.leike.dialog.LoactionDialog;
import test.leike.entity.BDMessage;
import test.leike.fragment.StratFragment;
import test.leike.fragment.base.BaseFragment;
import test.leike.interfac.AbStructInterface;
import test.leike.interfac.BackHandledInterface;
import test.leike.timer.CentersendTime;
import test.leike.timer.SendTime;
import test.leike.util.ActivityManagerUtils;
import test.leike.util.BackServiceData;
import test.leike.util.SOSLocationUtil;
import test.leike.util.Sputil;
import test.leike.util.Util;
import test.leike.util.WifeUtil;
import test.radar.protocal.BigDipperCustomBluetoothManager;
import test.radar.protocal.BigDipperEventListener;
import test.radar.protocal.bean.rd.BigDipperBeam;
import test.radar.protocal.bean.rd.BigDipperCardInfo;
import test.radar.protocal.bean.rd.BigDipperMessageInfo;
import test.radar.protocal.bean.rn.BigDipperRNSSLocationIncludeSpeed;
import test.radar.protocal.bean.rn.BigDipperRNSSLocationNoSpeed;
import test.radar.protocal.data.BDPower;
import test.radar.protocal.util.DataChange;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat", "NewApi" })
public class MainActivity extends BaseActivity implements
		BackHandledInterface, AbStructInterface.GetConnectInterface {
	// Shows the card address, left-padded with zeros to seven characters by the BDCARD_MESSAGE
	// case and cleared on BLUE_CONNECTFAIL.
	public TextView cardTextview;
	private ImageView rdssImageview;
	private Menu optionsMenu;
	private Sputil sputil;
	// MAC passed to connect(); the BLUE_CONNECTED case copies it to the "blue_mac" preference,
	// which reconnectTask later reads.
	private String mac = " ";
	protected BluetoothAdapter bluetoothAdapter;
	private BigDipperCustomBluetoothManager bigDipperCustomBluetoothManager;
	// Device-link state as the handler sees it: true after BLUE_CONNECTED, false after any
	// connecting, failure or disconnect event; onPrepareOptionsMenu picks icons from it.
	boolean connect_flag = false;
	// Both power codes lead to the same menu refresh; the power listener posts this one after it
	// has stored powerModel and power.
	private static final int UPDATE_POWERING_MSG = 32310;// 底电量
	private static final int UPDATE_POWER_MSG = 32300;// 底电量
	private BluetoothAdapter adapter;
	private BluetoothDevice bluetoothDevice;
	// Six listeners registered on the device manager by initBluetoothCreate, one per slot 0 to 5.
	private BigDipperEventListener[] bdEventListeners = new BigDipperEventListener[6];
	// Location and serial listeners added in onResume and removed in onPause through the same
	// array object.
	private BigDipperEventListener[] bigDipperEventListeners = new BigDipperEventListener[3];
	private LinearLayout main_fragment_head_linearLayout;
	// Static; onRestart clears it, and speed-including fixes are forwarded to it only while it is
	// non-null.
	public static MapActivity mapActivity;
	// Two back presses less than 2000 ms apart exit the app.
	private static final int BACK_PRESSED_INTERVAL = 2000;
	// Built with the no-argument constructor while the activity is constructed, so it binds to
	// that thread's Looper and every case below runs there, not on the listener callback threads.
	private Handler handler = new Handler() {
		// Taken from the DatabaseUtil singleton again in each case that stores a message.
		private DatabaseUtil databaseUtil;

		@SuppressWarnings("static-access")
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case DataFlag.BLUE_CONNECTED:
				// msg.obj is the Boolean passed by bluetoothConnected.
				if ((Boolean) msg.obj) {
					Util.getInstance().showL(MainActivity.this,
							getResources().getString(R.string.connected));
					StratFragment.isOnOrOffSOS = false;
					try {
						// A failing SOS setting send is only logged, so the rest of the connection
						// setup still runs.
						bigDipperCustomBluetoothManager.sendSettingSOS();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					i = 58;
					// The MAC is stored only after a successful connection, so reconnectTask
					// retries a device that has connected before.
					sputil.setValue("blue_mac", mac);
					connect_flag = true;
					DataString.MAIN_IS_SHOW = true;
					// Turns automatic reconnection back on after a user disconnect had cleared it.
					MainActivity.isReConnBlue = true;
					try {
						if (connect_flag) {
							// A thread that has already finished has its read loop run again on
							// a new thread, so the handler's thread is not held by its one-second
							// sleeps; otherwise a new thread is started.
							if (threadReadCard != null
									&& !threadReadCard.isAlive()) {
								threadReadCard.isCloseThread(false);
								new Thread(threadReadCard).start();
							} else {
								threadReadCard = new ThreadReadCard();
								threadReadCard.start();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					Util.getInstance().showL(
							MainActivity.this,
							getResources().getString(R.string.connectClose));
					connect_flag = false;
					DataString.MAIN_IS_SHOW = false;
				}
				// Uses the menu stored by onCreateOptionsMenu, so icons change without
				// invalidating the menu; this requires that method to have run first.
				onPrepareOptionsMenu(optionsMenu);
				break;
			case DataFlag.BLUE_CONNECTING:

				// With the flag set, a true value shows the "connecting" toast and the break skips
				// clearing the MAC; with the flag cleared, even a true value falls through and
				// clears it.
				if (isShowBlueConnMsg) {
					if ((Boolean) msg.obj) {
						Util.getInstance().showL(MainActivity.this,
								getResources().getString(R.string.connecting));
						break;
					} else {
						Util.getInstance().showL(MainActivity.this,
								getResources().getString(R.string.connectFail));
					}
				}

				// Any other BLUE_CONNECTING event clears the stored MAC, so reconnectTask will not retry this
				// device.
				sputil.setValue("blue_mac", "");
				connect_flag = false;
				onPrepareOptionsMenu(optionsMenu);
				break;
			// Link lost: clears the card and location text, resets the signal icon to its base
			// image and stops the card-read thread.
			case DataFlag.BLUE_CONNECTFAIL:
				Util.getInstance().showL(MainActivity.this,
						getResources().getString(R.string.connectClose));
				connect_flag = false;
				cardTextview.setText("");
				tvIsLocation.setText("");
				rdssImageview.setImageBitmap(BitmapFactory.decodeResource(
						MainActivity.this.getResources(), R.drawable.sign));
				if (threadReadCard != null) {
					// interrupt only ends a sleep, and its InterruptedException is caught inside
					// the loop; clearing isRun on the next line is what ends the loop.
					threadReadCard.interrupt();
					threadReadCard.isCloseThread(true);
				}
				onPrepareOptionsMenu(optionsMenu);
				break;
			case DataFlag.FKI_ONTIME:

				// The countdown starts only when SendTime allows it; msg.obj is seconds, so 60
				// becomes SendTime(60000, 1000). The toast below is shown either way.
				if (SendTime.isAllowOnTimer) {
				long time = ((Number) msg.obj).longValue();
				MyApplication.sendTime = new SendTime(time * 1000, 1000);
				MyApplication.sendTime.start();
				}
				Util.getInstance().showL(
						MainActivity.this.getApplicationContext(),
						getResources().getString(R.string.fki_on_time,
								(Integer) msg.obj));
				break;
			case DataFlag.FKI_SEND_STOP:
				Util.getInstance().showL(
						MainActivity.this.getApplicationContext(),
						getResources().getString(R.string.fki_send_stop));
				break;
			case DataFlag.FKI_SILENCE:
				Util.getInstance().showL(
						MainActivity.this.getApplicationContext(),
						getResources().getString(R.string.slience));
				break;
			case DataFlag.FKI_CMD:

				String isSendSuccess;
				// Posted only for the TXA command, whose result picks the success or failure text.
				if ((Boolean) msg.obj) {
					isSendSuccess = getResources().getString(
							R.string.main_sendMessageSuccess);
				} else {
					isSendSuccess = getResources().getString(
							R.string.main_sendMessageFail);
				}
				Util.getInstance().showL(MainActivity.this.getApplicationContext(), isSendSuccess);
				break;
			case DataFlag.RECEIVE_NOTE_FLAG:
				// Timestamps the message with the local receive time before it is stored.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());
				String date = formatter.format(curDate);
				databaseUtil = DatabaseUtil
						.getInstance(getApplicationContext());
				BDMessage bdMessage = (BDMessage) msg.obj;
				bdMessage.setUser_flag(1);
				bdMessage.setUser_time(date);
				// Stored before the dialog and notification, so the message is kept even if
				// showing them fails.
				databaseUtil.insertUseMessage(bdMessage);
				NotificationManager notif = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				Notification notification = new Notification(
						R.drawable.ic_launcher, new String("来自"
								+ bdMessage.getUser_phone() + "的短信"),
						System.currentTimeMillis());
				new LoactionDialog(MainActivity.this).showMessage(bdMessage);
				String content = Util.getInstance().unescapeFromDb(
						bdMessage.getUser_msg());
				String phone = bdMessage.getUser_phone();
				Log.i("=========", "++++++++" + content);
				notification.setLatestEventInfo(MainActivity.this, "来自" + phone
						+ "的短信", "内容是" + content, null);
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				// Each message gets the next shared id, so a new notification is added instead of
				// replacing the previous one.
				FragmentHomeActivity.notificationId = FragmentHomeActivity.notificationId + 1;
				notif.notify(FragmentHomeActivity.notificationId, notification);
				// handlerMsg is a static hook set outside this class; when set, it also gets the
				// message as what 1.
				if (handlerMsg != null) {
					handlerMsg.sendMessage(handlerMsg.obtainMessage(1,
							bdMessage));
				}
				break;
			case DataFlag.BDCARD_MESSAGE:
				BigDipperCardInfo bigDipperCardInfo = (BigDipperCardInfo) msg.obj;
				// The comm level is stored as "card_greed"; exiting in mode 1 resets it to 0.
				sputil.setValue("card_greed", bigDipperCardInfo.getCommLevel());
				BDManager.getInstance(getApplicationContext()).setCardRF(
						bigDipperCardInfo.getSericeFeq());
				String cardString = bigDipperCardInfo.getCardAddress();
				// Left-pads with zeros to seven characters: "12345" becomes "0012345"; longer
				// addresses stay as they are.
				while (cardString.length() < 7) {
					cardString = "0" + cardString;
				}
				BDManager.getInstance(getApplicationContext()).setIDCard(
						cardString);
				cardTextview.setText(cardString);
				// Once the card is known, the center setting and gain requests are sent and a
				// CentersendTime is started; the same center value is stored as
				// "centre_setting_num" when the link comes up.
				BigDipperCustomBluetoothManager.getInstance(MainActivity.this)
						.sendCenterONorOff("458152", "300", 1);
				bigDipperCustomBluetoothManager.sendGainMessage();
				new CentersendTime(0, 100, sputil,
						getApplicationContext()).start();
				break;
			// 2102 is the code the no-speed location listener posts. In mode 1 it sets the
			// located/not-located text from ismAvailable; in mode 3 it feeds the server instead.
			case 2102:
				if (sputil.getValue("BD_3G_flag", 0) == 1) {
					if (((BigDipperRNSSLocationNoSpeed) msg.obj).ismAvailable()) {
						tvIsLocation.setText("已定位");
					} else {
						tvIsLocation.setText("未定位");
					}
				}
				if (sputil.getValue("BD_3G_flag", 0) == 3) {
					// In mode 3 every third fix is sent: sum goes 0 to 1 to 2, the third fix finds
					// sum == 2, sends if the server link is up, and sets sum back to 0.
					if (sum < 2) { // 发送数据已定位处理
						sum++;
					} else {
						if (BackServiceData.getInstance(
								getApplicationContext()).isSuccess()) {
							BackServiceData.getInstance(getApplicationContext())
									.sendMsg(
											WifeUtil.getInstance().sendLocation(
													(BigDipperRNSSLocationNoSpeed) msg.obj),
											false);
						}
						sum = 0;
					}
					// Each fix, sent or not, becomes the latest SOS position while the server link
					// is up.
					if (BackServiceData.getInstance(getApplicationContext())
							.isSuccess()) {
						SOSLocationUtil.getInstance(
								getApplicationContext())
								.setBigDipperRNSSLocationNoSpeed(
										(BigDipperRNSSLocationNoSpeed) msg.obj);
					}
				}
				break;
			case UPDATE_POWER_MSG://更新底电量

				onPrepareOptionsMenu(optionsMenu);
				break;
			case UPDATE_POWERING_MSG://更新底电量
				onPrepareOptionsMenu(optionsMenu);
				break;
			case DataFlag.NET_CONNECT_FLAG:
				// Stores the network state that onPrepareOptionsMenu reads in mode 3.
				DataString.isConnnnect = (Boolean) msg.obj;
				onPrepareOptionsMenu(optionsMenu);
				break;
			case DataFlag.RDSS_FLAG:
				BigDipperBeam bigDipperBeam = (BigDipperBeam) msg.obj;
				setImageviewBd(bigDipperBeam.getBeamWaves());
				break;
			// Message from the network service: pads the phone to seven digits, stores the
			// message, shows it and notifies, like RECEIVE_NOTE_FLAG but without a timestamp.
			case DataFlag.WIFE_FLAG:
				databaseUtil = DatabaseUtil
						.getInstance(getApplicationContext());
				BDMessage bd = (BDMessage) msg.obj;
				bd.setUser_flag(1);
				String phoneString = bd.getUser_phone();
				while (phoneString.length() < 7) {
					phoneString = "0" + phoneString;
				}
				bd.setUser_phone(phoneString);
				databaseUtil.insertUseMessage(bd);
				NotificationManager notif1 = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				Notification n = new Notification(R.drawable.ic_launcher,
						new String("来自" + bd.getUser_phone() + "的短信"),
						System.currentTimeMillis());
				new LoactionDialog(MainActivity.this).showMessage(bd);
				n.setLatestEventInfo(getApplicationContext(),new String("来自" + bd.getUser_phone() + "的短信"), new String("内容是" + Util.getInstance().unescapeFromDb(bd.getUser_msg())),
						null);
				
				n.defaults = Notification.DEFAULT_SOUND;
				n.flags = Notification.FLAG_AUTO_CANCEL;
				FragmentHomeActivity.notificationId = FragmentHomeActivity.notificationId + 1;
				notif1.notify(FragmentHomeActivity.notificationId, n);
				// In mode 1 a clean-message command is also sent to the device.
				if (sputil.getValue("BD_3G_flag", 0) == 1) {
					bigDipperCustomBluetoothManager.sendCleanMessage();
				}
				break;
			default:
				break;
			}

		}

	};
	// 0 selects the plain battery icons, any other value the "ing" set; both are parsed with
	// Integer.parseInt, so a non-numeric string throws NumberFormatException in the callback
	// before anything is posted.
	private Integer powerModel = 0;
	private Integer power = 0;
	// Only set to 58 by the BLUE_CONNECTED case.
	private int i = 0;
	private BigDipperEventListener bdPowerInformationListener = new BigDipperEventListener.BDPowerInformationListener() {
		@Override
		public void getPowerInformation(BDPower bdPower) {
			powerModel = Integer.parseInt(bdPower.getModel());
			power = Integer.parseInt(bdPower.getPower());
			handler.sendMessage(handler.obtainMessage(UPDATE_POWERING_MSG));
		}
	};
	private ActionBar actionBar;
	private FragmentManager fm;
	/**
	 * home fragment
	 */
	BaseFragment homeFragment;
	ThreadReadCard threadReadCard;
	// Counts fixes between server uploads in mode 3; see case 2102.
	private int sum = 0;

	// Parses the raw message in the callback thread, so the handler only receives a ready
	// BDMessage.
	private BigDipperEventListener bigDipperMessageListener = new BigDipperEventListener.BigDipperMessageListener() {
		@Override
		public void onReceivedMessage(BigDipperMessageInfo messageInfo) {
			handler.sendMessage(handler.obtainMessage(DataFlag.RECEIVE_NOTE_FLAG,
					parseData(messageInfo)));
		}

		@Override
		public void getBdpaseDataPictureIntercface(byte[] data) {
		}

	};
	// Added to BackServiceData by init3GView; each message from the service goes to the WIFE_FLAG
	// case.
	private AbStructInterface.Get3GCommonInterface commonInterface = new AbStructInterface.Get3GCommonInterface() {
		@Override
		public void get3GCommon(BDMessage bdMessage) {
			handler.sendMessage(handler.obtainMessage(DataFlag.WIFE_FLAG,
					bdMessage));
		}
	};
	private BigDipperEventListener sendBdEventListener = new BigDipperEventListener.BigDipperFKIListener() {
		@Override
		public void onTime(int time) {
			handler.sendMessage(handler.obtainMessage(DataFlag.FKI_ONTIME, time));
		}

		@Override
		public void onSystemLauncher() {
			handler.sendMessage(handler.obtainMessage(DataFlag.FKI_SEND_STOP));
		}

		@Override
		public void onSilence() {
			handler.sendMessage(handler.obtainMessage(DataFlag.FKI_SILENCE));
		}

		@Override
		public void onPower() {
		}

		@Override
		public void onCmd(String cmd, boolean result) {
			// Other command results are dropped; only TXA reaches the handler.
			if (cmd.equals("TXA")) {
				handler.sendMessage(handler.obtainMessage(DataFlag.FKI_CMD, result));
			}
		}
	};
	// The card answer arrives here, so the polling thread is stopped before the info is posted.
	private BigDipperEventListener locationBdEventListener = new BigDipperEventListener.LocalInfoListener() {
		
		@Override
		public void onCardInfo(BigDipperCardInfo cardInfo) {
			if (threadReadCard != null) {
				threadReadCard.interrupt();
				threadReadCard.isCloseThread(true);
			}
			
			Log.i("================", "========北斗卡号======" + cardInfo.getCardAddress());
			handler.sendMessage(handler.obtainMessage(DataFlag.BDCARD_MESSAGE, cardInfo));
		}
	};
	private BigDipperEventListener bluetoothStatusListener = new BigDipperEventListener.BluetoothStatusListener() {

		@Override
		public void bluetoothNone() {
			Log.i("==========", "============blue bluetoothNone 断开=========");
			handler.sendMessage(handler.obtainMessage(DataFlag.BLUE_CONNECTFAIL));
		}

		@Override
		public void bluetoothListening() {
			Log.i("==========", "============blue bluetoothListening=========");
			// BLUE_CONNECLISTENER has no case in the handler, so it reaches default and is
			// ignored.
			handler.sendMessage(handler.obtainMessage(DataFlag.BLUE_CONNECLISTENER));
		}

		@Override
		public void bluetoothConnecting(boolean isConnect) {
			Log.i("==========", "============blue bluetoothConnecting=========");
			handler.sendMessage(handler.obtainMessage(DataFlag.BLUE_CONNECTING, isConnect));
		}

		@Override
		public void bluetoothConnected(boolean isConnect,
				BluetoothDevice device) {
			Log.i("==========", "============蓝牙连接成功=========" + isConnect);
			if (isConnect) {
				sputil.setValue("centre_setting_num", "458152");
				// Connection messages go to the handler whenever the device is used (modes 1 and 3).
				sputil.setValue("IS_SEND_REPORT", 0);
				// In mode 2 a connection posts nothing, so the handler starts no card polling.
				if (sputil.getValue("BD_3G_flag", 0) != 2) {
					try {
						handler.sendMessage(handler
								.obtainMessage(DataFlag.BLUE_CONNECTED, isConnect));
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} else {
				// Each failed attempt, while auto-reconnect is on, schedules another reconnectTask
				// 20 s later, which repeats until a connection succeeds or the user turns it off.
				if (isReConnBlue) {
					handler.postDelayed(reconnectTask, 20000);
					handler.sendMessage(handler.obtainMessage(DataFlag.BLUE_CONNECTFAIL));
				}
			}

		}
	};

	private Runnable reconnectTask = new Runnable() {

		@Override
		public void run() {
			// Local copy read from preferences; it shadows the field of the same name.
			String mac = sputil.getValue("blue_mac", "");
			// Reconnects only when the manager is not in STATE_CONNECTED and a MAC address is
			// stored.
			if (bigDipperCustomBluetoothManager.getState() != BigDipperCustomBluetoothManager.STATE_CONNECTED
					&& !mac.equals("")) {
				bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				// Discovery is cancelled first because an ongoing scan slows a new Bluetooth
				// connection.
				bluetoothAdapter.cancelDiscovery();
				// BDManager calls the listener registered in onCreate, which runs connect(mac,
				// false).
				BDManager.getInstance(MainActivity.this).notifyBTRequest(mac);
			}

		}
	};
	private BigDipperEventListener.SerialNum serialNum = new BigDipperEventListener.SerialNum() {

		@Override
		public void onGetSerialNum(String receiver) {

		}
	};
	// All three fix sources go through the same path: first to the home fragment, then to the
	// handler as code 2102.
	private BigDipperEventListener noSpeedLocationListener = new BigDipperEventListener.BigDipperRNSSLocationNoIncludeSpeedListener() {

		@Override
		public void onGPLocation(
				BigDipperRNSSLocationNoSpeed bigDipperRNSSLocationNoSpeed) {
			setLocationSpeedNo(bigDipperRNSSLocationNoSpeed);
			handler.sendMessage(handler.obtainMessage(2102,
					bigDipperRNSSLocationNoSpeed));
		}

		@Override
		public void onGNLocation(
				BigDipperRNSSLocationNoSpeed bigDipperRNSSLocationNoSpeed) {
			setLocationSpeedNo(bigDipperRNSSLocationNoSpeed);
			handler.sendMessage(handler.obtainMessage(2102,
					bigDipperRNSSLocationNoSpeed));
		}

		@Override
		public void onBDLocation(
				BigDipperRNSSLocationNoSpeed bigDipperRNSSLocationNoSpeed) {
			setLocationSpeedNo(bigDipperRNSSLocationNoSpeed);
			handler.sendMessage(handler.obtainMessage(2102,
					bigDipperRNSSLocationNoSpeed));
		}
	};
	// Speed-including fixes only go to the map screen, and are dropped while mapActivity is null.
	private BigDipperEventListener.BigDipperRNSSLocationIncludeSpeedListener bigDipperRNSSLocationIncludeSpeedListener = new BigDipperEventListener.BigDipperRNSSLocationIncludeSpeedListener() {

		@Override
		public void GPSonLocation(
				BigDipperRNSSLocationIncludeSpeed bigDipperRNSSLocationIncludeSpeed) {
			setLocationspeedInclude(bigDipperRNSSLocationIncludeSpeed);
		}

		@Override
		public void GNonLocation(
				BigDipperRNSSLocationIncludeSpeed bigDipperRNSSLocationIncludeSpeed) {
			setLocationspeedInclude(bigDipperRNSSLocationIncludeSpeed);
		}

		@Override
		public void BDonLocation(
				BigDipperRNSSLocationIncludeSpeed bigDipperRNSSLocationIncludeSpeed) {
			setLocationspeedInclude(bigDipperRNSSLocationIncludeSpeed);
		}

	};
	// Located / not-located text, set in mode 1 and cleared when the link fails.
	TextView tvIsLocation;
	// 北斗信号
	private BigDipperEventListener bDBeamStatusListener = new BigDipperEventListener.BigDipperBeamStatusListener() {
		@Override
		public void onBeamStatus(BigDipperBeam beam) {
			handler.sendMessage(handler.obtainMessage(DataFlag.RDSS_FLAG, beam));
		}
	};

	AbStructInterface[] abStructInterfaces = new AbStructInterface[2];
	// Network service connection state, posted as NET_CONNECT_FLAG with the Boolean in obj.
	AbStructInterface abStructInterface = new AbStructInterface.GetConnetcDataInteerface() {
		@Override
		public void getStateConnect(boolean isConnnect) {
			Message message = new Message();
			message.obj = isConnnect;
			message.what = DataFlag.NET_CONNECT_FLAG;
			handler.sendMessage(message);
		}

	};
	// Recorded by setSelectedFragment.
	private BaseFragment mBackHandedFragment;
	boolean isMapshow = false;
	// changeFragment sets it to 1; the action-bar home button exits only while it is 1.
	private int fragmentFlag = 1;
	private long currentBackPressedTime = 0;
	// When false, connecting messages show no toast, and a true "connecting" event then also
	// clears the stored MAC.
	public static boolean isShowBlueConnMsg = true;// 是否显示连接的私信息
	// Static reference set in onCreate; initBluetoothCreate passes it to the connect dialog.
	public static MainActivity main;

	public static MenuItem powerItem;
	public static Handler handlerMsg;
	// Cleared when the user confirms a disconnect, so the failed-connection callback schedules no
	// retry; set back to true on BLUE_CONNECTED.
	public static boolean isReConnBlue = true;

	// Polls the device for card info until onCardInfo stops it; the BLUE_CONNECTED case may run a
	// finished instance again on a new Thread.
	final class ThreadReadCard extends Thread {
		private int readCardCount = 0;
		private boolean isRun = true;

		/**
		 * The argument means "close": true sets isRun to false and ends the loop.
		 */
		public void isCloseThread(boolean isRun) {
			this.isRun = !isRun;
		}

		@Override
		public void run() {
			// Reset on each run, so a restarted instance gets a fresh set of attempts.
			readCardCount = 0;
			// readCardCount 0, 1 and 2 pass, so at most three requests go out one second apart; a
			// send that throws skips the increment and is not counted.
			while (isRun && readCardCount <= 2) {
				try {
					bigDipperCustomBluetoothManager.sendAccessCardInfoCmdBDV21(
							0, 0);
					Log.i("=================", "====读取北斗卡号====");
					readCardCount = readCardCount + 1;
					Thread.sleep(1000);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}
	}

	// Picks the icon for the strongest beam level present: [1, 3, 0, 2] gives sign03; values
	// outside 1 to 4 are ignored, and an empty or all-zero list gives the base sign image.
	private void setImageviewBd(int... data) {
		int four = 0;
		int third = 0;
		int two = 0;
		int one = 0;
		for (int i = 0; i < data.length; i++) {
			if (data[i] == 4) {
				four = four + 1;
			} else if (data[i] == 3) {
				third = third + 1;
			} else if (data[i] == 2) {
				two = two + 1;
			} else if (data[i] == 1) {
				one = one + 1;
			}
		}
		Bitmap bm = null;
		if (four >= 1) {
			bm = BitmapFactory.decodeResource(getResources(), R.drawable.sign04);
		} else if (third >= 1) {
			bm = BitmapFactory.decodeResource(getResources(), R.drawable.sign03);
		} else if (two >= 1) {
			bm = BitmapFactory.decodeResource(getResources(), R.drawable.sign02);
		} else if (one >= 1) {
			bm = BitmapFactory.decodeResource(getResources(), R.drawable.sign01);
		} else {
			bm = BitmapFactory.decodeResource(getResources(), R.drawable.sign);
		}
		if (bm != null) {
			rdssImageview.setImageBitmap(bm);
		}

	}

	/**
	 * 解析数据
	 */
	private BDMessage parseData(BigDipperMessageInfo messageInfo) {
		// Pads the sender to seven digits ("345" becomes "0000345"); for two known hex prefixes it
		// sets the message type and removes the prefix's eight hex characters before decoding the
		// rest from hex to text.
		String hexText = "";
		BDMessage bdMessage = new BDMessage();
		String phoneString = messageInfo.getmUserAddress();
		while (phoneString.length() < 7) {
			phoneString = "0" + phoneString;
		}
		bdMessage.setUser_phone(phoneString);
		hexText = messageInfo.getMessage();
		if (hexText.startsWith("D9D6D4AB")) {
			bdMessage.setSend_type("应急救援内容");
			hexText = hexText.substring(8);
		} else if (hexText.startsWith("83CC9ADD")) {
			bdMessage.setSend_type("天气预警内容");
			hexText = hexText.substring(8);
		}
		bdMessage.setUser_msg(DataChange.toStringHex(hexText));
		bdMessage.setUser_phone(phoneString);
		bdMessage.setUser_flag(1);
		return bdMessage;
	}

	// Requires initBluetoothCreate to have set the manager; it is restarted only when it reports
	// STATE_NONE. getRemoteDevice throws IllegalArgumentException for a badly formed MAC.
	private void connect(final String mac, boolean is) {
		if (bigDipperCustomBluetoothManager != null
				&& bigDipperCustomBluetoothManager.getState() == BigDipperCustomBluetoothManager.STATE_NONE) {
			bigDipperCustomBluetoothManager.start();
		}
		this.mac = mac;
		bluetoothDevice = adapter
				.getRemoteDevice(mac);
		bigDipperCustomBluetoothManager.connect(bluetoothDevice, is);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.getInstance().setOverflowShowingAlways(getApplicationContext());
		Util.getInstance().getDisplayMetrics(MainActivity.this);
		main = this;
		setContentView(R.layout.activity_fragment);
		actionBar = getSupportActionBar();
		// permitAll lifts all StrictMode thread checks, so disk and network calls made on the main
		// thread are not flagged.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		fm = getSupportFragmentManager();
		adapter = BluetoothAdapter.getDefaultAdapter();
		sputil = MyApplication.getInstance().getSputil();
		// Clears the stored MAC at start, so reconnectTask cannot target a device until a new
		// connection succeeds.
		sputil.setValue("blue_mac", "");
		// In this class, this listener is the path from BDManager.notifyBTRequest to connect.
		BDManager.getInstance(getApplicationContext()).addBTRequestListener(
				new BDManager.BTRequestListener() {
					@Override
					public void onBTRequested(String mac) {
						connect(mac, false);
					}
				});
		changeFragment();
		cardTextview = (TextView) findViewById(R.id.main_card);
		rdssImageview = (ImageView) findViewById(R.id.main_rdss);
		tvIsLocation = (TextView) findViewById(R.id.main_is_location);
		main_fragment_head_linearLayout = (LinearLayout) findViewById(R.id.main_fragment_head_linearLayout);
		// Modes 1 and 3 register the device listeners and show the connect dialog; modes 2 and 3
		// hook the network service; any other value sets up neither.
		if (sputil.getValue("BD_3G_flag", 0) == 1) {
			initBluetoothCreate(true);
		} else if (sputil.getValue("BD_3G_flag", 0) == 2) {
			init3GView();
			new LoactionDialog(MainActivity.this).setConnectDailog("连接网络");
		} else if (sputil.getValue("BD_3G_flag", 0) == 3) {
			initBluetoothCreate(true);
			init3GView();
			new LoactionDialog(MainActivity.this).setConnectDailog("连接网络");
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Registers the device listeners again without the connect dialog, and clears mapActivity,
		// which stops speed-including forwarding until it is set again.
		initBluetoothCreate(false);
		mapActivity = null;
	}

	private void initBluetoothCreate(boolean isCreate) {
		bigDipperCustomBluetoothManager = BigDipperCustomBluetoothManager
				.getInstance(getApplicationContext());
		bdEventListeners[0] = bluetoothStatusListener;
		bdEventListeners[1] = bigDipperMessageListener;
		bdEventListeners[2] = sendBdEventListener;
		bdEventListeners[3] = locationBdEventListener;
		bdEventListeners[4] = bDBeamStatusListener;
		bdEventListeners[5] = bdPowerInformationListener;
		bigDipperCustomBluetoothManager.addBigDipperEventListener(
				bdEventListeners);
		if (sputil.getValue("BD_3G_flag", 0) != 2
				&& isCreate) {
			// The Bluetooth connect dialog appears only on first creation and never in mode 2.
			new BlueConnncetdailog(main).addBlueConnectDialog();

		}
	}

	private void init3GView() {
		// The header is hidden only when the device is not used at all.
		if (sputil.getValue("BD_3G_flag", 0) == 2) {
			main_fragment_head_linearLayout.setVisibility(View.GONE);
		}
		abStructInterfaces[0] = abStructInterface;
		abStructInterfaces[1] = commonInterface;
		BackServiceData.getInstance(getApplicationContext()).addConnectInterface(
				abStructInterfaces);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the SOS key, then System.exit ends the whole process, not only this activity.
		sputil.setValue(NorthData.SOS_KEY, 0);
		System.exit(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_activity_menu, menu);
		// Reflection makes the overflow menu show its icons; any failure is swallowed and the menu
		// shows without them.
		if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
			try {
				Method m = menu.getClass().getDeclaredMethod(
						"setOptionalIconsVisible", Boolean.TYPE);
				m.setAccessible(true);
				m.invoke(menu, true);
			} catch (Exception e) {
			}
		}
		// Kept so the handler can refresh icons through onPrepareOptionsMenu.
		optionsMenu = menu;
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		Bundle bundle;
		int id = item.getItemId();
		if (id == R.id.menu_about) {
			bundle = new Bundle();
			bundle.putString("TITLE_KEY", getResources().getString(
					R.string.title_menu_about));
			intent = new Intent(MainActivity.this,
					FragmentHomeActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (id == R.id.menu_all_setting) {
			bundle = new Bundle();
			bundle.putString("TITLE_KEY", getResources().getString(
					R.string.title_menu_setting));
			intent = new Intent(MainActivity.this,
					FragmentHomeActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (id == R.id.menu_bluetooth_connect) {
			// Mode 3 does both branches: it shows the network dialog and also handles the
			// Bluetooth action.
			if (sputil.getValue("BD_3G_flag", 0) != 1) {
				new LoactionDialog(MainActivity.this).setConnectDailog("连接网络");
			}
			if (sputil.getValue("BD_3G_flag", 0) != 2) {
				// When connected, the dialog offers to disconnect; in other
				// states the Bluetooth screen opens instead.
				if (bigDipperCustomBluetoothManager.getState() == BigDipperCustomBluetoothManager.STATE_CONNECTED) {
					AlertDialog alertDialog = new AlertDialog.Builder(mContext)
							.setTitle("蓝牙操作")
							.setMessage("是否确认断开当前连接蓝牙？")
							.setPositiveButton("确认",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Auto-reconnect is turned off before stopping, so the
											// disconnect callback schedules no reconnectTask; the
											// stored MAC is cleared too.
											isReConnBlue = false;
											bigDipperCustomBluetoothManager
													.stop();
											sputil.setValue("blue_mac", null);
										}
									}).setNegativeButton("取消", null).show();
				} else {
					bundle = new Bundle();
					bundle.putString("TITLE_KEY", getResources().getString(
							R.string.title_menu_bluetooth));
					ActivityManagerUtils.getInstance().redirectToActivity(
							MainActivity.this, FragmentHomeActivity.class,
							bundle);
				}
			}
		} else if (item.getItemId() == android.R.id.home && fragmentFlag == 1) {
			try {
				MainActivity.this.finish();
				if (sputil.getValue("BD_3G_flag", 0) == 1) {
					Sputil preferenceUtil = MyApplication.getInstance()
							.getSputil();
					preferenceUtil.setValue("blue_flag", false);
					preferenceUtil.setValue("blue_mac", null);
					preferenceUtil.setValue("card_greed", 0);
					DatabaseUtil.getInstance(MainActivity.this);
					DatabaseUtil.destroy();
				}

				NotificationManager notif = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notif.cancelAll();
				BigDipperCustomBluetoothManager.getInstance(MainActivity.this)
						.stop();
				BackServiceData.getInstance(MainActivity.this
						.getApplicationContext()).stop();
				sputil.setValue(NorthData.SOS_KEY, 0);
				System.exit(0);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Mode 3 picks one of four icons from the Bluetooth flag and the network flag; only the
		// "neither" case also sets the power icon.
		if (sputil.getValue("BD_3G_flag", 0) == 3) {

			if (!connect_flag && !DataString.isConnnnect) {
				menu.findItem(R.id.menu_bluetooth_connect).setIcon(
						R.drawable.blue_net_unconnect);
				menu.findItem(R.id.menu_power).setIcon(R.mipmap.power_5);
			} else if (connect_flag && !DataString.isConnnnect) {
				menu.findItem(R.id.menu_bluetooth_connect).setIcon(
						R.drawable.bluetooth_connected);
			} else if (!connect_flag && DataString.isConnnnect) {
				menu.findItem(R.id.menu_bluetooth_connect).setIcon(
						R.drawable.menu_net_connect);
			} else {
				menu.findItem(R.id.menu_bluetooth_connect).setIcon(
						R.drawable.menu_blue_net_connect);
			}

		} else if (sputil.getValue("BD_3G_flag", 0) == 1) {
			powerItem = menu.findItem(R.id.menu_power);
			powerItem.setVisible(true);
			// Power thresholds: 80 gives power_100, 60 gives 75, 30 gives 50, 10 gives 25, 3 gives
			// 5; 0 or less leaves the icon unchanged.
			if (powerModel == 0) {
				if (power > 75) {
					powerItem.setIcon(R.mipmap.power_100);
				} else if (power <= 75&&power>50) {
					powerItem.setIcon(R.mipmap.power_75);
				} else if (power <= 50&&power>25) {
					powerItem.setIcon(R.mipmap.power_50);
				} else if (power <= 25&&power>5) {
					powerItem.setIcon(R.mipmap.power_25);
				}else if (power <= 5&&power>0) {
					powerItem.setIcon(R.mipmap.power_5);
				}
			} else {

				if (power > 75) {
					powerItem.setIcon(R.mipmap.power_100ing);
				} else if (power <= 75&&power>50) {
					powerItem.setIcon(R.mipmap.power_75ing);
				} else if (power <= 50&&power>25) {
					powerItem.setIcon(R.mipmap.power_50ing);
				} else if (power <= 25&&power>5) {
					powerItem.setIcon(R.mipmap.power_25ing);

				}else if (power <= 5&&power>0) {
					powerItem.setIcon(R.mipmap.power_5ing);

				}
			}
			if (connect_flag) {
				menu.findItem(R.id.menu_bluetooth_connect).setIcon(
						R.drawable.bluetooth_connected);
			} else {
				menu.findItem(R.id.menu_bluetooth_connect).setIcon(
						R.drawable.bluetooth_unconnect);
				powerItem.setIcon(R.mipmap.power_5);
			}

		} else if (sputil.getValue("BD_3G_flag", 0) == 2) {
			powerItem = menu.findItem(R.id.menu_power);
			powerItem.setVisible(false);
			// Mode 2 shows the network icon from BackServiceData.isSuccess alone and hides the
			// power item.
			if (!BackServiceData.getInstance(getApplicationContext())
					.isSuccess()) {
				menu.findItem(R.id.menu_bluetooth_connect).setIcon(
						R.drawable.menu_net_unconnect);
			} else {
				menu.findItem(R.id.menu_bluetooth_connect).setIcon(
						R.drawable.menu_net_connect);
			}

		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Modes 1 and 3 add the location listeners each time the screen returns.
		if (sputil.getValue("BD_3G_flag", 0) == 1) {
			initBluetoothResumeStop(false);
		} else if (sputil.getValue("BD_3G_flag", 0) == 3) {
			initBluetoothResumeStop(false);
		}
	}

	// The same array is added and removed: mode 1 fills three slots, mode 3 fills two; modes 0 and
	// 2 do nothing.
	private void initBluetoothResumeStop(boolean isStop) {
		if (sputil.getValue("BD_3G_flag", 0) == 1) {
			if (isStop) {
				bigDipperCustomBluetoothManager
						.removeBigDipperEventListener(bigDipperEventListeners);
			} else {
				bigDipperEventListeners[0] = noSpeedLocationListener;
				bigDipperEventListeners[1] = bigDipperRNSSLocationIncludeSpeedListener;
				bigDipperEventListeners[2] = serialNum;
				bigDipperCustomBluetoothManager.addBigDipperEventListener(
						bigDipperEventListeners);
			}
		}
		if (sputil.getValue("BD_3G_flag", 0) == 3) {
			if (isStop) {
				bigDipperCustomBluetoothManager
						.removeBigDipperEventListener(bigDipperEventListeners);
			} else {
				bigDipperEventListeners[0] = noSpeedLocationListener;
				bigDipperEventListeners[1] = bigDipperRNSSLocationIncludeSpeedListener;
				bigDipperCustomBluetoothManager.addBigDipperEventListener(
						bigDipperEventListeners);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removes the location listeners, so fixes are not forwarded while the screen is paused.
		initBluetoothResumeStop(true);
	}

	// Reuses one StratFragment instance and replaces the container content with it.
	public void changeFragment() {

		FragmentTransaction ft = fm.beginTransaction();
		fragmentFlag = 1;
		if (homeFragment == null) {
			homeFragment = new StratFragment();
		}
		ft.replace(R.id.activity_fragment, homeFragment).commit();
	}

	@Override
	public void onBackPressed() {
		try {
			// With an empty back stack, the first press records the time and shows a toast; a
			// second press within 2000 ms runs the exit cleanup. Otherwise the back stack is
			// popped.
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				if (System.currentTimeMillis() - currentBackPressedTime > BACK_PRESSED_INTERVAL) {
					currentBackPressedTime = System.currentTimeMillis();
					Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT)
							.show();
				} else {
					finish();
					if (sputil.getValue("BD_3G_flag", 0) == 1) {
						Sputil preferenceUtil = MyApplication.getInstance()
								.getSputil();
						preferenceUtil.setValue("blue_flag", false);
						preferenceUtil.setValue("blue_mac", null);
						preferenceUtil.setValue("card_greed", 0);
						DatabaseUtil.getInstance(MainActivity.this);
						DatabaseUtil.destroy();
					}
					NotificationManager notif = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					notif.cancelAll();
					BigDipperCustomBluetoothManager.getInstance(MainActivity.this)
							.stop();
					BackServiceData.getInstance(getApplicationContext())
							.stop();
					sputil.setValue(NorthData.SOS_KEY, 0);
					System.exit(0);
				}
			} else {
				getSupportFragmentManager().popBackStack();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setSelectedFragment(BaseFragment selectedFragment) {
		this.mBackHandedFragment = selectedFragment;
	}

	private void setLocationspeedInclude(
			BigDipperRNSSLocationIncludeSpeed bigDipperRNSSLocationIncludeSpeed) {
		if (mapActivity != null) {
			mapActivity.getLocationIncludeSpeed(bigDipperRNSSLocationIncludeSpeed);
		}
	}

	private void setLocationSpeedNo(
			BigDipperRNSSLocationNoSpeed bigDipperRNSSLocationNoSpeed) {
		// The cast relies on changeFragment being the only place in this class that assigns
		// homeFragment, always with a StratFragment.
		if (homeFragment != null) {
			((StratFragment) homeFragment)
					.getLocation(bigDipperRNSSLocationNoSpeed);

		}
	}

	@Override
	public void notifyConnect() {
		BackServiceData.getInstance(getApplicationContext()).stop();
		BackServiceData.getInstance(getApplicationContext()).initSocket();
	}
}
