// Stand-in for the BeiDou terminal: a plain device on Robolectric's Bluetooth socket that answers the app's sentences from its own state.
package test.stubs;

import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadows.ShadowBluetoothSocket;

import test.radar.protocal.BigDipperCustomBluetoothManager;

/**
 * Bonded as {@link #NAME}/{@link #ADDRESS}. It reads what the app writes to the shared RFCOMM
 * socket and writes its replies back, using the sentence names kept in
 * BigDipperCustomBluetoothManager. Queries are answered with the current settings, settings
 * change them and are acknowledged with $BDFKI; while connected it sends GGA, BSI and battery
 * every second.
 */
public class BeidouTerminalStandIn {
	public static final String NAME = "BD-TERMINAL";
	public static final String ADDRESS = "00:15:83:BD:00:01";
	static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static final Charset ISO = Charset.forName("ISO-8859-1");
	private static final Charset GBK = Charset.forName("GBK");
	private static final long STATUS_MILLIS = 1000;

	private final String cardNumber;
	private final int serviceFrequency;
	private String serial = "BD000001";
	private int commLevel = 2;
	private double latitude = 39.9042;
	private double longitude = 116.4074;
	private double altitude = 43.5;
	private int[] beams = { 4, 3, 0, 2, 1, 0, 0, 3, 0, 0 };
	private boolean charging;
	private int battery = 80;
	private int sosOnOff = 2;
	private String sosMessage = "请求救援";
	private boolean voice = true;
	private int powerSaveModel = 2;
	private String powerTiming = "30";
	private String powerDuration = "2";
	private int centerFlag = 2;
	private String centerId = "0";
	private String centerInterval = "300";
	private long lastSent;
	// messages that arrived while no app was connected, fetched with CXA
	private final List<String> unread = new ArrayList<String>();
	// sentences waiting to be written to the app
	private final List<String> pending = new ArrayList<String>();
	/** Every sentence the app wrote, in order. */
	public final List<String> heard = java.util.Collections.synchronizedList(new ArrayList<String>());

	private BluetoothSocket socket;
	private Thread worker;
	private volatile boolean running;

	public BeidouTerminalStandIn(String cardNumber, int serviceFrequency) {
		this.cardNumber = cardNumber;
		this.serviceFrequency = serviceFrequency;
	}

