/*
 * Process-wide manager for one Bluetooth SPP link to a BeiDou device. connect() starts a
 * ConnectThread that blocks on the socket and then calls connected(), which starts a
 * ConnectedThread. That thread splits incoming bytes into lines, checks each "$…*hh" sentence,
 * builds a bean per sentence type and calls every registered listener implementing the matching
 * interface. Outgoing commands are framed here or by DataChange.bd2SendPackage and written on the
 * caller's thread. mState and both thread fields change only under this object's lock. Thread
 * callbacks first check they are still the current thread, so late results from cancelled threads
 * are dropped.
 */
package test.radar.protocal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import test.radar.protocal.bean.rd.BigDipperBeam;
import test.radar.protocal.bean.rd.BigDipperCardInfo;
import test.radar.protocal.bean.rd.BigDipperMessageInfo;
import test.radar.protocal.bean.rn.BigDipperRNSSLocationNoSpeed;
import test.radar.protocal.data.BDCenter;
import test.radar.protocal.data.BDPower;
import test.radar.protocal.data.BDSavePower;
import test.radar.protocal.data.BDsos;
import test.radar.protocal.util.DataChange;
import test.radar.protocal.util.DataParserUtil;

/**
 * 北斗蓝牙串口管理（全进程一个实例）：连接设备，发送指令，解析设备语句并分发给监听
 */
public class BigDipperCustomBluetoothManager {
	private static final String TAG = "BigDipperBluetooth";
	// 蓝牙串口服务UUID
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * ISO-8859-1 maps each byte 0–255 to one char and back, so GBK bytes inside a sentence survive
	 * a String round trip.
	 */
	private static final Charset ISO = Charset.forName("ISO-8859-1");
	private static final Charset GBK = Charset.forName("GBK");

	// 连接状态
	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	// 本机发出的语句（CC）
	public static final String CMD_ICA = "$CCICA";	// 读卡：类型,帧号
	public static final String CMD_TXA = "$CCTXA";	// 短消息：地址,通信类别,电文形式(0汉字GBK 1代码 2混发),内容
	public static final String CMD_CXA = "$CCCXA";	// 提取短消息：1,1（通信类，最新）
	public static final String CMD_XHM = "$CCXHM";	// 序列号：1写 2读,序列号
	public static final String CMD_SOS = "$CCSOS";	// SOS：0查询 / 1开 2关,内容(GBK)
	public static final String CMD_VOI = "$CCVOI";	// 语音播报：1开 0关
	public static final String CMD_PWS = "$CCPWS";	// 节电：0查询 / 1节电 2正常,定时,持续时间
	public static final String CMD_CEN = "$CCCEN";	// 信息中心：0查询 / 1开 2关,中心号,间隔
	public static final String CMD_CLM = "$CCCLM";	// 清除短消息：1（通信类）
	public static final String QUERY = "0";
	// 设备发来的语句名（不含$和发信方）
	public static final String ICI = "ICI";	// 卡号,序列号,通播地址,用户特征,服务频度,通信等级,加密标志,下属用户数
	public static final String FKI = "FKI";	// 指令名,执行Y/N,频度Y/N,发射抑制(0无 1抑制 2电量不足 3静默),等待秒数
	public static final String BSI = "BSI";	// 响应波束,时差波束,10个波束功率
	public static final String GGA = "GGA";	// GP/GN/BD定位
	public static final String TXR = "TXR";	// 信息类别,发信地址,电文形式,时间,内容
	public static final String XHM = "XHM";	// 序列号
	public static final String SOS = "SOS";	// 开关,内容(GBK)
	public static final String PWS = "PWS";	// 模式,定时,持续时间
	public static final String CEN = "CEN";	// 开关,中心号,间隔
	public static final String BAT = "BAT";	// 充电(0否 1是),电量百分比

	/**
	 * Created lazily under the class lock in getInstance.
	 */
	private static BigDipperCustomBluetoothManager instance;

