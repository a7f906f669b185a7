/*
 * Robolectric tests for BigDipperCustomBluetoothManager over a shadowed Bluetooth socket. Bytes
 * written to the socket's feeder reach the manager as device sentences, and bytes the manager
 * sends are read back from its sink. setUp registers a Recorder that turns listener callbacks into
 * queue entries; each test pulls them in order with Recorder.next, and tearDown stops the manager
 * and removes the recorder. sentence builds the "$body*hh\r\n" frame used in both directions, and
 * gbkChars packs GBK bytes into a string one byte per char so they pass through that framing
 * unchanged.
 */
package test.radar.protocal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import test.radar.protocal.bean.rd.BigDipperBeam;
import test.radar.protocal.bean.rd.BigDipperCardInfo;
import test.radar.protocal.bean.rd.BigDipperMessageInfo;
import test.radar.protocal.bean.rn.BigDipperRNSSLocationNoSpeed;
import test.radar.protocal.data.BDCenter;
import test.radar.protocal.data.BDPower;
import test.radar.protocal.data.BDSavePower;
import test.radar.protocal.data.BDsos;
import test.radar.protocal.util.DataChange;
import test.stubs.BeidouTerminalStandIn;

@RunWith(RobolectricTestRunner.class)
public class BigDipperCustomBluetoothManagerTest {
	/**
	 * ISO-8859-1 maps each byte 0–255 to the char of the same value, so strings in it carry raw
	 * bytes one per char and convert back unchanged.
	 */
	private static final Charset ISO = Charset.forName("ISO-8859-1");
	private static final Charset GBK = Charset.forName("GBK");

	private final Recorder recorder = new Recorder();
	private BigDipperCustomBluetoothManager manager;