	/** Adds the terminal to the adapter's bonded devices and starts listening on the socket. */
	public BluetoothDevice start() throws IOException {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
		shadowOf(device).setName(NAME);
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		Set<BluetoothDevice> bonded = new HashSet<BluetoothDevice>(adapter.getBondedDevices());
		bonded.add(device);
		shadowOf(adapter).setBondedDevices(bonded);
		socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
		final ShadowBluetoothSocket shadow = shadowOf(socket);
		running = true;
		worker = new Thread("BeidouTerminalStandIn") {
			@Override
			public void run() {
				work(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
			}
		};
		worker.start();
		return device;
	}

	public void stop() throws InterruptedException {
		running = false;
		worker.join();
	}

	public synchronized void setPosition(double latitude, double longitude, double altitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
	}

	public synchronized void setBeams(int... beams) {
		this.beams = beams.clone();
	}

	public synchronized void setBattery(boolean charging, int percent) {
		this.charging = charging;
		this.battery = percent;
	}

	/** A message for this card over the air: sent at once while connected, else kept for CXA. */
	public synchronized void receive(String fromCard, String text) {
		String txr = txr(fromCard, "0", new String(text.getBytes(GBK), ISO));
		if (socket.isConnected()) {
			pending.add(txr);
		} else {
			unread.add(txr);
		}
	}

	private void work(InputStream fromApp, OutputStream toApp) {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		long nextStatus = 0;
		while (running) {
			try {
				while (fromApp.available() > 0) {
					int b = fromApp.read();
					if (b == '\n') {
						answer(new String(line.toByteArray(), ISO).trim());
						line.reset();
					} else {
						line.write(b);
					}
				}
				if (socket.isConnected() && System.currentTimeMillis() >= nextStatus) {
					status();
					nextStatus = System.currentTimeMillis() + STATUS_MILLIS;
				}
				List<String> out;
				synchronized (this) {
					out = new ArrayList<String>(pending);
					pending.clear();
				}
				for (String sentence : out) {
					if (socket.isConnected()) {
						toApp.write(sentence.getBytes(ISO));
						toApp.flush();
					}
				}
				Thread.sleep(20);
			} catch (IOException e) {
				// the app's reader is gone; wait for the next connection
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Frames "$BDxxx,fields*hh\r\n"; the text is one char per byte (GBK bytes kept as is). */
	private static String frame(String name, String fields) {
		String body = "BD" + name + "," + fields;
		int crc = 0;
		for (int i = 0; i < body.length(); i++) {
			crc ^= body.charAt(i);
		}
		return "$" + body + String.format("*%02X\r\n", crc);
	}

	private void reply(String name, String fields) {
		pending.add(frame(name, fields));
	}

	private void ack(String cmd, boolean ok) {
		reply(BigDipperCustomBluetoothManager.FKI, cmd + "," + (ok ? "Y" : "N") + ",Y,0,0");
	}

	private String txr(String from, String form, String content) {
		SimpleDateFormat hhmm = new SimpleDateFormat("HHmm", Locale.US);
		return frame(BigDipperCustomBluetoothManager.TXR, "1," + from + "," + form + "," + hhmm.format(new Date()) + "," + content);
	}

	private synchronized void status() {
		SimpleDateFormat time = new SimpleDateFormat("HHmmss.SS", Locale.US);
		time.setTimeZone(TimeZone.getTimeZone("UTC"));
		reply(BigDipperCustomBluetoothManager.GGA, time.format(new Date()) + "," + minutes(latitude, 2) + ","
				+ (latitude < 0 ? "S" : "N") + "," + minutes(longitude, 3) + "," + (longitude < 0 ? "W" : "E")
				+ ",1,08,1.0," + altitude + ",M,0.0,M,,");
		int best = 0;
		int second = 0;
		for (int i = 1; i < beams.length; i++) {
			if (beams[i] > beams[best]) {
				second = best;
				best = i;
			} else if (beams[i] > beams[second] || second == best) {
				second = i;
			}
		}
		StringBuilder bsi = new StringBuilder((best + 1) + "," + (second + 1));
		for (int i = 0; i < 10; i++) {
			bsi.append(",").append(i < beams.length ? beams[i] : 0);
		}
		reply(BigDipperCustomBluetoothManager.BSI, bsi.toString());
		reply(BigDipperCustomBluetoothManager.BAT, (charging ? 1 : 0) + "," + battery);
	}

	/** Decimal degrees as NMEA ddmm.mmmm / dddmm.mmmm. */
	private static String minutes(double degrees, int width) {
		double abs = Math.abs(degrees);
		int whole = (int) abs;
		return String.format(Locale.US, "%0" + width + "d%07.4f", whole, (abs - whole) * 60);
	}

	private synchronized void answer(String line) {
		heard.add(line);
		int star = line.lastIndexOf('*');
		if (!line.startsWith("$") || star < 6 || line.length() < star + 3) {
			return;
		}
		int crc = 0;
		for (int i = 1; i < star; i++) {
			crc ^= line.charAt(i);
		}
		if (!String.format("%02X", crc).equalsIgnoreCase(line.substring(star + 1, star + 3))) {
			return;
		}
		String[] f = line.substring(1, star).split(",", -1);
		String name = f[0].substring(2);
		String command = "$" + f[0];
		if (command.equals(BigDipperCustomBluetoothManager.CMD_ICA)) {
			reply(BigDipperCustomBluetoothManager.ICI, cardNumber + "," + serial + "," + cardNumber + ",0,"
					+ serviceFrequency + "," + commLevel + ",N,0");
		} else if (command.equals(BigDipperCustomBluetoothManager.CMD_TXA)) {
			long now = System.currentTimeMillis();
			long wait = serviceFrequency - (now - lastSent) / 1000;
			if (wait > 0) {
				reply(BigDipperCustomBluetoothManager.FKI, name + ",N,N,0," + wait);
			} else if (battery == 0 && !charging) {
				reply(BigDipperCustomBluetoothManager.FKI, name + ",N,Y,2,0");
			} else {
				lastSent = now;
				ack(name, true);
				if (f[1].matches("\\d+") && Long.parseLong(f[1]) == Long.parseLong(cardNumber)) {
					pending.add(txr(cardNumber, f[3], f[4]));
				}
			}
		} else if (command.equals(BigDipperCustomBluetoothManager.CMD_CXA)) {
			pending.addAll(unread);
			unread.clear();
		} else if (command.equals(BigDipperCustomBluetoothManager.CMD_CLM)) {
			unread.clear();
			ack(name, true);
		} else if (command.equals(BigDipperCustomBluetoothManager.CMD_XHM)) {
			if ("2".equals(f[1])) {
				reply(BigDipperCustomBluetoothManager.XHM, serial);
			} else {
				boolean ok = "1".equals(f[1]) && f[2].length() == 8;
				if (ok) {
					serial = f[2];
				}
				ack(name, ok);
			}
		} else if (command.equals(BigDipperCustomBluetoothManager.CMD_SOS)) {
			if (BigDipperCustomBluetoothManager.QUERY.equals(f[1])) {
				reply(BigDipperCustomBluetoothManager.SOS, sosOnOff + "," + new String(sosMessage.getBytes(GBK), ISO));
			} else {
				boolean ok = "1".equals(f[1]) || "2".equals(f[1]);
				if (ok) {
					sosOnOff = Integer.parseInt(f[1]);
					if (f[2].length() > 0) {
						sosMessage = new String(f[2].getBytes(ISO), GBK);
					}
				}
				ack(name, ok);
			}
		} else if (command.equals(BigDipperCustomBluetoothManager.CMD_VOI)) {
			boolean ok = "1".equals(f[1]) || "0".equals(f[1]);
			if (ok) {
				voice = "1".equals(f[1]);
			}
			ack(name, ok);
		} else if (command.equals(BigDipperCustomBluetoothManager.CMD_PWS)) {
			if (BigDipperCustomBluetoothManager.QUERY.equals(f[1])) {
				reply(BigDipperCustomBluetoothManager.PWS, powerSaveModel + "," + powerTiming + "," + powerDuration);
			} else {
				boolean ok = "1".equals(f[1]) || "2".equals(f[1]);
				if (ok) {
					powerSaveModel = Integer.parseInt(f[1]);
					powerTiming = f[2];
					powerDuration = f[3];
				}
				ack(name, ok);
			}
		} else if (command.equals(BigDipperCustomBluetoothManager.CMD_CEN)) {
			if (BigDipperCustomBluetoothManager.QUERY.equals(f[1])) {
				reply(BigDipperCustomBluetoothManager.CEN, centerFlag + "," + centerId + "," + centerInterval);
			} else {
				boolean ok = "1".equals(f[1]) || "2".equals(f[1]);
				if (ok) {
					centerFlag = Integer.parseInt(f[1]);
					centerId = f[2];
					centerInterval = f[3];
				}
				ack(name, ok);
			}
		} else {
			ack(name, false);
		}
	}
}