	/**
	 * Copy-on-write lets the reader thread iterate while other threads add or remove listeners.
	 * Each loop sees a snapshot.
	 */
	private final List<BigDipperEventListener> listeners = new CopyOnWriteArrayList<BigDipperEventListener>();
	/**
	 * Written only inside synchronized methods. getState is synchronized, so it sees the latest
	 * value.
	 */
	private int mState = STATE_NONE;
	private ConnectThread mConnectThread;
	private ConnectedThread mConnectedThread;

	private BigDipperCustomBluetoothManager() {
	}

	/**
	 * The manager keeps no Context, so a null one is fine.
	 */
	public static synchronized BigDipperCustomBluetoothManager getInstance(Context context) {
		if (instance == null) {
			instance = new BigDipperCustomBluetoothManager();
		}
		return instance;
	}

	public synchronized int getState() {
		return mState;
	}

	/* -------------------- 监听 -------------------- */
	public void addBigDipperEventListener(BigDipperEventListener... l) {
		// Nulls are skipped and a listener already present is not added again, so it gets one
		// callback per event.
		for (BigDipperEventListener listener : l) {
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeBigDipperEventListener(BigDipperEventListener... l) {
		for (BigDipperEventListener listener : l) {
			if (listener != null) {
				listeners.remove(listener);
			}
		}
	}

	/* -------------------- 连接 -------------------- */
	public synchronized void start() {
		// Only cancels the threads, sets the state and notifies. No socket is opened or accepted
		// here.
		cancelThreads();
		mState = STATE_LISTEN;
		for (BigDipperEventListener l : listeners) {
			if (l instanceof BigDipperEventListener.BluetoothStatusListener) {
				((BigDipperEventListener.BluetoothStatusListener) l).bluetoothListening();
			}
		}
	}

	/**
	 * Connects off the caller's thread; the result comes through BluetoothStatusListener.
	 */
	public synchronized void connect(BluetoothDevice device, boolean is) {
		// Cancelling first closes any previous socket. The old ConnectThread's connect then fails,
		// and connectionFailed ignores it because it is no longer current.
		cancelThreads();
		mState = STATE_CONNECTING;
		// Listeners run here on the caller's thread, inside this lock.
		notifyConnecting(true);
		try {
			mConnectThread = new ConnectThread(device, device.createRfcommSocketToServiceRecord(SPP_UUID));
			mConnectThread.start();
		} catch (IOException e) {
			Log.e(TAG, "create socket failed", e);
			// If socket creation fails, the state and listeners are reset to idle.
			mState = STATE_NONE;
			notifyConnecting(false);
		}
	}

	public synchronized void stop() {
		cancelThreads();
		mState = STATE_NONE;
		for (BigDipperEventListener l : listeners) {
			if (l instanceof BigDipperEventListener.BluetoothStatusListener) {
				((BigDipperEventListener.BluetoothStatusListener) l).bluetoothNone();
			}
		}
	}

	/**
	 * Closing the sockets is what unblocks connect() and read() in those threads. Callers hold the
	 * lock.
	 */
	private void cancelThreads() {
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
	}

	private void notifyConnecting(boolean isConnect) {
		for (BigDipperEventListener l : listeners) {
			if (l instanceof BigDipperEventListener.BluetoothStatusListener) {
				((BigDipperEventListener.BluetoothStatusListener) l).bluetoothConnecting(isConnect);
			}
		}
	}

	private void notifyConnected(boolean isConnect, BluetoothDevice device) {
		for (BigDipperEventListener l : listeners) {
			if (l instanceof BigDipperEventListener.BluetoothStatusListener) {
				((BigDipperEventListener.BluetoothStatusListener) l).bluetoothConnected(isConnect, device);
			}
		}
	}

	private synchronized void connected(ConnectThread from, BluetoothSocket socket, BluetoothDevice device)
			throws IOException {
		// A ConnectThread that was replaced or cancelled while connecting must not install itself.
		if (mConnectThread != from) {
			return;
		}
		// If getting the streams throws, mConnectThread still equals from because it is cleared
		// only on the next line. The ConnectThread's catch block then reaches connectionFailed
		// with a matching thread.
		mConnectedThread = new ConnectedThread(device, socket);
		mConnectThread = null;
		mConnectedThread.start();
		mState = STATE_CONNECTED;
		// Runs on the ConnectThread, not the UI thread, so listeners must switch threads
		// themselves.
		notifyConnected(true, device);
	}

	/**
	 * Ignored when from is no longer current, for example after stop() or a newer connect().
	 */
	private synchronized void connectionFailed(ConnectThread from) {
		if (mConnectThread == from) {
			mConnectThread = null;
			mState = STATE_NONE;
			notifyConnecting(false);
		}
	}

	/**
	 * Same identity rule: only the live reader may report the link as lost.
	 */
	private synchronized void connectionLost(ConnectedThread from, BluetoothDevice device) {
		if (mConnectedThread == from) {
			mConnectedThread = null;
			mState = STATE_NONE;
			notifyConnected(false, device);
		}
	}

	private class ConnectThread extends Thread {
		private final BluetoothDevice device;
		private final BluetoothSocket socket;

		ConnectThread(BluetoothDevice device, BluetoothSocket socket) {
			this.device = device;
			this.socket = socket;
		}

		@Override
		public void run() {
			try {
				// Blocks until connected, failed, or unblocked by cancel() closing the socket.
				socket.connect();
				connected(this, socket, device);
			} catch (IOException e) {
				Log.e(TAG, "connect failed", e);
				// Closes the socket after a failed connect before reporting.
				cancel();
				connectionFailed(this);
			}
		}

		void cancel() {
			try {
				socket.close();
			} catch (IOException e) {
				Log.e(TAG, "close failed", e);
			}
		}
	}

	private class ConnectedThread extends Thread {
		private final BluetoothDevice device;
		private final BluetoothSocket socket;
		private final InputStream in;
		private final OutputStream out;
		/**
		 * Set by cancel() so that run() ends without reporting a deliberate shutdown as a lost
		 * connection.
		 */
		private volatile boolean closed;

		ConnectedThread(BluetoothDevice device, BluetoothSocket socket) throws IOException {
			this.device = device;
			this.socket = socket;
			in = socket.getInputStream();
			out = socket.getOutputStream();
		}

		@Override
		public void run() {
			byte[] buffer = new byte[1024];
			// Holds a partial sentence across reads, because one read may end mid-line.
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			try {
				while (!closed) {
					int n = in.read(buffer);
					// End of stream means the device closed the link.
					if (n < 0) {
						break;
					}
					// 按行（\r\n）拆分语句
					for (int i = 0; i < n; i++) {
						// LF ends a sentence and CR is dropped wherever it appears, so a sentence
						// must end in "\r\n" or "\n".
						if (buffer[i] == '\n') {
							// Parsing and every listener callback run on this reader thread.
							handleLine(line.toByteArray());
							line.reset();
						} else if (buffer[i] != '\r') {
							line.write(buffer[i]);
						}
					}
				}
			} catch (IOException e) {
				// An IOException is expected when cancel() closes the socket during a read.
				Log.i(TAG, "read ended: " + e);
			}
			if (!closed) {
				connectionLost(this, device);
			}
		}

		/**
		 * Runs on the sender's thread while run() keeps reading.
		 */
		void write(byte[] data) throws IOException {
			out.write(data);
			out.flush();
		}

		void cancel() {
			// closed is set before closing the socket, so the IOException this causes in run() is
			// not reported.
			closed = true;
			interrupt();
			try {
				socket.close();
			} catch (IOException e) {
				Log.e(TAG, "close failed", e);
			}
		}
	}

	/* -------------------- 发送 -------------------- */
	private void send(byte[] data) throws BigDipperUnknownException {
		ConnectedThread t;
		// Takes a snapshot under the lock and writes outside it, so a slow write does not block
		// connect or stop. If the link is cancelled in between, the write fails with an
		// IOException, which is wrapped.
		synchronized (this) {
			t = mConnectedThread;
		}
		if (t == null) {
			throw new BigDipperUnknownException("bluetooth not connected");
		}
		try {
			t.write(data);
		} catch (IOException e) {
			// Both not connected and a write failure surface as BigDipperUnknownException.
			throw new BigDipperUnknownException(e.toString());
		}
	}

	/** For calls whose callers catch nothing: a failure is only logged. */
	private void sendQuietly(byte[] data) {
		try {
			send(data);
		} catch (BigDipperUnknownException e) {
			Log.e(TAG, "send failed", e);
		}
	}

	/** Frames fields holding raw (GBK) bytes with the same XOR checksum as DataChange.bd2SendPackage. */
	private static byte[] frame(String command, byte[] fields) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The header is ASCII. The fields are appended as raw bytes so GBK text is not re-encoded.
		byte[] head = (command + ",").getBytes(ISO);
		out.write(head, 0, head.length);
		out.write(fields, 0, fields.length);
		byte[] body = out.toByteArray();
		int crc = 0;
		// XOR of every byte after the '$', including the comma after the command. For "$CCVOI"
		// with field "1" this gives XOR("CCVOI,1") = 0x4D, sent as "$CCVOI,1*4D\r\n".
		for (int i = 1; i < body.length; i++) {
			// & 0xff makes GBK bytes, which are negative in Java, count as unsigned, so crc stays
			// 0–255 and prints as two hex digits.
			crc ^= body[i] & 0xff;
		}
		byte[] tail = String.format("*%02X\r\n", crc).getBytes(ISO);
		out.write(tail, 0, tail.length);
		return out.toByteArray();
	}

	/**
	 * Header chars become single bytes through ISO, followed unchanged by the raw bytes.
	 */
	private static byte[] join(String head, byte[] tail) {
		byte[] h = head.getBytes(ISO);
		byte[] all = new byte[h.length + tail.length];
		System.arraycopy(h, 0, all, 0, h.length);
		System.arraycopy(tail, 0, all, h.length, tail.length);
		return all;
	}

	/**
	 * Sends the bytes exactly as given, with no framing or checksum. Failures are only logged.
	 */
	public void write(byte[] data) {
		sendQuietly(data);
	}

	/** MainActivity's card-read loop counts a try only when this returns, so a failure is only logged. */
	public void sendAccessCardInfoCmdBDV21(int type, int frameNo) throws BigDipperUnknownException {
		// The frame number is zero-padded to two digits, so type 0 with frame 5 sends "0,05".
		sendQuietly(DataChange.bd2SendPackage(CMD_ICA, type + "," + String.format("%02d", frameNo)));
	}

	/**
	 * type 2 reads the serial number, type 1 writes the given eight characters.
	 */
	public void sendAccessSerialInfoCmdBDV40(int type, String serial)
			throws BigDipperUnknownException, BigDipperParameterException {
		// Accepts type 2 with any serial, or type 1 with exactly eight characters. Anything else,
		// null included, is rejected before sending.
		if (!(type == 2 || (type == 1 && serial != null && serial.length() == 8))) {
			throw new BigDipperParameterException("serial " + type + "," + serial);
		}
		// A read (type 2) sends an empty second field: "2,".
		send(DataChange.bd2SendPackage(CMD_XHM, type + "," + (type == 1 ? serial : "")));
	}

	/**
	 * Text message: DataParserUtil.checkMsg picks the form, Chinese goes as GBK bytes, hex as
	 * is, anything else as the hex of its GBK bytes.
	 */
	public void sendSMSCmdBDV21(String addr, int commType, String text, int secret)
			throws BigDipperUnknownException, BigDipperParameterException {
		// Only non-empty all-digit addresses pass. "12345" is accepted; "", "12a" and null are
		// not.
		checkAddress(addr);
		int form = DataParserUtil.checkMsg(text);
		// The head already ends with a comma, so the content follows directly.
		String head = addr + "," + commType + "," + form + ",";
		if (form == 0) {
			// Form 0 is framed from raw GBK bytes here, so the bytes go out unchanged rather than
			// as a String.
			send(frame(CMD_TXA, join(head, text.getBytes(GBK))));
		} else {
			// Form 1 sends the text as given. Any other form sends the hex of the GBK bytes and
			// still declares that same form number in the head.
			send(DataChange.bd2SendPackage(CMD_TXA,
					head + (form == 1 ? text : DataChange.bytesToHexString(text.getBytes(GBK)))));
		}
	}

	/** Code message: the payload is hex text. */
	public void sendSMSCmdBDV(String addr, int commType, String hexPayload)
			throws BigDipperUnknownException, BigDipperParameterException {
		checkAddress(addr);
		// Only text that checkMsg classifies as hex is accepted. The form field is always sent as
		// 1.
		if (DataParserUtil.checkMsg(hexPayload) != 1) {
			throw new BigDipperParameterException("not hex: " + hexPayload);
		}
		send(DataChange.bd2SendPackage(CMD_TXA, addr + "," + commType + ",1," + hexPayload));
	}

	private static void checkAddress(String addr) throws BigDipperParameterException {
		if (addr == null || !addr.matches("\\d+")) {
			throw new BigDipperParameterException("address " + addr);
		}
	}

	public void sendSettingSOS() throws BigDipperUnknownException, UnsupportedEncodingException {
		send(DataChange.bd2SendPackage(CMD_SOS, QUERY));
	}

	public void sendSettingSOS(String onOff, String message) throws BigDipperUnknownException {
		// The message is sent as raw GBK bytes after "onOff,", framed by frame().
		send(frame(CMD_SOS, join(onOff + ",", message.getBytes(GBK))));
	}

	public void sendVoiceOffOn(String onOff) {
		sendQuietly(DataChange.bd2SendPackage(CMD_VOI, onOff));
	}

	public void sendPowerSavingSelect() throws BigDipperParameterException, BigDipperUnknownException {
		send(DataChange.bd2SendPackage(CMD_PWS, QUERY));
	}

	public void sendPowerSaving(String model, String timeing, String duration)
			throws BigDipperParameterException, BigDipperUnknownException {
		// Both values must be non-empty digit strings. model is sent as given without checks.
		if (!timeing.matches("\\d+") || !duration.matches("\\d+")) {
			throw new BigDipperParameterException("power saving " + timeing + "," + duration);
		}
		send(DataChange.bd2SendPackage(CMD_PWS, model + "," + timeing + "," + duration));
	}

	public void sendCenterONorOffSelect() {
		sendQuietly(DataChange.bd2SendPackage(CMD_CEN, QUERY));
	}

	public void sendCenterONorOff(String centerId, String interval, int flag) {
		// Sends flag, centre number and interval in that order with no validation. Failures are
		// only logged.
		sendQuietly(DataChange.bd2SendPackage(CMD_CEN, flag + "," + centerId + "," + interval));
	}

	public void sendGainMessage() {
		sendQuietly(DataChange.bd2SendPackage(CMD_CXA, "1,1"));
	}

	public void sendCleanMessage() {
		sendQuietly(DataChange.bd2SendPackage(CMD_CLM, "1"));
	}

	/* -------------------- 接收 -------------------- */
	/**
	 * One sentence without CR LF: checks $ and the *hh XOR, then fills the bean of its kind and
	 * hands it to the listeners of the matching type.
	 */
	private void handleLine(byte[] raw) {
		// One char per byte, so GBK fields can later be recovered with getBytes(ISO).
		String line = new String(raw, ISO);
		int star = line.lastIndexOf('*');
		// Requires a leading '$', at least five characters before the last '*' (for example
		// "$BDBSI*"), and two checksum characters after it. Anything else is dropped silently.
		if (!line.startsWith("$") || star < 6 || line.length() < star + 3) {
			return;
		}
		int crc = 0;
		// The same range as frame(): everything between '$' and '*'. ISO chars equal byte values,
		// so this matches a byte-wise XOR.
		for (int i = 1; i < star; i++) {
			crc ^= line.charAt(i);
		}
		// Compared case-insensitively with the two characters after '*'. Anything beyond them is
		// ignored.
		if (!String.format("%02X", crc).equalsIgnoreCase(line.substring(star + 1, star + 3))) {
			Log.w(TAG, "checksum error: " + line);
			return;
		}
		// The -1 limit keeps trailing empty fields. "$BDPWS,1,,*hh" gives ["BDPWS","1","",""], so
		// f[3] exists as "".
		String[] f = line.substring(1, star).split(",", -1);
		try {
			// The first two characters are the sender (BD, GP, GN), the rest is the sentence name.
			// Missing fields or bad numbers throw and are logged here, and the sentence is
			// dropped.
			dispatch(f[0].substring(0, 2), f[0].substring(2), f);
		} catch (RuntimeException e) {
			Log.e(TAG, "bad sentence: " + line, e);
		}
	}

	/**
	 * Names other than those listed are ignored. talker is used only for GGA.
	 */
	private void dispatch(String talker, String name, String[] f) {
		if (ICI.equals(name)) {
			BigDipperCardInfo card = new BigDipperCardInfo();
			card.setCardAddress(f[1]);
			card.setSerialNum(f[2]);
			card.setBroadCastAddress(f[3]);
			card.setCardType(Integer.parseInt(f[4]));
			card.setSericeFeq(Integer.parseInt(f[5]));
			card.setCommLevel(Integer.parseInt(f[6]));
			// An empty encryption field is treated as 'N'.
			card.setCheckEncryption(f[7].length() > 0 ? f[7].charAt(0) : 'N');
			card.setSubordinatesNum(Integer.parseInt(f[8]));
			for (BigDipperEventListener l : listeners) {
				if (l instanceof BigDipperEventListener.LocalInfoListener) {
					((BigDipperEventListener.LocalInfoListener) l).onCardInfo(card);
				}
			}
		} else if (FKI.equals(name)) {
			// Parsed once before the loop. 0 or any value other than 1–3 triggers no restriction
			// callback.
			int restrain = Integer.parseInt(f[4]);
			for (BigDipperEventListener l : listeners) {
				if (l instanceof BigDipperEventListener.BigDipperFKIListener) {
					BigDipperEventListener.BigDipperFKIListener fki = (BigDipperEventListener.BigDipperFKIListener) l;
					fki.onCmd(f[1], "Y".equals(f[2]));
					// The wait seconds in f[5] are reported only when the frequency flag is "N".
					if ("N".equals(f[3])) {
						fki.onTime(Integer.parseInt(f[5]));
					}
					if (restrain == 1) {
						fki.onSystemLauncher();
					} else if (restrain == 2) {
						fki.onPower();
					} else if (restrain == 3) {
						fki.onSilence();
					}
				}
			}
		} else if (BSI.equals(name)) {
			BigDipperBeam beam = new BigDipperBeam();
			beam.setResponseBeamId(Integer.parseInt(f[1]));
			beam.setTimeLagId(Integer.parseInt(f[2]));
			// Needs the two beam ids plus ten powers, so f[3] to f[12]. A shorter sentence throws
			// and is dropped.
			int[] waves = new int[10];
			for (int i = 0; i < waves.length; i++) {
				waves[i] = Integer.parseInt(f[3 + i]);
			}
			beam.setBeamWaves(waves);
			for (BigDipperEventListener l : listeners) {
				if (l instanceof BigDipperEventListener.BigDipperBeamStatusListener) {
					((BigDipperEventListener.BigDipperBeamStatusListener) l).onBeamStatus(beam);
				}
			}
		} else if (GGA.equals(name)) {
			BigDipperRNSSLocationNoSpeed location = new BigDipperRNSSLocationNoSpeed();
			location.setmTime(f[1]);
			// Position fields are set only when both latitude and longitude are present. Otherwise
			// they stay unset and only the other fields are filled.
			if (f[2].length() > 0 && f[4].length() > 0) {
				location.setmLatitud(String.valueOf(DataChange.changeLonLatMinuteToDegree(Double.parseDouble(f[2]))));
				location.setmLongitude(String.valueOf(DataChange.changeLonLatMinuteToDegree(Double.parseDouble(f[4]))));
				location.setmLatitudeDirection(f[3].charAt(0));
				location.setmLongitudeDirection(f[5].charAt(0));
			}
			// An empty value or "0" marks the fix as unavailable.
			location.setmAvailable(f[6].length() > 0 && !"0".equals(f[6]));
			// An empty satellite count becomes 0 and an empty antenna height becomes "0".
			location.setMoonNum(f[7].length() > 0 ? Integer.parseInt(f[7]) : 0);
			location.setHdop(f[8]);
			location.setAntennaHigh(f[9].length() > 0 ? f[9] : "0");
			for (BigDipperEventListener l : listeners) {
				if (l instanceof BigDipperEventListener.BigDipperRNSSLocationNoIncludeSpeedListener) {
					BigDipperEventListener.BigDipperRNSSLocationNoIncludeSpeedListener listener = (BigDipperEventListener.BigDipperRNSSLocationNoIncludeSpeedListener) l;
					// Any sender other than GP, GN or BD reaches no location callback.
					if ("GP".equals(talker)) {
						listener.onGPLocation(location);
					} else if ("GN".equals(talker)) {
						listener.onGNLocation(location);
					} else if ("BD".equals(talker)) {
						listener.onBDLocation(location);
					}
				}
			}
		} else if (TXR.equals(name)) {
			BigDipperMessageInfo message = new BigDipperMessageInfo();
			// f[3] is the text form, used below, and f[4] the time.
			message.setMsgType(Integer.parseInt(f[1]));
			message.setmUserAddress(f[2]);
			message.setmSendTime(f[4]);
			// 电文内容统一为GBK字节的大写十六进制：汉字形式（0）收到的是GBK字节
			message.setMessage("0".equals(f[3]) ? DataChange.bytesToHexString(f[5].getBytes(ISO)) : f[5].toUpperCase());
			for (BigDipperEventListener l : listeners) {
				if (l instanceof BigDipperEventListener.BigDipperMessageListener) {
					((BigDipperEventListener.BigDipperMessageListener) l).onReceivedMessage(message);
				}
			}
		} else if (XHM.equals(name)) {
			for (BigDipperEventListener l : listeners) {
				if (l instanceof BigDipperEventListener.SerialNum) {
					((BigDipperEventListener.SerialNum) l).onGetSerialNum(f[1]);
				}
			}
		} else if (SOS.equals(name)) {
			BDsos sos = new BDsos();
			sos.setIsOnOff(Integer.parseInt(f[1]));
			// Restores the original bytes through ISO, then decodes them as GBK text.
			sos.setMessage(new String(f[2].getBytes(ISO), GBK));
			for (BigDipperEventListener l : listeners) {
				if (l instanceof BigDipperEventListener.BdSOSInformationListener) {
					((BigDipperEventListener.BdSOSInformationListener) l).getSOSInformation(sos);
				}
			}
		} else if (PWS.equals(name)) {
			BDSavePower savePower = new BDSavePower();
			// The mode must be an integer. Timing and duration stay as received.
			savePower.setModel(Integer.parseInt(f[1]));
			savePower.setTimeing(f[2]);
			savePower.setDurationTime(f[3]);
			for (BigDipperEventListener l : listeners) {
				if (l instanceof BigDipperEventListener.BdPowerSaveInformationListener) {
					((BigDipperEventListener.BdPowerSaveInformationListener) l).getPowerSaveInformation(savePower);
				}
			}
		} else if (CEN.equals(name)) {
			BDCenter center = new BDCenter();
			center.setId_onOff(Integer.parseInt(f[1]));
			center.setCenterID(f[2]);
			center.setTime(f[3]);
			for (BigDipperEventListener l : listeners) {
				if (l instanceof BigDipperEventListener.BdCenterInformationListener) {
					((BigDipperEventListener.BdCenterInformationListener) l).getCenterInformation(center);
				}
			}
		} else if (BAT.equals(name)) {
			BDPower power = new BDPower();
			// Charging flag and battery percentage are passed on as raw strings without parsing.
			power.setModel(f[1]);
			power.setPower(f[2]);
			for (BigDipperEventListener l : listeners) {
				if (l instanceof BigDipperEventListener.BDPowerInformationListener) {
					((BigDipperEventListener.BDPowerInformationListener) l).getPowerInformation(power);
				}
			}
		}
	}
}