	@Before
	public void setUp() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		// The permission is granted before the manager is obtained, so the Bluetooth calls it
		// makes under Robolectric run with it.
		manager = BigDipperCustomBluetoothManager.getInstance(RuntimeEnvironment.getApplication());
		manager.addBigDipperEventListener(null, recorder, recorder);
	}

	@After
	public void tearDown() {
		// The manager comes from getInstance, so it is stopped and the recorder removed here
		// rather than left registered for the next test.
		manager.stop();
		manager.removeBigDipperEventListener(recorder, null);
	}

	/** "$" + body + "*hh\r\n" with the XOR of the body's bytes. */
	private static byte[] sentence(String body) {
		// Checksum example: for body AB, 0x41 ^ 0x42 = 0x03, giving $AB*03\r\n; the XOR covers
		// only the body, not the $ or the *.
		int crc = 0;
		for (char c : body.toCharArray()) {
			crc ^= c;
		}
		return ("$" + body + String.format("*%02X\r\n", crc)).getBytes(ISO);
	}

	private static String gbkChars(String text) {
		// The text is encoded as GBK and the bytes are reread as ISO-8859-1, so each GBK byte
		// becomes one char that sentence() XORs and writes back as the same byte.
		return new String(text.getBytes(GBK), ISO);
	}

	private void connectTo(BluetoothDevice device) throws Exception {
		manager.start();
		manager.connect(device, false);
		// bluetoothConnected queues the flag and then the device, so they are read in that order;
		// 3 is the state value the test requires after connecting.
		assertEquals(Boolean.TRUE, recorder.next(Boolean.class));
		assertSame(device, recorder.next(BluetoothDevice.class));
		assertEquals(3, manager.getState());
	}

	private static BluetoothDevice plainDevice() {
		return BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
	}

	private void connectToPlainDevice() throws Exception {
		connectTo(plainDevice());
	}

	/** The shadow of the process-wide socket the manager uses: its feeder and sink are the device's side. */
	private static ShadowBluetoothSocket plainSocket() throws Exception {
		return shadowOf(plainDevice().createRfcommSocketToServiceRecord(UUID.randomUUID()));
	}

	@Test
	public void deviceSentencesReachTheirListenersAndBadChecksumNone() throws Exception {
		connectToPlainDevice();
		// Whatever is written into this feeder reaches the manager as bytes from the device.
		OutputStream device = plainSocket().getInputStreamFeeder();
		byte[] bad = sentence("BDICI,0000001,S1,0000001,0,60,2,N,0");
		// The frame ends in two checksum digits, \r and \n, so index length-3 is the second digit;
		// flipping its low bit turns, for example, '0' into '1', and the checksum no longer
		// matches.
		bad[bad.length - 3] ^= 1;
		device.write(bad);
		device.write(sentence("BDICI,0242407,12345678,0242407,0,60,3,N,0"));
		device.write(sentence("BDFKI,TXA,Y,N,3,45"));
		device.write(sentence("BDBSI,1,8,4,3,0,2,1,0,0,3,0,0"));
		device.write(sentence("GPGGA,013000.00,3954.2520,N,11624.4440,E,1,08,1.0,43.5,M,0.0,M,,"));
		device.write(sentence("BDTXR,1,0123456,0,1200," + gbkChars("北斗你好")));
		device.write(sentence("BDXHM,BD000009"));
		device.write(sentence("BDSOS,1," + gbkChars("救援")));
		device.write(sentence("BDPWS,1,30,2"));
		device.write(sentence("BDCEN,2,458152,300"));
		device.write(sentence("BDBAT,1,76"));

		// The first card info must carry 0242407, because the corrupted BDICI would have matched
		// this type first had it been delivered.
		BigDipperCardInfo card = recorder.next(BigDipperCardInfo.class);
		assertEquals("0242407", card.getCardAddress());
		assertEquals(60, card.getSericeFeq());
		assertEquals(3, card.getCommLevel());
		// The single BDFKI sentence yields these three events, in this order.
		assertEquals("cmd TXA true", recorder.next(String.class));
		assertEquals("time 45", recorder.next(String.class));
		assertEquals("silence", recorder.next(String.class));
		// The beam values are the ten fields after the first two of BDBSI.
		assertArrayEquals(new int[] { 4, 3, 0, 2, 1, 0, 0, 3, 0, 0 }, recorder.next(BigDipperBeam.class).getBeamWaves());
		assertEquals("GP", recorder.next(String.class));
		BigDipperRNSSLocationNoSpeed fix = recorder.next(BigDipperRNSSLocationNoSpeed.class);
		// GGA gives degrees and minutes: 3954.2520 is 39 + 54.2520/60 = 39.9042, and 11624.4440 is
		// 116 + 24.4440/60 = 116.4074.
		assertEquals(39.9042, Double.parseDouble(fix.getmLatitud()), 1e-6);
		assertEquals(116.4074, Double.parseDouble(fix.getmLongitude()), 1e-6);
		assertEquals('N', fix.getmLatitudeDirection());
		assertEquals('E', fix.getmLongitudeDirection());
		assertTrue(fix.ismAvailable());
		assertEquals("43.5", fix.getAntennaHigh());
		BigDipperMessageInfo message = recorder.next(BigDipperMessageInfo.class);
		assertEquals("0123456", message.getmUserAddress());
		// The TXR text sent as GBK chars is reported as uppercase hex of its GBK bytes, two digits
		// per byte, so four characters give 16 digits.
		assertEquals("B1B1B6B7C4E3BAC3", message.getMessage());
		assertEquals("serial BD000009", recorder.next(String.class));
		BDsos sos = recorder.next(BDsos.class);
		assertEquals(1, sos.getIsOnOff());
		assertEquals("救援", sos.getMessage());
		BDSavePower savePower = recorder.next(BDSavePower.class);
		assertEquals(1, savePower.getModel());
		assertEquals("30", savePower.getTimeing());
		assertEquals("2", savePower.getDurationTime());
		BDCenter center = recorder.next(BDCenter.class);
		assertEquals("458152", center.getCenterID());
		assertEquals(2, center.isId_onOff());
		BDPower power = recorder.next(BDPower.class);
		assertEquals("1", power.getModel());
		assertEquals("76", power.getPower());
		// No event may still be pending 300 ms after the last expected one.
		assertNull(recorder.events.poll(300, TimeUnit.MILLISECONDS));
	}

	@Test
	public void sendCommandsComeOutFramedAndBadOnesAreRefused() throws Exception {
		try {
			// Sending before any connection throws BigDipperUnknownException.
			manager.sendSMSCmdBDV21("0242407", 1, "ok", 0);
			fail("sent while not connected");
		} catch (BigDipperUnknownException expected) {
		}
		connectToPlainDevice();
		// The sink yields the bytes the manager writes to the socket, in order.
		InputStream device = plainSocket().getOutputStreamSink();
		manager.sendAccessCardInfoCmdBDV21(0, 0);
		manager.sendSMSCmdBDV21("0242407", 1, "你好", 0);
		manager.sendSMSCmdBDV21("0242407", 1, "ok", 0);
		manager.sendSMSCmdBDV("0", 1, "5566A1");
		manager.sendAccessSerialInfoCmdBDV40(2, "");
		manager.sendSettingSOS();
		manager.sendSettingSOS("1", "救援");
		manager.sendPowerSaving("2", "30", "2");
		manager.sendCenterONorOff("458152", "300", 1);
		manager.sendGainMessage();
		// Chinese text goes as mode 0 in GBK chars, while ok goes as mode 2 in hex (6F and 6B are
		// the ASCII codes of o and k). sendSettingSOS() with no arguments is the CCSOS,0 query,
		// and sendCenterONorOff's int flag moves to the first field.
		String expected = new String(sentence("CCICA,0,00"), ISO)
				+ new String(sentence("CCTXA,0242407,1,0," + gbkChars("你好")), ISO)
				+ new String(sentence("CCTXA,0242407,1,2,6F6B"), ISO)
				+ new String(sentence("CCTXA,0,1,1,5566A1"), ISO)
				+ new String(sentence("CCXHM,2,"), ISO)
				+ new String(sentence("CCSOS,0"), ISO)
				+ new String(sentence("CCSOS,1," + gbkChars("救援")), ISO)
				+ new String(sentence("CCPWS,2,30,2"), ISO)
				+ new String(sentence("CCCEN,1,458152,300"), ISO)
				+ new String(sentence("CCCXA,1,1"), ISO);
		// ISO-8859-1 is one byte per char, so the string's length is the number of bytes to read.
		byte[] written = new byte[expected.length()];
		int n = 0;
		while (n < written.length) {
			// read may return fewer bytes than asked, so the loop continues at the offset until
			// the buffer is full.
			n += device.read(written, n, written.length - n);
		}
		assertEquals(expected, new String(written, ISO));
		try {
			// A 7-character serial is refused with BigDipperParameterException.
			manager.sendAccessSerialInfoCmdBDV40(1, "1234567");
			fail("7-character serial written");
		} catch (BigDipperParameterException expected7) {
		}
		try {
			manager.sendSMSCmdBDV("0", 1, "not hex");
			fail("non-hex code message sent");
		} catch (BigDipperParameterException expectedHex) {
		}
		// No bytes follow the expected stream, so neither refused command wrote anything.
		assertEquals(0, device.available());
	}

	@Test
	public void standInConnectsAndReturnsMessageToOwnCard() throws Exception {
		BeidouTerminalStandIn standIn = new BeidouTerminalStandIn("0242407", 60);
		// start() gives a device that the default adapter lists among its bonded devices.
		BluetoothDevice device = standIn.start();
		try {
			assertTrue(BluetoothAdapter.getDefaultAdapter().getBondedDevices().contains(device));
			connectTo(device);
			manager.sendAccessCardInfoCmdBDV21(0, 0);
			assertEquals("0242407", recorder.next(BigDipperCardInfo.class).getCardAddress());
			manager.sendSMSCmdBDV21("0242407", 1, "北斗你好", 0);
			// The prefix skips string events that do not start with cmd until the TXA receipt
			// arrives.
			assertEquals("cmd TXA true", recorder.next(String.class, "cmd"));
			BigDipperMessageInfo message = recorder.next(BigDipperMessageInfo.class);
			assertEquals("0242407", message.getmUserAddress());
			// Sent to its own card, the message comes back from the device; toStringHex turns the
			// reported hex back into the text.
			assertEquals("北斗你好", DataChange.toStringHex(message.getMessage()));
		} finally {
			standIn.stop();
		}
	}

	/** Records every event in order; status callbacks as Boolean/device, FKI and others as text. */
	static class Recorder implements BigDipperEventListener.BluetoothStatusListener,
			BigDipperEventListener.BigDipperMessageListener, BigDipperEventListener.BigDipperFKIListener,
			BigDipperEventListener.LocalInfoListener, BigDipperEventListener.BigDipperBeamStatusListener,
			BigDipperEventListener.BDPowerInformationListener, BigDipperEventListener.SerialNum,
			BigDipperEventListener.BigDipperRNSSLocationNoIncludeSpeedListener,
			BigDipperEventListener.BdSOSInformationListener, BigDipperEventListener.BdPowerSaveInformationListener,
			BigDipperEventListener.BdCenterInformationListener {
		/**
		 * LinkedBlockingQueue lets callbacks add from any thread while the test thread blocks in
		 * poll.
		 */
		final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<Object>();

		/** The next event of the type (whose text starts with prefix), skipping others. */
		<T> T next(Class<T> type, String... prefix) throws InterruptedException {
			// One 5 s deadline covers the whole search, since each poll waits only for the time
			// left. Events that do not match are removed and lost, so a skipped event cannot be
			// read later. Once time runs out, poll returns null and the AssertionError is thrown.
			long end = System.currentTimeMillis() + 5000;
			Object e;
			while ((e = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
				if (type.isInstance(e) && (prefix.length == 0 || e.toString().startsWith(prefix[0]))) {
					return type.cast(e);
				}
			}
			throw new AssertionError("no " + type.getSimpleName());
		}

		/**
		 * Callbacks with nothing for the tests to check record nothing.
		 */
		public void bluetoothNone() {
		}

		public void bluetoothListening() {
		}

		public void bluetoothConnecting(boolean isConnect) {
		}

		public void bluetoothConnected(boolean isConnect, BluetoothDevice device) {
			// Each connection adds two entries, the flag first.
			events.add(isConnect);
			events.add(device);
		}

		public void onReceivedMessage(BigDipperMessageInfo messageInfo) {
			events.add(messageInfo);
		}

		public void getBdpaseDataPictureIntercface(byte[] data) {
		}

		public void onTime(int time) {
			events.add("time " + time);
		}

		public void onSystemLauncher() {
			events.add("launcher");
		}

		public void onSilence() {
			events.add("silence");
		}

		public void onPower() {
			events.add("power");
		}

		public void onCmd(String cmd, boolean result) {
			events.add("cmd " + cmd + " " + result);
		}

		public void onCardInfo(BigDipperCardInfo cardInfo) {
			events.add(cardInfo);
		}

		public void onBeamStatus(BigDipperBeam beam) {
			events.add(beam);
		}

		public void getPowerInformation(BDPower bdPower) {
			events.add(bdPower);
		}

		public void onGetSerialNum(String receiver) {
			events.add("serial " + receiver);
		}

		public void onGPLocation(BigDipperRNSSLocationNoSpeed location) {
			// Each location callback queues a tag naming the source before the fix, so a test
			// reads the tag and then the fix.
			events.add("GP");
			events.add(location);
		}

		public void onGNLocation(BigDipperRNSSLocationNoSpeed location) {
			events.add("GN");
			events.add(location);
		}

		public void onBDLocation(BigDipperRNSSLocationNoSpeed location) {
			events.add("BD");
			events.add(location);
		}

		public void getSOSInformation(BDsos bdCenter) {
			events.add(bdCenter);
		}

		public void getPowerSaveInformation(BDSavePower bdCenter) {
			events.add(bdCenter);
		}

		public void getCenterInformation(BDCenter bdCenter) {
			events.add(bdCenter);
		}
	}
}
