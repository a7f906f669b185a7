/*
 * Exercises SOS, the centre number, "all is well" reports and disaster reports in two modes. In
 * mode 1 the app talks to the device through Host.terminal, and the tests read back the text
 * sentences it heard, such as $CCSOS, $CCCEN and $CCTXA. In mode 2 the app sends binary frames to
 * Host.server and the tests read them back by command byte. Shared helpers start each mode (mode1,
 * mode2 and connect), follow the activities that each click starts (open, next and situation) and
 * compare what was sent with what WifeUtil builds for a known fix. assertPayload and assertFrame
 * blank out the time bytes, because the send time can't be predicted. Each test reads the prefs
 * and the database through the same main field that mode1 or mode2 sets first.
 */
package test.leike.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import test.leike.MyApplication;
import test.leike.activity.DistanceMsgAITNActivity;
import test.leike.activity.FragmentHomeActivity;
import test.leike.activity.MainActivity;
import test.leike.activity.R;
import test.leike.activity.StasterDefiniteActivity;
import test.leike.db.DatabaseUtil;
import test.leike.entity.BDMessage;
import test.leike.util.BackServiceData;
import test.leike.util.Sputil;
import test.leike.util.WifeUtil;
import test.radar.protocal.BigDipperCustomBluetoothManager;
import test.radar.protocal.BigDipperEventListener;
import test.radar.protocal.bean.rn.BigDipperRNSSLocationNoSpeed;
import test.stubs.Host;

