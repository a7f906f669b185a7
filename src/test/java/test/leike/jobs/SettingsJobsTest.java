/*
 * Robolectric tests that drive the settings, about and navigation screens through the app's menus
 * and clicks. They then check the stored preferences, the database, the private fields of
 * Host.terminal and what later screens show. Each screen reached is built by next from the intent
 * its opener started, so every call takes the oldest pending start. Host.settle follows each click
 * so posted work runs before the asserts. Conditions that depend on the terminal or the database
 * are polled through Host.waitFor rather than asserted at once.
 */
package test.leike.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;

import test.leike.MyApplication;
import test.leike.activity.R;
import test.leike.db.DatabaseUtil;
import test.leike.util.Sputil;
import test.stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/** Opens the screen the activity started last. */
	private static Activity next(Activity from) throws Exception {
		// Robolectric's getNextStartedActivity returns and removes the oldest intent started from
		// this activity; if nothing was started it is null, and the next line fails with a
		// NullPointerException.
		Intent next = shadowOf(from).getNextStartedActivity();
		// The class is loaded by the name in the intent's component and built with that intent;
		// setup() takes it through create, start and resume, so its views exist when the caller
		// looks them up.
		Activity activity = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		Host.settle();
		return activity;
	}

	/** Starts the app in the mode and opens Settings from MainActivity's menu. */
	private static Activity settings(int mode) throws Exception {
		Activity main = Host.startMain(mode);
		// Only mode 1 picks a terminal before Settings opens; the mode-1 tests below then exchange
		// data with Host.terminal.
		if (mode == 1) {
			Host.pickTerminal();
		}
		return menu(main, R.id.menu_all_setting);
	}

	private static Activity menu(Activity main, int item) throws Exception {
		// The options handler gets a fake menu item carrying only the id, so it runs the same
		// branch a tap on that entry would; the screen it starts is then opened.
		main.onOptionsItemSelected(new RoboMenuItem(item));
		return next(main);
	}

	private static AlertDialog tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		Host.settle();
		// If the click showed no dialog, an earlier dialog or null comes back, so callers must tap
		// something that opens one.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		// Settling after the click lets the button's handler and anything it posts finish before
		// the caller asserts.
		dialog.getButton(button).performClick();
		Host.settle();
	}

	private static Sputil prefs() {
		return MyApplication.getInstance().getSputil();
	}

	private static Object terminal(String field) throws Exception {
		// The private field is read by reflection inside a block synchronized on the terminal
		// object, the same lock the SOS test takes when it overwrites sosMessage.
		Field f = Host.terminal.getClass().getDeclaredField(field);
		f.setAccessible(true);
		synchronized (Host.terminal) {
			return f.get(Host.terminal);
		}
	}

	@Test
	public void messageCountIsStoredAndDeleteAllEmptiesTheBox() throws Exception {
		Activity home = settings(1);
		// The message from address 0123456 reaches the database later, so the count is polled
		// until it is 1.
		Host.terminal.receive("0123456", "hello");
		final DatabaseUtil db = DatabaseUtil.getInstance(home);
		Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return db.getCountMessage() == 1;
			}
		});
		// The count row opens an edit dialog whose field shares the row's id; 5 typed and
		// confirmed is stored as the int preference note_setting_count, read back here with
		// default 0.
		AlertDialog count = tap(home, R.id.setting_note_count);
		((EditText) count.findViewById(R.id.setting_note_count)).setText("5");
		press(count, AlertDialog.BUTTON_POSITIVE);
		assertEquals(5, prefs().getValue("note_setting_count", 0));

		// The neutral button asks for confirmation in a second dialog; that dialog's positive
		// button deletes every stored message, leaving the count at 0 and showing the success
		// toast.
		press(tap(home, R.id.setting_note_count), AlertDialog.BUTTON_NEUTRAL);
		press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, db.getCountMessage());
		assertEquals(home.getString(R.string.dialog_hint_delete_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void voiceOnOffIsSentToTheDevice() throws Exception {
		Activity home = settings(1);
		// Off is sent first and then on; spinner position 0 means on and position 1 means off.
		for (final boolean on : new boolean[] { false, true }) {
			AlertDialog dialog = tap(home, R.id.setting_voice);
			((Spinner) dialog.findViewById(R.id.setting_center_report)).setSelection(on ? 0 : 1);
			// Settling before confirming lets the selection change be handled before the positive
			// button reads the choice.
			Host.settle();
			press(dialog, AlertDialog.BUTTON_POSITIVE);
			// The device takes the value later, so its private voice field is polled until it
			// equals the chosen boxed Boolean.
			Host.waitFor(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return terminal("voice").equals(on);
				}
			});
		}
	}

	@Test
	public void sosTextIsSentAndStored() throws Exception {
		Activity home = settings(1);
		final AlertDialog dialog = tap(home, R.id.setting_sos);
		final EditText text = (EditText) dialog.findViewById(R.id.dailog_setting_edittext);
		// The dialog's field is filled after it opens, so it is polled until it shows 请求救援, the
		// starting text this test expects.
		Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.getText().toString().equals("请求救援");
			}
		});
		text.setText("被困山顶");
		// The negative button saves here: the text is stored under rescue_note and sent to the
		// device, whose sosMessage is polled until it matches.
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("被困山顶", prefs().getValue("rescue_note", ""));
		Host.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "被困山顶".equals(terminal("sosMessage"));
			}
		});

		// a device that keeps no SOS text is asked once
		Field kept = Host.terminal.getClass().getDeclaredField("sosMessage");
		kept.setAccessible(true);
		synchronized (Host.terminal) {
			kept.set(Host.terminal, "");
		}
		// Clearing heard drops earlier traffic, so only the queries caused by the next tap are
		// counted.
		Host.terminal.heard.clear();
		tap(home, R.id.setting_sos);
		// The wait ends only after a query was seen and 1.5 s have passed, giving any repeated
		// query time to arrive before exactly one is asserted.
		final long end = System.currentTimeMillis() + 1500;
		Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return sosQueries() > 0 && System.currentTimeMillis() > end;
			}
		});
		assertEquals(1, sosQueries());
	}

	private static int sosQueries() {
		int asked = 0;
		// The sentences counted are those starting with $CCSOS,0*, which is the framed query
		// sendSettingSOS() writes; looping over a toArray copy avoids walking the live collection.
		for (String line : Host.terminal.heard.toArray(new String[0])) {
			asked += line.startsWith("$CCSOS,0*") ? 1 : 0;
		}
		return asked;
	}

	@Test
	public void mapTypeIsStoredAndReadByTheMap() throws Exception {
		Activity main = Host.startMain(2);
		Activity home = menu(main, R.id.menu_all_setting);
		Spinner spinner = (Spinner) home.findViewById(R.id.main_map_show);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		// Position 2 is stored as the satellite string under Software_map_choose.
		spinner.setSelection(2);
		Host.settle();
		assertEquals(home.getString(R.string.satellite), prefs().getValue("Software_map_choose", ""));

		main.findViewById(R.id.main_location).performClick();
		// The map screen is built after the preference changed, so the map type it sets at start
		// comes from the new value.
		Activity map = next(main);
		assertEquals(AMap.MAP_TYPE_SATELLITE, ((MapView) map.findViewById(R.id.map)).getMap().getMapType());
	}

	@Test
	public void offlineMapsOpenTheDownloadScreen() throws Exception {
		Activity home = settings(2);
		home.findViewById(R.id.setting_map_path).performClick();
		Activity down = next(home);
		assertNotNull(down.findViewById(R.id.map_down_list));
		// AMap's city list comes from its server, which is out of reach: the list stays empty
		// and the screen keeps its hint.
		assertEquals(0, ((ListView) down.findViewById(R.id.map_down_list)).getCount());
		assertEquals(down.getString(R.string.map_down_hint),
				((TextView) down.findViewById(R.id.map_down_state)).getText().toString());
	}

	@Test
	public void keepScreenOnBoxIsStoredAndAppliedWhenTheHomeScreenComesBack() throws Exception {
		Activity main = Host.startMain(2);
		Activity home = menu(main, R.id.menu_all_setting);
		// The home screen starts with FLAG_KEEP_SCREEN_ON set; the bit is tested by masking the
		// window's flags.
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		home.findViewById(R.id.settinng_sofeware_show_screen).performClick();
		// getValue defaults to true, so reading false proves the click stored the unchecked state.
		assertEquals(false, prefs().getValue("softWare_screen", true));
		// Resuming the home screen by hand makes it apply the preference again, which now clears
		// the flag.
		new Instrumentation().callActivityOnResume(main);
		assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void settingsOpenInMode3() throws Exception {
		Activity home = settings(3);
		assertEquals(View.VISIBLE, home.findViewById(R.id.main_map_show_other).getVisibility());
	}

	@Test
	public void aboutShowsTheAboutScreen() throws Exception {
		Activity about = menu(Host.startMain(2), R.id.menu_about);
		assertEquals(about.getString(R.string.about_text),
				((TextView) about.findViewById(R.id.about_text)).getText().toString());
	}

	@Test
	public void navigationShowsRangeToTheChosenLine() throws Exception {
		Activity main = Host.startMain(1);
		Host.pickTerminal();
		main.findViewById(R.id.main_location).performClick();
		Activity map = next(main);
		map.findViewById(R.id.main_activity_navigation).performClick();
		Activity home = next(map);
		// The fragment in activity_fragment handles long clicks on the map; these three calls add
		// three points, each north-east of the one before.
		AMap.OnMapLongClickListener draw = (AMap.OnMapLongClickListener) ((FragmentActivity) home)
				.getSupportFragmentManager().findFragmentById(R.id.activity_fragment);
		draw.onMapLongClick(new LatLng(39.95, 116.40));
		draw.onMapLongClick(new LatLng(40.0, 116.5));
		draw.onMapLongClick(new LatLng(40.05, 116.6));
		AlertDialog save = tap(home, R.id.navigation_earth_line_new);
		((EditText) save.findViewById(R.id.hint_name)).setText("L1");
		press(save, AlertDialog.BUTTON_POSITIVE);
		// Saving as L1 writes one database row per point, so the line reads back with three.
		assertEquals(3, DatabaseUtil.getInstance(main).selectLine("L1").size());
		ListView lines = (ListView) tap(home, R.id.navigation_earth_line).findViewById(R.id.fragment_card_list);
		// Clicking the first entry of the saved-lines list opens a choice dialog; its positive
		// button starts the navigation screen.
		lines.performItemClick(lines, 0, 0);
		Host.settle();
		press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		Activity navigation = next(home);
		final TextView msg = (TextView) navigation.findViewById(R.id.navigation_earth_msg);
		// The range text appears only once the terminal's position is known, so it is polled until
		// it starts with 距离.
		Host.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return msg.getText().toString().startsWith("距离");
			}
		});
		// The navigation map draws the chosen line as one polyline holding all three points; the
		// private field is read through MapJobsTest.field.
		assertEquals(3, ((Polyline) MapJobsTest.field(((FragmentActivity) navigation).getSupportFragmentManager()
				.findFragmentById(R.id.activity_fragment), "polyline")).getPoints().size());
		// the terminal stands about 5 km south of the line's first point
		String text = msg.getText().toString();
		// The text itself is the failure message, so a wrong range or bearing is shown in full.
		assertTrue(text, text.startsWith("距离：50") && text.contains("方位：34"));
		// to the nearest point of the line: the terminal lies before its start, so that is the first point
		lines = (ListView) tap(home, R.id.navigation_earth_line).findViewById(R.id.fragment_card_list);
		lines.performItemClick(lines, 0, 0);
		Host.settle();
		press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
		final TextView nearest = (TextView) next(home).findViewById(R.id.navigation_earth_msg);
		Host.waitFor(() -> nearest.getText().toString().startsWith("距离"));
		// Equal text from both choices shows they measured to the same point.
		assertEquals(text, nearest.getText().toString());
	}
}
