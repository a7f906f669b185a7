/*
 * Drives the app's network mode through the UI against the stub server in Host, and checks what
 * the server receives and what the app shows back. In each test, Host.startMain or connect starts
 * MainActivity and enterId answers the ID dialog. await then polls the stub's heartbeat list while
 * advancing the paused main looper. The tests check the menu icon drawable, the binary frames the
 * server records by command byte (0xCC, 0x99) and the heartbeat messages still queued on the
 * looper. The looper clock only moves inside await, so delayed work such as heartbeats and
 * reconnects runs only while a test is waiting there.
 */
package test.leike.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import test.leike.activity.MainActivity;
import test.leike.activity.MessageActivity;
import test.leike.activity.R;
import test.leike.db.DatabaseUtil;
import test.leike.entity.BDMessage;
import test.leike.util.BackServiceData;
import test.stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
	private static final String ID = "1234567";
	/**
	 * The four bytes that every frame sent under ID carries at offsets 3 to 6, as the asserts on
	 * the 0xCC and 0x99 frames check.
	 */
	private static final byte[] ID_BYTES = { 0x00, 0x12, (byte) 0xD6, (byte) 0x87 };

	/** Host.waitFor with the main looper's clock kept up with real time, so the 3 s heartbeat runs. */
	private static void await(final Callable<Boolean> cond) throws Exception {
		Host.waitFor(() -> {
			// Each poll advances the paused looper by 20 ms of virtual time, so postDelayed work
			// keeps pace with the real-time timeout of Host.waitFor.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return cond.call();
		});
	}

	private static void enterId(String id) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// The title check ensures the text goes into the network-ID dialog and not some other
		// latest dialog.
		assertEquals("连接网络", shadowOf(d).getTitle().toString());
		((EditText) d.findViewById(R.id.dialog_add_common_diolog)).setText(id);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Settling lets the click's validation or connect work run before the caller asserts on
		// toasts or waits for heartbeats.
		Host.settle();
	}

	private static int icon(Menu menu) {
		// Reads back the resource the connect item's icon was inflated from, which is how these
		// tests see whether the app shows itself as connected or unconnected.
		return shadowOf(menu.findItem(R.id.menu_bluetooth_connect).getIcon()).getCreatedFromResId();
	}

	private static MainActivity connect(int mode) throws Exception {
		MainActivity main = (MainActivity) Host.startMain(mode);
		enterId(ID);
		// Returns only once the server has logged a heartbeat for ID, so callers start from a live
		// connection.
		await(() -> Host.server.heartbeats.contains(ID));
		return main;
	}

	@Test
	public void idOfSixOrSevenDigitsConnectsAndHeartbeatShowsConnectedUntilServerGoes() throws Exception {
		MainActivity main = (MainActivity) Host.startMain(2);
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		// Five digits are refused by the toast below, which asks for six or seven digits, and
		// nothing connects.
		enterId("12345");
		assertEquals("请输入6位到7位的数字", ShadowToast.getTextOfLatestToast());
		// The rejected entry closed the dialog, so it is reopened through the connect menu item.
		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bluetooth_connect));
		enterId(ID);
		// Waiting for two beats proves the heartbeat repeats rather than firing once, and that the
		// icon switched to connected.
		await(() -> Host.server.heartbeats.size() >= 2 && icon(menu) == R.drawable.menu_net_connect);
		assertTrue(Host.server.heartbeats.stream().allMatch(ID::equals));
		Host.server.stop();
		// Once the server is gone, a failing beat must turn the icon back to unconnected.
		await(() -> icon(menu) == R.drawable.menu_net_unconnect);
		Thread.sleep(1000); // the reconnect is refused and posts the next beat
		// Exactly one queued beat means the refused reconnect carried on the single chain and did
		// not start a second, parallel one.
		assertEquals(1, beatsQueued());
	}

	/** How many heartbeats wait in the main looper's queue: one chain of beats posts one. */
	private static int beatsQueued() throws Exception {
		Field beat = BackServiceData.class.getDeclaredField("heartBeatRunnable");
		Field head = MessageQueue.class.getDeclaredField("mMessages");
		Field next = Message.class.getDeclaredField("next");
		beat.setAccessible(true);
		head.setAccessible(true);
		next.setAccessible(true);
		MessageQueue queue = Looper.getMainLooper().getQueue();
		int n = 0;
		// MessageQueue guards its mMessages list with its own monitor, so walking the list under
		// that lock keeps the looper thread from relinking messages mid-walk.
		synchronized (queue) {
			for (Message m = (Message) head.get(queue); m != null; m = (Message) next.get(m)) {
				// A queued message is matched to the heartbeat by comparing its callback with the
				// Runnable object stored in BackServiceData.
				n += m.getCallback() == beat.get(BackServiceData.getInstance(null)) ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void messageBeforeTheServerIsReachedIsRefused() throws Exception {
		MainActivity main = (MainActivity) Host.startMain(2);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		main.findViewById(R.id.main_message).performClick();
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		messages.clickNewBuiltMessageListener(null);
		Dialog write = ShadowDialog.getLatestDialog();
		((EditText) write.findViewById(R.id.new_built_send_consignee)).setText("0400001");
		((EditText) write.findViewById(R.id.new_built_send_content)).setText("你好");
		write.findViewById(R.id.new_built_send_message).performClick();
		assertEquals(main.getString(R.string.wait_network), ShadowToast.getTextOfLatestToast());
		// The send is refused without closing the compose dialog, so the typed text is kept.
		assertTrue(write.isShowing());
	}

	@Test
	public void textFromMessageScreenReachesServerAndComesBackAsIncomingMessage() throws Exception {
		MainActivity main = connect(2);
		main.findViewById(R.id.main_message).performClick();
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		messages.findViewById(R.id.msg_title_rb_cont).performClick();
		Host.settle();
		// The contact list's adapter is set asynchronously after switching tabs, so the add button
		// is used only once it exists.
		Host.waitFor(() -> ((ListView) messages.findViewById(R.id.cont_list)).getAdapter() != null);
		messages.findViewById(R.id.cont_add_btn).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.add_cont_name)).setText("Li");
		((EditText) add.findViewById(R.id.add_cont_bd_num)).setText("0400001");
		add.findViewById(R.id.add_cont_btn_save).performClick();
		ListView contacts = (ListView) messages.findViewById(R.id.cont_list);
		shadowOf(contacts).populateItems();
		shadowOf(contacts).performItemClick(0);
		// Clicking the contact opens a dialog whose button with this same id leads on to the
		// compose dialog for that contact.
		ShadowDialog.getLatestDialog().findViewById(R.id.add_cont_btn_save).performClick();
		Dialog write = ShadowDialog.getLatestDialog();
		((EditText) write.findViewById(R.id.new_built_send_content)).setText("你好 ok");
		write.findViewById(R.id.new_built_send_message).performClick();

		await(() -> Host.server.count(0xCC) == 1);
		byte[] frame = Host.server.lastFrame(0xCC);
		byte[] text = "你好 ok".getBytes("GBK");
		// The frame carries 7 bytes ahead of the GBK text and one after it, so the text occupies
		// bytes 7 up to the last byte.
		assertEquals(8 + text.length, frame.length);
		assertArrayEquals(ID_BYTES, Arrays.copyOfRange(frame, 3, 7));
		assertArrayEquals(text, Arrays.copyOfRange(frame, 7, frame.length - 1));

		// The server sends the message back to the same ID, and the app shows the incoming message
		// in an AlertDialog titled with the sender.
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ("收到" + ID).equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString()));
		assertEquals("你好 ok", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		BDMessage in = null;
		for (BDMessage m : DatabaseUtil.getInstance(main).queryUserMessage()) {
			// Of the stored messages, the test takes the last one with flag 1 as the incoming
			// copy.
			if (m.getUser_flag() == 1) {
				in = m;
			}
		}
		assertEquals(ID, in.getUser_phone());
		assertEquals("你好 ok", in.getUser_msg());
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The incoming message must also raise exactly one notification.
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void modeThreeSendsEveryThirdDeviceFixToServer() throws Exception {
		MainActivity main = connect(3);
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		// The device reports a fix at 30.5 N, 114.25 E, altitude 100.
		Host.terminal.setPosition(30.5, 114.25, 100);
		Host.pickTerminal();
		await(() -> Host.server.count(0x99) == 1);
		byte[] frame = Host.server.lastFrame(0x99);
		assertEquals(26, frame.length);
		assertArrayEquals(ID_BYTES, Arrays.copyOfRange(frame, 3, 7));
		assertArrayEquals(new byte[] { 'E', 114, 15, 0, 0, 'N', 30, 30, 0, 0, 0, 100 },
				Arrays.copyOfRange(frame, 13, 25));
		long first = System.currentTimeMillis();
		await(() -> Host.server.count(0x99) == 2);
		// The second position frame must come more than 2 s after the first, so not every device
		// fix is forwarded at once.
		assertTrue(System.currentTimeMillis() - first > 2000);
		assertEquals(Host.CARD, ((TextView) main.findViewById(R.id.main_card)).getText().toString());
		// This icon shows the device link and the network link up together.
		assertEquals(R.drawable.menu_blue_net_connect, icon(menu));
	}
}
