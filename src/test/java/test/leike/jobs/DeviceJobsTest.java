/*
 * Robolectric tests that drive the app against a Bluetooth terminal object, Host.terminal, and
 * check what the user sees. The checks cover toasts, dialogs, the card number and status icons in
 * MainActivity, stored preferences, database rows and notifications. connected() opens
 * MainActivity in mode 1, picks the terminal and waits until the card number appears, giving most
 * tests a linked starting point. Device events are injected through Host.terminal or as raw
 * sentences via Host.fromDevice. Because results arrive off the test's own flow, tests poll with
 * Host.waitFor or run the main looper. Private helpers read UI state through shadows and
 * reflection, and link state through BigDipperCustomBluetoothManager.
 */
package test.leike.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midelor.data.NorthData;

import test.leike.MyApplication;
import test.leike.activity.DistanceMsgAITNActivity;
import test.leike.activity.FragmentHomeActivity;
import test.leike.activity.MainActivity;
import test.leike.activity.MessageActivity;
import test.leike.activity.R;
import test.leike.activity.base.BDManager;
import test.leike.db.DatabaseUtil;
import test.leike.entity.BDMessage;
import test.leike.util.Sputil;
import test.radar.protocal.BigDipperCustomBluetoothManager;
import test.stubs.BeidouTerminalStandIn;
import test.stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

	/**
	 * Resolves a string resource, so assertions compare against the app's own text rather than
	 * copied literals.
	 */
	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static Sputil prefs() {
		return MyApplication.getInstance().getSputil();
	}

	/**
	 * Reads the manager singleton's connection state code; these tests expect 3 while linked and 0
	 * after any disconnect.
	 */
	private static int state() {
		return BigDipperCustomBluetoothManager.getInstance(null).getState();
	}

	/**
	 * Polls until the most recent toast has exactly this text.
	 */
	private static void waitToast(String expected) throws Exception {
		Host.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Returns the drawable resource id that a menu item's icon was created from, reading
	 * MainActivity's private optionsMenu field.
	 */
	private static int menuIcon(Activity main, int id) throws Exception {
		// MainActivity's onCreateOptionsMenu calls no super, so the shadow does not record its menu
		Field menu = MainActivity.class.getDeclaredField("optionsMenu");
		menu.setAccessible(true);
		return shadowOf(((Menu) menu.get(main)).findItem(id).getIcon()).getCreatedFromResId();
	}

	/**
	 * Beam strength is read from the main_rdss image as the drawable resource its bitmap was
	 * decoded from; the cast assumes a BitmapDrawable.
	 */
	private static int beamIcon(Activity main) {
		ImageView rdss = (ImageView) main.findViewById(R.id.main_rdss);
		return shadowOf(((BitmapDrawable) rdss.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	private static String card(Activity main) {
		return ((TextView) main.findViewById(R.id.main_card)).getText().toString();
	}

	/**
	 * Builds a string from raw byte values decoded as GBK, so tests can prepend byte sequences
	 * that are not written as literals.
	 */
	private static String gbk(int... bytes) throws Exception {
		byte[] b = new byte[bytes.length];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) bytes[i];
		}
		return new String(b, "GBK");
	}

	private static NotificationManager notifications(Activity main) {
		return (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Shared starting point: mode 1, terminal picked from the dialog, and the card shown as
	 * Host.CARD before returning.
	 */
	private static MainActivity connected() throws Exception {
		MainActivity main = (MainActivity) Host.startMain(1);
		Host.pickTerminal();
		Host.waitFor(() -> Host.CARD.equals(card(main)));
		return main;
	}

	@Test
	public void pickerConnectsShowsToastsPaddedCardAndConnectedIcon() throws Exception {
		MainActivity main = (MainActivity) Host.startMain(1);
		// Replaces the running terminal with one reporting card 352801, so the header must show it
		// padded to seven digits as 0352801.
		Host.terminal.stop();
		Host.terminal = new BeidouTerminalStandIn("352801", 60);
		Host.terminal.start();
		// The picker dialog opened by startMain lists the terminal first, and clicking item 0
		// starts the connect.
		ListView list = (ListView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.bluetooth_activity_devices_listview);
		assertTrue(list.getAdapter().getItem(0).toString().contains(BeidouTerminalStandIn.NAME));
		list.performItemClick(list, 0, 0);
		// the "connecting" event is queued before the connect thread's result
		for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(text(R.string.connecting), ShadowToast.getTextOfLatestToast());
		waitToast(text(R.string.connected));
		Host.waitFor(() -> "0352801".equals(card(main)));
		// State 3 means linked, and the device address must now be saved under blue_mac.
		assertEquals(3, state());
		assertEquals(BeidouTerminalStandIn.ADDRESS, prefs().getValue("blue_mac", ""));
		assertEquals(R.drawable.bluetooth_connected, menuIcon(main, R.id.menu_bluetooth_connect));
	}

	@Test
	public void menuBluetoothScreenScansConnectsAndCleansOtherDevices() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// a scan already running when the picker opens goes on; closing the picker ends it
		adapter.startDiscovery();
		MainActivity main = (MainActivity) Host.startMain(1);
		assertTrue(adapter.isDiscovering());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.settle();
		assertFalse(adapter.isDiscovering());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(BluetoothDevice.ACTION_FOUND)).isEmpty());
		// Adds a bonded device other than the terminal to the adapter's bonded set, so the clean
		// action later has one device to remove and one to keep.
		BluetoothDevice other = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(other).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(other).setCreatedBond(true);
		BluetoothDevice terminal = adapter.getRemoteDevice(BeidouTerminalStandIn.ADDRESS);
		shadowOf(terminal).setCreatedBond(true);
		Set<BluetoothDevice> bonded = new HashSet<BluetoothDevice>(adapter.getBondedDevices());
		bonded.add(other);
		shadowOf(adapter).setBondedDevices(bonded);

		FragmentHomeActivity screen = openBluetoothScreen(main);
		screen.findViewById(R.id.bluetooth_activity_scan_imageView).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.bluetooth_activity_scan_anim).getVisibility());
		ListView list = (ListView) screen.findViewById(R.id.bluetooth_activity_devices_listview);
		// Clicks whichever list entry mentions the terminal's address, since the test does not fix
		// its position in the list.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().contains(BeidouTerminalStandIn.ADDRESS)) {
				list.performItemClick(list, i, 0);
			}
		}
		// Choosing a device closes the Bluetooth screen right away; the card check then confirms
		// the link came up.
		assertTrue(screen.isFinishing());
		Host.waitFor(() -> Host.CARD.equals(card(main)));

		// an unasked drop keeps the address; the screen then keeps that device when cleaning
		shadowOf(Host.socket()).getInputStreamFeeder().close();
		// Closing the socket's input feeder ends the read side, which the app treats as a drop:
		// state 0 and an empty card.
		Host.waitFor(() -> state() == 0 && card(main).isEmpty());
		screen = openBluetoothScreen(main);
		// menu_bluetooth_clean asks for confirmation; afterwards the other device must be unbonded
		// while the terminal stays bonded.
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bluetooth_clean));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertEquals(text(R.string.bluetooth_cleanSucceet), ShadowToast.getTextOfLatestToast());
		assertEquals(BluetoothDevice.BOND_NONE, other.getBondState());
		assertEquals(BluetoothDevice.BOND_BONDED, terminal.getBondState());
	}

	/**
	 * Opens the Bluetooth screen the way the menu does. The menu item starts an Intent carrying
	 * TITLE_KEY, and the test builds FragmentHomeActivity from it because Robolectric does not
	 * launch started activities by itself.
	 */
	private static FragmentHomeActivity openBluetoothScreen(MainActivity main) {
		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bluetooth_connect));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(text(R.string.title_menu_bluetooth), next.getStringExtra("TITLE_KEY"));
		FragmentHomeActivity screen = Robolectric.buildActivity(FragmentHomeActivity.class, next).setup().get();
		Host.settle();
		return screen;
	}

	@Test
	public void confirmedDisconnectResetsHeaderAndIconsWithoutReconnect() throws Exception {
		MainActivity main = connected();
		// Waits for the strongest beam icon first, so the later reset to sign is a real change.
		Host.waitFor(() -> beamIcon(main) == R.drawable.sign04);
		// With a link up, this menu item leads to a confirm dialog; accepting it must clear the
		// card, location text and icons.
		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bluetooth_connect));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertEquals(0, state());
		assertEquals(text(R.string.connectClose), ShadowToast.getTextOfLatestToast());
		assertEquals("", card(main));
		assertEquals("", ((TextView) main.findViewById(R.id.main_is_location)).getText().toString());
		assertEquals(R.drawable.sign, beamIcon(main));
		assertEquals(R.drawable.bluetooth_unconnect, menuIcon(main, R.id.menu_bluetooth_connect));
		assertEquals(R.mipmap.power_5, menuIcon(main, R.id.menu_power));
		// Recording reconnect requests over 30 idle seconds shows that a user-chosen disconnect
		// starts no automatic reconnect, unlike an unasked drop, which does after 20 seconds.
		List<String> requests = recordRequests();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(requests.isEmpty());

		// the terminal on again and picked from the Bluetooth screen: the card is read again, and
		// the main thread is not held by the read loop's one-second waits
		Field socket = ShadowBluetoothDevice.class.getDeclaredField("bluetoothSocket");
		socket.setAccessible(true);
		socket.set(null, null);
		// A new terminal reporting Host.CARD is started for the reconnect.
		Host.terminal.stop();
		(Host.terminal = new BeidouTerminalStandIn(Host.CARD, 60)).start();
		ListView list = (ListView) openBluetoothScreen(main).findViewById(R.id.bluetooth_activity_devices_listview);
		list.performItemClick(list, 0, 0);
		long longest = 0;
		// Settles the looper every 20 ms for up to 10 s, recording the longest single settle; 1000
		// ms or more would mean a main-thread task waited on the read loop.
		for (long end = System.currentTimeMillis() + 10000; !Host.CARD.equals(card(main))
				&& System.currentTimeMillis() < end; Thread.sleep(20)) {
			long start = System.currentTimeMillis();
			Host.settle();
			longest = Math.max(longest, System.currentTimeMillis() - start);
		}
		assertEquals(Host.CARD, card(main));
		assertTrue("main thread held " + longest + " ms", longest < 1000);
	}

	/**
	 * Registers a BDManager listener that records each MAC address passed to a Bluetooth request,
	 * so tests can see whether a reconnect was asked for.
	 */
	private static List<String> recordRequests() {
		final List<String> requests = new ArrayList<String>();
		BDManager.getInstance(null).addBTRequestListener(mac -> requests.add(mac));
		return requests;
	}

	@Test
	public void unaskedDropReconnectsAfterTwentySeconds() throws Exception {
		MainActivity main = connected();
		List<String> requests = recordRequests();
		shadowOf(Host.socket()).getInputStreamFeeder().close();
		Host.waitFor(() -> state() == 0 && card(main).isEmpty());
		assertEquals(text(R.string.connectClose), ShadowToast.getTextOfLatestToast());
		// Idling 19 s and then 1 s more pins the reconnect delay at 20 s: no request before that
		// point, and the stored address right at it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
		assertTrue(requests.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(BeidouTerminalStandIn.ADDRESS, requests.get(0));
	}

	@Test
	public void headerAndActionBarFollowTheDevice() throws Exception {
		MainActivity main = connected();
		TextView fix = (TextView) main.findViewById(R.id.main_is_location);
		// Starting values: located text, the sign04 beam icon and the power_100 battery icon.
		Host.waitFor(() -> "已定位".equals(fix.getText().toString()) && beamIcon(main) == R.drawable.sign04
				&& menuIcon(main, R.id.menu_power) == R.mipmap.power_100);
		// Beam values 0,2,1,0,... must map to the sign02 icon, and charging at 40% to the
		// power_50ing icon.
		Host.terminal.setBeams(0, 2, 1, 0, 0, 0, 0, 0, 0, 0);
		Host.terminal.setBattery(true, 40);
		Host.waitFor(() -> beamIcon(main) == R.drawable.sign02 && menuIcon(main, R.id.menu_power) == R.mipmap.power_50ing);
		// the stand-in always has a fix and repeats it each second: record what the header shows
		final List<String> shown = new ArrayList<String>();
		// The watcher records every text set on the header, so a brief 未定位 between repeated
		// located reports is still caught.
		fix.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int a, int b, int c) {
			}

			public void onTextChanged(CharSequence s, int a, int b, int c) {
				shown.add(s.toString());
			}

			public void afterTextChanged(Editable s) {
			}
		});
		// A GGA sentence with empty position fields and quality 0 must set the header to 未定位.
		Host.fromDevice("GPGGA,120000.00,,,,,0,00,,,M,,M,,");
		Host.waitFor(() -> shown.contains("未定位"));

		// Each $FKI variant maps to its own toast. Y,Y means success, and a nonzero last field
		// gives the wait in seconds. Codes 1 and 3 give the stop message and the silence message.
		Host.fromDevice("BDFKI,TXA,Y,Y,0,0");
		waitToast(text(R.string.main_sendMessageSuccess));
		Host.fromDevice("BDFKI,TXA,N,N,0,30");
		waitToast(main.getString(R.string.fki_on_time, 30));
		Host.fromDevice("BDFKI,TXA,N,Y,1,0");
		waitToast(text(R.string.fki_send_stop));
		Host.fromDevice("BDFKI,TXA,N,Y,3,0");
		waitToast(text(R.string.slience));
	}

	@Test
	public void openReportScreenAlsoHearsTheFeedback() throws Exception {
		MainActivity main = connected();
		// Walks from the situation button through the disaster type list to
		// DistanceMsgAITNActivity, building each started activity by hand.
		main.findViewById(R.id.main_situation).performClick();
		FragmentHomeActivity types = Robolectric
				.buildActivity(FragmentHomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		Host.settle();
		types.findViewById(R.id.accident_disaster).performClick();
		Robolectric.buildActivity(DistanceMsgAITNActivity.class,
				shadowOf(types).getNextStartedActivity()).setup();
		// Counting shown toasts, rather than reading only the latest, proves that both open
		// screens reacted to the single $FKI.
		int before = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
		Host.fromDevice("BDFKI,TXA,Y,Y,0,0");
		// one toast from the home screen, one from the report screen
		Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size() == before + 2);
		assertEquals(text(R.string.main_sendMessageSuccess), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void incomingMessagesAreStoredShownNotifiedAndTagged() throws Exception {
		MainActivity main = connected();
		// A message from 1234 must be stored and shown under 0001234, with an alert dialog and one
		// notification.
		Host.terminal.receive("1234", "你好");
		Host.waitFor(() -> !DatabaseUtil.getInstance(main).queryOnlyUserMessage("0001234").isEmpty());
		AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("收到0001234", shadowOf(shown).getTitle().toString());
		assertEquals("你好", shadowOf(shown).getMessage().toString());
		assertEquals(1, shadowOf(notifications(main)).getAllNotifications().size());
		assertEquals("你好", DatabaseUtil.getInstance(main).queryOnlyUserMessage("0001234").get(0).getUser_msg());

		// Two more messages begin with GBK byte prefixes. Each stored row must have its prefix
		// removed and its send type set from it, and each message adds a notification.
		Host.terminal.receive("1234", gbk(0xD9, 0xD6, 0xD4, 0xAB) + "地震");
		Host.terminal.receive("1234", gbk(0x83, 0xCC, 0x9A, 0xDD) + "暴雨");
		Host.waitFor(() -> DatabaseUtil.getInstance(main).queryOnlyUserMessage("0001234").size() == 3);
		List<String> tagged = new ArrayList<String>();
		for (BDMessage m : DatabaseUtil.getInstance(main).queryOnlyUserMessage("0001234")) {
			tagged.add(m.getSend_type() + ":" + m.getUser_msg());
		}
		assertTrue(tagged.toString(), tagged.contains("应急救援内容:地震"));
		assertTrue(tagged.toString(), tagged.contains("天气预警内容:暴雨"));
		assertEquals(3, shadowOf(notifications(main)).getAllNotifications().size());
	}

	@Test
	public void backTwiceRunsTheShutdown() throws Exception {
		MainActivity main = connected();
		Host.terminal.receive("1234", "你好");
		NotificationManager nm = notifications(main);
		Host.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
		// Sets SOS_KEY to 1, so the shutdown can be seen to reset it to 0.
		prefs().setValue(NorthData.SOS_KEY, 1);
		// The first back press only warns with a toast and leaves the link up (state 3).
		main.onBackPressed();
		assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
		assertEquals(3, state());
		final int[] exit = { -1 };
		// System.exit would end the test JVM: a security manager turns it into an exception that
		// the app's own catch takes, after every shut-down step has run.
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onBackPressed();
		} finally {
			// Restores the previous security manager even if onBackPressed throws, so later tests
			// are not affected.
			System.setSecurityManager(previous);
		}
		// Exit status 0 plus the checks below show the shutdown stopped the link, cleared
		// blue_mac, card_greed and SOS_KEY, and cancelled notifications.
		assertEquals(0, exit[0]);
		assertTrue(main.isFinishing());
		assertEquals(0, state());
		assertEquals("", prefs().getValue("blue_mac", ""));
		assertEquals(0, prefs().getValue("card_greed", -1));
		assertEquals(0, prefs().getValue(NorthData.SOS_KEY, -1));
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void failedConnectClearsTheStoredAddress() throws Exception {
		Host.startMain(1);
		// the terminal is switched off: its link cannot be opened
		shadowOf(Host.socket()).setConnectException(new IOException("device off"));
		Host.socket().close();
		ListView list = (ListView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.bluetooth_activity_devices_listview);
		list.performItemClick(list, 0, 0);
		waitToast(text(R.string.connectFail));
		// A failed connect leaves state 0 and empties blue_mac; the default "x" makes a missing
		// key fail this check too.
		assertEquals(0, state());
		assertEquals("", prefs().getValue("blue_mac", "x"));
	}

	@Test
	public void messageWhileDisconnectedIsRefused() throws Exception {
		MainActivity main = connected();
		main.findViewById(R.id.main_message).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		MessageActivity messages = Robolectric
				.buildActivity(MessageActivity.class, next).setup().get();
		// Stops the manager after MessageActivity is already open, so the screen meets a lost link
		// when sending.
		BigDipperCustomBluetoothManager.getInstance(null).stop();
		Host.settle();
		messages.clickNewBuiltMessageListener(null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.new_built_send_consignee)).setText("0352801");
		((TextView) dialog.findViewById(R.id.new_built_send_content)).setText("你好");
		// Sending must be refused with a toast, and the compose dialog must stay open.
		dialog.findViewById(R.id.new_built_send_message).performClick();
		assertEquals(text(R.string.please_conect_blue), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
	}
}