/** SOS, the report centre, "all is well" and disaster reports. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
	/**
	 * Read and written directly by the tests, to seed the centre number or to check that the
	 * settings dialogs stored their values.
	 */
	private final Sputil prefs = MyApplication.getInstance().getSputil();
	private MainActivity main;

	/** Mode 1, connected, with the device's fix shown and the centre the app forces on connect. */
	private void mode1() throws Exception {
		main = (MainActivity) Host.startMain(1);
		Host.terminal.setPosition(39.5, 116.25, 43.0);
		Host.pickTerminal();
		final TextView located = (TextView) main.findViewById(R.id.main_is_location);
		// Returns only when the device fix is shown as located and the connect has stored 458152
		// as the centre number, so the send tests start from a known position and centre.
		Host.waitFor(() -> "已定位".equals(located.getText().toString())
				&& "458152".equals(prefs.getValue("centre_setting_num", "")));
	}

	private ActivityController<? extends Activity> open(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The next started intent's component class is loaded by name and built with setup(),
		// which runs create, start and resume, so any activity the app starts can be driven.
		ActivityController<? extends Activity> c = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		Host.settle();
		return c;
	}

	private Activity next(Activity from) throws Exception {
		return open(from).get();
	}
	/** Home "situation" -> type chooser -> the given row; natural disasters then the given type row. */
	private ActivityController<? extends Activity> situation(int row, int type) throws Exception {
		main.findViewById(R.id.main_situation).performClick();
		Activity chooser = next(main);
		chooser.findViewById(row).performClick();
		// A type of 0 means the chosen row opens its screen directly, with no second type chooser
		// in between.
		if (type == 0) {
			return open(chooser);
		}
		Activity types = next(chooser);
		types.findViewById(type).performClick();
		return open(types);
	}

	private BDMessage lastSent() {
		// Sent reports are stored under the centre number with a leading 0, not under the 458152
		// held in the prefs.
		ArrayList<BDMessage> sent = DatabaseUtil.getInstance(main).queryOnlyUserMessage("0458152");
		return sent.get(sent.size() - 1);
	}

	private void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle();
	}

	/** Sentences the device heard since the given count, of one command. */
	private List<String> heard(String cmd, int since) {
		List<String> out = new ArrayList<String>();
		// The device stub can add sentences from another thread, so the list stays locked while
		// the sublist from since onward is walked.
		synchronized (Host.terminal.heard) {
			for (String s : Host.terminal.heard.subList(since, Host.terminal.heard.size())) {
				if (s.startsWith(cmd)) {
					// Cuts each sentence at its last '*', dropping the checksum, so callers
					// compare only the body.
					out.add(s.substring(0, s.lastIndexOf('*')));
				}
			}
		}
		return out;
	}

	private String waitHeard(String cmd, int since) throws Exception {
		Host.waitFor(() -> !heard(cmd, since).isEmpty());
		// Returns the first matching sentence after the mark, which may not be the one waitHeard
		// waited on when several match.
		return heard(cmd, since).get(0);
	}

	private BigDipperRNSSLocationNoSpeed fix(String lat, String lon, String alt) {
		BigDipperRNSSLocationNoSpeed fix = new BigDipperRNSSLocationNoSpeed();
		fix.setmLatitud(lat);
		fix.setmLatitudeDirection('N');
		fix.setmLongitude(lon);
		fix.setmLongitudeDirection('E');
		fix.setAntennaHigh(alt);
		fix.setmAvailable(true);
		return fix;
	}

	/** A TXA to the centre with the payload, but for the 6 time bytes after the 2 flag bytes. */
	private void assertPayload(String payload, String txa) {
		String head = "$CCTXA,458152,1,1,";
		// The head is 18 characters long, so the payload's 4 flag characters follow it and the
		// sentence's next 12 hex characters (the 6 time bytes) are taken from txa itself. The rest
		// is compared from payload index 16 onward.
		assertEquals(head + payload.substring(0, 4) + txa.substring(head.length() + 4, head.length() + 16)
				+ payload.substring(16), txa);
	}

	@Test
	public void sosMode1TogglesThroughTheDeviceAndBlocksOtherSends() throws Exception {
		mode1();
		// Taking a mark before each action lets heard() ignore sentences from earlier steps.
		int from = Host.terminal.heard.size();
		main.findViewById(R.id.main_sos).performClick();
		confirm();
		waitHeard("$CCSOS,1", from);
		// The first SOS sentence after the tap is the ",0" one, sent before the ",1" that turns
		// SOS on.
		assertEquals("$CCSOS,0", heard("$CCSOS", from).get(0));
		TextView label = (TextView) main.findViewById(R.id.main_tv_sos);
		assertEquals("SOS已开启/开启sos成功", label.getText() + "/" + ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.main_all_good_in_the_hood).performClick();
		assertEquals("请先关闭SOS后再次发送", ShadowToast.getTextOfLatestToast());
		// While SOS is on, the "all is well" report is refused with a toast and nothing reaches
		// the device.
		assertTrue(heard("$CCTXA", from).isEmpty());

		from = Host.terminal.heard.size();
		main.findViewById(R.id.main_sos).performClick();
		confirm();
		waitHeard("$CCSOS,2", from);
		assertEquals("SOS已关闭/关闭sos成功", label.getText() + "/" + ShadowToast.getTextOfLatestToast());

		// no centre number, as the device reports it to the centre settings: refused, the device is only asked
		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_all_setting));
		next(main).findViewById(R.id.setting_center).performClick();
		EditText number = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.setting_centre_rescue_num);
		Host.waitFor(() -> "458152".equals(number.getText().toString()));
		// The device answers with an empty centre number, and the open settings dialog must clear
		// its field to match.
		Host.fromDevice("BDCEN,2,,300");
		Host.waitFor(() -> number.getText().length() == 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		main.findViewById(R.id.main_all_good_in_the_hood).performClick();
		assertEquals("请到中心设置中设置中上报中心！！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		from = Host.terminal.heard.size();
		main.findViewById(R.id.main_sos).performClick();
		confirm();
		Host.waitFor(() -> "请到中心设置中设置中上报中心！！".equals(ShadowToast.getTextOfLatestToast()));
		// With no centre, SOS sends only the one sentence to the device and no TXA report follows.
		assertEquals(1, heard("$CCSOS", from).size());
		assertTrue(heard("$CCTXA", from).isEmpty());

		// the link drops once the device has answered: the setting cannot go out, and no success is shown
		prefs.setValue("centre_setting_num", "458152");
		BigDipperCustomBluetoothManager link = BigDipperCustomBluetoothManager.getInstance(null);
		// The listener stops the link as soon as the device answers SOS, so whatever the app sends
		// next has no link.
		link.addBigDipperEventListener((BigDipperEventListener.BdSOSInformationListener) answer -> link.stop());
		ShadowToast.reset();
		main.findViewById(R.id.main_sos).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Tasks run one at a time and the loop stops at the first toast, so the toast asserted
		// below is the first one shown after the drop.
		for (long end = System.currentTimeMillis() + 10000; ShadowToast.shownToastCount() == 0
				&& System.currentTimeMillis() < end;) { // one task at a time: the link's own toast comes next
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(20);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
		// The first toast must be the failure one, not a success toast.
		assertEquals(main.getString(R.string.dailog_reported_faile), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void centreSettingMode1IsFilledFromTheDeviceAndSaved() throws Exception {
		mode1();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_all_setting));
		FragmentHomeActivity settings = (FragmentHomeActivity) next(main);
		settings.findViewById(R.id.setting_center).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText number = (EditText) dialog.findViewById(R.id.setting_centre_rescue_num);
		Host.waitFor(() -> "458152".equals(number.getText().toString()));
		// The report spinner starts on its first entry when the dialog is filled from the device.
		assertEquals(0, ((Spinner) dialog.findViewById(R.id.setting_center_report)).getSelectedItemPosition());

		number.setText(Host.CARD);
		int from = Host.terminal.heard.size();
		confirm();
		// Confirming sends the new number to the device with the 300 that the device reported, and
		// stores it in the prefs.
		assertEquals("$CCCEN,1," + Host.CARD + ",300", waitHeard("$CCCEN", from));
		assertEquals(Host.CARD, prefs.getValue("centre_setting_num", ""));
	}

	@Test
	public void allIsWellMode1GoesThroughTheDeviceWithItsFix() throws Exception {
		mode1();
		int from = Host.terminal.heard.size();
		main.findViewById(R.id.main_all_good_in_the_hood).performClick();
		confirm();
		// The expected payload is built from the same fix that mode1 set on the terminal, so only
		// the time bytes can differ.
		assertPayload(WifeUtil.getInstance().sendBDWellMessage(fix("39.5", "116.25", "43.0")), waitHeard("$CCTXA", from));
		Host.waitFor(() -> main.getString(R.string.main_sendMessageSuccess).equals(ShadowToast.getTextOfLatestToast()));

		// within the service frequency: the wait hint
		main.findViewById(R.id.main_all_good_in_the_hood).performClick();
		// The wait hint's %d is turned into a digit pattern, so any number of remaining seconds
		// matches.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches(
				main.getString(R.string.wait_time_hint).replace("%d", "\\d+")));
	}

	@Test
	public void naturalDisasterMode1SendsTheCodedReportAndKeepsUnsentDrafts() throws Exception {
		mode1();
		StasterDefiniteActivity form = (StasterDefiniteActivity) situation(R.id.natural_disaster,
				R.id.fragment_disaster_type_disaster_arid).get();
		assertEquals("干旱灾情上报", form.getActionBar().getTitle().toString());
		form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_distance));
		Host.settle();
		// An empty form is refused with a toast and nothing is sent.
		assertEquals("请输入有效的灾害数据", ShadowToast.getTextOfLatestToast());
		EditText people = (EditText) form.findViewById(R.id.disaster_stricken_people);
		people.setText("70000");
		// The field keeps only the first four characters of "70000".
		assertEquals("7000", people.getText().toString());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		people.setText("12");
		((EditText) form.findViewById(R.id.disaster_stricken_crop)).setText("3");
		int from = Host.terminal.heard.size();
		// Send is tapped again until a TXA appears, because the form sends only once its location
		// is ready. Once the form is finishing it is not tapped again.
		Host.waitFor(() -> {
			if (!form.isFinishing()) {
				form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_distance));
			}
			return !heard("$CCTXA", from).isEmpty();
		});
		String txa = heard("$CCTXA", from).get(0);
		// Between the header and 01A1 come the 6 time bytes, 12 hex characters from index 22 to
		// 34. After 01A1, 45 74 0F and 4E 27 1E carry E 116 15 and N 39 30, and 002B carries
		// altitude 43. 000C is the 12 people and 0003 is the 3 crop.
		assertEquals("$CCTXA,458152,1,1,55AA" + txa.substring(22, 34) + "01A1" + "45740F0000" + "4E271E0000" + "002B"
				+ "000C00000000000300000000000000000000", txa);
		assertTrue(form.isFinishing());
		assertEquals("干旱灾情", lastSent().getSend_type());
		assertTrue(lastSent().getUser_msg(), lastSent().getUser_msg().contains("受旱人口(人):12;"));

		// an unsent form is kept as the type's draft
		ActivityController<? extends Activity> flood = situation(R.id.natural_disaster,
				R.id.fragment_disaster_type_disaster_flood);
		((EditText) flood.get().findViewById(R.id.stricken_people_num)).setText("5");
		// Destroying the flood form without sending stores its entries as the draft for that type.
		flood.pause().stop().destroy();
		assertEquals("5", DatabaseUtil.getInstance(main).selectDisasterInfo("洪涝").getDisaster_itme1());
		ActivityController<? extends Activity> again = situation(R.id.natural_disaster,
				R.id.fragment_disaster_type_disaster_flood);
		assertEquals("5", ((EditText) again.get().findViewById(R.id.stricken_people_num)).getText().toString());

		// a report the device link does not take is shown as failed and its draft is kept
		Host.waitFor(() -> (Boolean) MapJobsTest.field(again.get(), "flagLocation"));
		// Closing the socket's output sink makes the next write over the device link fail.
		shadowOf(Host.socket()).getOutputStreamSink().close();
		again.get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_distance));
		Host.settle();
		assertEquals(main.getString(R.string.main_sendMessageFail), ShadowToast.getTextOfLatestToast());
		again.pause().stop().destroy();
		// The failed send must leave the draft in place.
		assertEquals("5", DatabaseUtil.getInstance(main).selectDisasterInfo("洪涝").getDisaster_itme1());
	}

	@Test
	public void otherDisastersMode1SendFreeTextWithTheLatestFix() throws Exception {
		mode1();
		DistanceMsgAITNActivity report = (DistanceMsgAITNActivity) situation(R.id.accident_disaster, 0).get();
		((EditText) report.findViewById(R.id.et_dis_content)).setText("桥梁垮塌");
		MyApplication.onOffSOS = true;
		// While SOS is flagged as on, the report is refused. The click is repeated until that
		// toast appears.
		Host.waitFor(() -> {
			report.findViewById(R.id.btn_dis_aitn).performClick();
			return "请先关闭SOS后再次上报".equals(ShadowToast.getTextOfLatestToast());
		});
		MyApplication.onOffSOS = false;
		int from = Host.terminal.heard.size();
		Host.waitFor(() -> {
			if (!report.isFinishing()) {
				report.findViewById(R.id.btn_dis_aitn).performClick();
			}
			return !heard("$CCTXA", from).isEmpty();
		});
		// Type 2 and the free text are passed to the same builder the app uses, and compared with
		// the terminal's latest fix.
		assertPayload(WifeUtil.getInstance().sendDisMessage(fix("39.5", "116.25", "43.0"), 2, "桥梁垮塌"),
				heard("$CCTXA", from).get(0));
		assertEquals("事故灾害内容", lastSent().getSend_type());
		assertEquals("桥梁垮塌", lastSent().getUser_msg());
		Host.waitFor(() -> main.getString(R.string.main_sendMessageSuccess).equals(ShadowToast.getTextOfLatestToast()));
	}

	private static final String ID = "1234567";

	/** Host.waitFor with the main looper's clock kept up with real time (heartbeats, timers). */
	private void await(Callable<Boolean> cond) throws Exception {
		Host.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return cond.call();
		});
	}

	/** Enters the network ID that MainActivity asks for in mode 2 and waits for the server. */
	private void connect() throws Exception {
		AlertDialog d = null;
		for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
			// Of all shown dialogs, the last one holding the ID field is kept, because other
			// dialogs may be showing over it.
			d = shown.findViewById(R.id.dialog_add_common_diolog) != null ? (AlertDialog) shown : d;
		}
		((EditText) d.findViewById(R.id.dialog_add_common_diolog)).setText(ID);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waiting for both the server's heartbeat and the client's success flag ensures each side
		// sees the connection.
		await(() -> Host.server.heartbeats.contains(ID) && BackServiceData.getInstance(main).isSuccess());
	}

	private void mode2() throws Exception {
		main = (MainActivity) Host.startMain(2);
		connect();
	}

	/** The frame against the tokens, but for the time (6 bytes after the 4-byte ID) and the XOR. */
	private void assertFrame(String expectedTokens, byte[] actual) {
		byte[] expected = WifeUtil.getInstance().getBytes(expectedTokens);
		// Copies the 6 time bytes at offset 7 and the final XOR byte from the actual frame, so
		// only those may differ.
		System.arraycopy(actual, 7, expected, 7, 6);
		expected[expected.length - 1] = actual[actual.length - 1];
		assertArrayEquals(expected, actual);
	}

	/** The phone's position: outside China, where AMap hands the platform fix on unshifted. */
	private BigDipperRNSSLocationNoSpeed phone() {
		// Host places the phone at 60.5 N, 30.25 E, altitude 44, and the returned fix has the same
		// values for building the expected frame.
		Host.phoneAt(60.5, 30.25, 44);
		return fix("60.5", "30.25", "44.0");
	}

	/** Taps a home button and confirms until the condition holds (the phone's fix reaches AMap's listener). */
	private void tapUntil(int button, Callable<Boolean> cond) throws Exception {
		await(() -> {
			main.findViewById(button).performClick();
			// Each retry must confirm the dialog the tap opened, or the dialogs would pile up
			// unanswered.
			confirm();
			return cond.call();
		});
	}

	@Test
	public void sosMode2NeedsACentreThenRepeatsEveryTwoMinutesUntilOff() throws Exception {
		mode2();
		main.findViewById(R.id.main_sos).performClick();
		confirm();
		// With no centre number set, SOS is refused before anything is sent.
		assertEquals(main.getString(R.string.center_setting_no_empty), ShadowToast.getTextOfLatestToast());

		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_all_setting));
		FragmentHomeActivity settings = (FragmentHomeActivity) next(main);
		settings.findViewById(R.id.setting_center).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.setting_centre_rescue_num)).setText("458152");
		confirm();
		assertEquals("458152", prefs.getValue("centre_setting_num", ""));
		settings.findViewById(R.id.setting_sos).performClick();
		AlertDialog sos = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) sos.findViewById(R.id.dailog_setting_edittext)).setText("被困山中");
		// The test expects the rescue note to be stored after the negative button.
		sos.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.settle();
		assertEquals("被困山中", prefs.getValue("rescue_note", ""));

		BigDipperRNSSLocationNoSpeed phone = phone();
		TextView label = (TextView) main.findViewById(R.id.main_tv_sos);
		tapUntil(R.id.main_sos, () -> "SOS已开启".equals(label.getText().toString()));
		await(() -> Host.server.count(0xBB) == 1);
		assertFrame(WifeUtil.getInstance().sendSOS(phone), Host.server.lastFrame(0xBB));
		// Two minutes of virtual time make the SOS repeat once, giving the second 0xBB frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		await(() -> Host.server.count(0xBB) == 2);

		main.findViewById(R.id.main_sos).performClick();
		confirm();
		assertEquals("SOS已关闭", label.getText().toString());
		// After SOS is off, four more minutes and a real pause let any leftover repeat arrive, so
		// the count staying at 2 proves the timer was cancelled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
		Thread.sleep(500);
		assertEquals(2, Host.server.count(0xBB));
	}

	@Test
	public void allIsWellMode2SendsThePhoneFixOnceConnectedAndLocated() throws Exception {
		Host.setUp();
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Clearing the last known GPS location leaves the phone with no fix until phone() sets
		// one.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		main = (MainActivity) Host.pickMode(Host.launch(), 2);
		main.findViewById(R.id.main_all_good_in_the_hood).performClick();
		confirm();
		// Before the ID is entered, the report is refused because the server isn't connected.
		assertEquals("服务器没连上请等待", ShadowToast.getTextOfLatestToast());
		connect();
		main.findViewById(R.id.main_all_good_in_the_hood).performClick();
		confirm();
		// Once connected but without a fix, the report is refused as not located.
		assertEquals("未定位", ShadowToast.getTextOfLatestToast());
		BigDipperRNSSLocationNoSpeed phone = phone();
		tapUntil(R.id.main_all_good_in_the_hood, () -> Host.server.count(0x66) > 0);
		assertFrame(WifeUtil.getInstance().sendWellMessage(phone), Host.server.lastFrame(0x66));
	}

	@Test
	public void naturalDisasterMode2OffersTextOrPictureAndSendsToTheServer() throws Exception {
		mode2();
		BigDipperRNSSLocationNoSpeed phone = phone();
		prefs.setValue("centre_setting_num", "458152");
		Activity choice = situation(R.id.natural_disaster, 0).get();
		// The text option is chosen first, and this click is what makes the disaster type rows
		// reachable.
		choice.findViewById(R.id.distance_edittext).performClick();
		Host.settle();
		choice.findViewById(R.id.fragment_disaster_type_disaster_arid).performClick();
		ActivityController<? extends Activity> opened = open(choice);
		StasterDefiniteActivity form = (StasterDefiniteActivity) opened.get();
		((EditText) form.findViewById(R.id.disaster_stricken_people)).setText("12");
		// away to another app and back: the entry stays and no second phone location client starts
		LocationManager lm = (LocationManager) form.getSystemService(Context.LOCATION_SERVICE);
		int clients = shadowOf(lm).getLocationUpdateListeners().size();
		// The form goes through a pause, stop, restart and resume cycle, as when the user leaves
		// for another app and comes back.
		opened.pause().stop().restart().start().resume();
		assertEquals("12", ((EditText) form.findViewById(R.id.disaster_stricken_people)).getText().toString());
		// An equal count of location listeners means the resume did not register a second client.
		assertEquals(clients, shadowOf(lm).getLocationUpdateListeners().size());
		await(() -> {
			if (!form.isFinishing()) {
				form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_distance));
			}
			return Host.server.count(0xAA) == 1;
		});
		assertTrue(form.isFinishing());
		WifeUtil w = WifeUtil.getInstance();
		// The expected tokens are ID, time, 01 A1, the phone's position fields, 000C for the 12
		// people and eight zero pairs.
		String tokens = w.getID() + w.gettime() + "0x01,0xA1," + w.positionFields(phone) + "0x00,0x0C,"
				+ String.join("", Collections.nCopies(8, "0x00,0x00,"));
		// The length byte is the token count plus 4, which is the whole frame length: three
		// leading bytes and the trailing XOR byte around the tokens.
		assertFrame("0x55,0xAA,0x" + Integer.toHexString(tokens.split(",").length + 4) + "," + tokens,
				Host.server.lastFrame(0xAA));
		assertEquals("干旱灾情", lastSent().getSend_type());

		// picture or video: the picked file goes to the server and is kept as a sent message
		choice = situation(R.id.natural_disaster, 0).get();
		choice.findViewById(R.id.distance_edittext_video_picture).performClick();
		Activity picture = next(choice);
		picture.findViewById(R.id.distance_voice_image_picture).performClick();
		Intent pick = shadowOf(picture).getNextStartedActivityForResult().intent;
		assertEquals("image/*", pick.getType());
		File file = File.createTempFile("scene", ".jpg");
		Files.write(file.toPath(), new byte[] { 1, 2, 3, (byte) 0xFF });
		// A four-byte temp file is returned as the picked image, so the upload can be compared
		// byte for byte.
		shadowOf(picture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		await(() -> Host.server.uploads.size() == 1);
		assertArrayEquals(Files.readAllBytes(file.toPath()), Host.server.uploads.get(0));
		assertEquals(file.getPath(), lastSent().getUrl());
		// The stored message keeps the file's path, with url flag 1 for this picture upload.
		assertEquals(1, lastSent().getUrl_flag());

		// the list's rows, each bound into the row of the one after: the text report, the picture, a video
		picture.findViewById(R.id.distance_voice_image_video).performClick();
		pick = shadowOf(picture).getNextStartedActivityForResult().intent;
		shadowOf(picture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		await(() -> Host.server.uploads.size() == 2);
		ListView list = (ListView) picture.findViewById(R.id.distance_voice_image_list);
		int n = list.getAdapter().getCount();
		shadowOf(picture).clearNextStartedActivities();
		// The last row's view is passed back as the recycled view for the row before it, as
		// ListView does when scrolling.
		View row = list.getAdapter().getView(n - 2, list.getAdapter().getView(n - 1, null, list), list);
		View image = row.findViewById(R.id.my_message_time_textview_imageview);
		assertEquals(View.VISIBLE, image.getVisibility());
		image.performClick();
		// Clicking the image must start no activity.
		assertNull(shadowOf(picture).getNextStartedActivity());
		list.getAdapter().getView(n - 3, row, list);
		// Binding the same recycled view to the text row must hide the image again, so views a
		// picture row left visible are reset.
		assertEquals(View.GONE, image.getVisibility());
	}
}


