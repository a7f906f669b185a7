/*
 * Exercises the map screen and the two features reached from its "AH" dialog, air points and
 * hazard areas, by driving the real activities from the launcher under Robolectric. Each test
 * clicks through from the main screen, then checks the result in private fields, the air-point XML
 * file, the database, or the map's own overlay store and camera message lists. The reflection
 * helpers field, overlays and camera get those results, and the UI helpers chain: open builds
 * whatever screen the last click started, and dialog, press and type act on the newest dialog.
 * Assertions read the latest dialog or toast, so each step must have finished before the next one
 * reads them.
 */
package test.leike.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;
import com.midelor.data.DataString;

import test.leike.MyApplication;
import test.leike.activity.MapActivity;
import test.leike.activity.R;
import test.leike.activity.SettingCenterFragmentActivity;
import test.leike.db.DatabaseUtil;
import test.leike.entity.TrackEntity;
import test.leike.xmlUtil.TrackXMlUtil;
import test.radar.protocal.BigDipperCustomBluetoothManager;
import test.stubs.Host;

/** The map, air points and hazard areas, through the app from its launcher. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

	/**
	 * Looks only at fields declared on the object's runtime class, so a field inherited from a
	 * superclass raises NoSuchFieldException; every owner passed here must declare the named field
	 * itself.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The markers, lines and polygons the map holds (the engine that would draw them does not run here). */
	static List<Object> overlays(AMap aMap) throws Exception {
		// Goes from the AMap to its delegate's GL overlay layer and copies the values of the first
		// Map-typed field that layer declares; the copy's order follows that map's iteration, so
		// callers use get(0) only where the shown map holds a single overlay.
		Object layer = ((IAMapDelegate) field(aMap, "mapDelegate")).getGlOverlayLayer();
		for (Field f : layer.getClass().getDeclaredFields()) {
			if (Map.class.isAssignableFrom(f.getType())) {
				f.setAccessible(true);
				return new ArrayList<Object>(((Map<?, ?>) f.get(layer)).values());
			}
		}
		// Reached when the layer declares no Map field, so a changed layer fails the test loudly
		// instead of yielding an empty list that would make contains() checks quietly false.
		throw new AssertionError("no overlay map");
	}

	/** The last camera change handed to the map engine (moves or animations). */
	@SuppressWarnings("unchecked")
	static AbstractCameraUpdateMessage camera(AMap aMap, String list) throws Exception {
		// The list name picks which engine field to read: callers pass mAnimateStateMessageList
		// for animated moves and mStateMessageList for immediate ones; an empty list throws, since
		// size() - 1 is then -1.
		List<AbstractCameraUpdateMessage> l = (List<AbstractCameraUpdateMessage>) field(
				((IAMapDelegate) field(aMap, "mapDelegate")).getGLMapEngine(), list);
		return l.get(l.size() - 1);
	}

	/**
	 * Used both on MapActivity and on the fragments opened from the AH dialog, each of which keeps
	 * its map in a field named aMap.
	 */
	static AMap map(Object owner) throws Exception {
		return (AMap) field(owner, "aMap");
	}

	/**
	 * getNextStartedActivity takes the intent off the queue, so each started screen can be opened
	 * only once; with nothing started, next is null and the test stops with a
	 * NullPointerException.
	 */
	static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	static MapActivity openMap(Activity main) {
		main.findViewById(R.id.main_location).performClick();
		return open(main, MapActivity.class);
	}

	/** Taps the map's "AH" icon and one of its buttons, and gives the screen and fragment it opens. */
	static Fragment ah(MapActivity map, int button) {
		// The tapped dialog button decides which fragment SettingCenterFragmentActivity shows in
		// R.id.activity_fragment: new point, point list, new hazard area or hazard list.
		map.findViewById(R.id.main_activity_ah_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return open(map, SettingCenterFragmentActivity.class).getSupportFragmentManager()
				.findFragmentById(R.id.activity_fragment);
	}

	static AlertDialog dialog() {
		// Settles before reading, so the dialog returned is the one opened by the preceding step;
		// the cast fails if the newest dialog is not an AlertDialog.
		Host.settle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		// Settling after the click lets any follow-up dialog, toast or file write land before the
		// caller asserts on it.
		Host.settle();
	}

	static void type(Dialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}

	/** A finger held on the row past the long-press time, then lifted. */
	static void hold(ListView list, int i) {
		// Coordinates are the row's centre in list space, e.g. a row at top 96 with height 48 is
		// pressed at y = 120. Idling the looper past the long-press timeout lets the long-press
		// callback run while the finger is still down; with a 500 ms timeout the idle is 700 ms.
		// ACTION_UP then ends the gesture so no tap is left pending.
		View row = list.getChildAt(i);
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		Host.settle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static List<TrackEntity> points() throws Exception {
		// Reads back the file the air-point screens write, so assertions see what was saved and
		// not what the list shows; the order changes when a point is edited.
		return TrackXMlUtil.getInstance().getPoints(DataString.pathfile);
	}

	static DatabaseUtil db() {
		return DatabaseUtil.getInstance(ctx());
	}

	static Context ctx() {
		return MyApplication.getInstance();
	}

	@Test
	public void ownPositionFromTheDeviceLocateAndZoom() throws Exception {
		// The orientation sensor is added before the map screen is built so that the screen can
		// find it while it is set up.
		Activity main = Host.startMain(1);
		SensorManager sm = (SensorManager) ctx().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		// The position is set now, but until Host.pickTerminal no terminal is connected, so the
		// first two locate taps only show the please_conect_blue toast.
		Host.terminal.setPosition(39.9, 116.4, 50);
		main.findViewById(R.id.main_location).performClick();
		// Built from its controller rather than through open() so that pause and resume can be
		// driven at the end of the test.
		ActivityController<MapActivity> screen = Robolectric.buildActivity(MapActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		final MapActivity map = screen.get();
		assertEquals(ctx().getString(R.string.please_conect_blue), toast());
		// Counting toasts shows that the tap made a new toast and the text is not just the one
		// left over from setup.
		int toasts = ShadowToast.shownToastCount();
		map.findViewById(R.id.main_location_image).performClick();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(ctx().getString(R.string.please_conect_blue), toast());

		Host.pickTerminal();
		map.findViewById(R.id.main_location_image).performClick();
		// Polled because the fix reaches the map asynchronously; the flag turning false marks the
		// end of the locate action.
		Host.waitFor(() -> field(map, "marker") != null && !(Boolean) field(map, "is_location_flag"));
		// The locate action animates the camera, so the target is read from the animated list and
		// compared with a tolerance of 0.01 degrees.
		LatLng target = camera(map(map), "mAnimateStateMessageList").cameraPosition.target;
		assertEquals(39.9, target.latitude, 0.01);
		assertEquals(116.4, target.longitude, 0.01);
		assertEquals(target, ((Marker) field(map, "marker")).getPosition());

		// the compass turns the marker of the next fix
		for (int i = 1; i <= 20; i++) { // Android's legacy orientation listener smooths over time
			// Twenty events 20 ms apart, each with an azimuth of 30, so that the smoothing in the
			// listener has time to settle.
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
						sm.getDefaultSensor(Sensor.TYPE_ORIENTATION), new float[] { 30, 0, 0 })
					.setTimestamp(i * 20000000L).build());
		}
		// Polled rather than checked once, because the rotation is applied on the next fix and not
		// directly on the sensor event.
		Host.waitFor(() -> Math.abs(((Marker) field(map, "marker")).getRotateAngle() - 210) < 0.5);
		// Shows that the marker object held in the field is the one registered with the map, not a
		// replacement that was never added.
		assertTrue(overlays(map(map)).contains(field(map, "marker")));

		// Both zoom clicks are compared with the zoom read here, because the engine never applies
		// the messages and the camera stays put: from zoom 10, zoom-in records 11 and zoom-out
		// records 9.
		float zoom = map(map).getCameraPosition().zoom;
		map.findViewById(R.id.main_location_room_in_imagwview).performClick();
		assertEquals(zoom + 1, camera(map(map), "mStateMessageList").zoom, 0.001);
		map.findViewById(R.id.main_location_room_out_imageview).performClick();
		assertEquals(zoom - 1, camera(map(map), "mStateMessageList").zoom, 0.001);

		// behind another screen the map hears no fixes; back in front it hears them again
		List<?> heard = (List<?>) field(BigDipperCustomBluetoothManager.getInstance(null), "listeners");
		// The list is read once by reference, so the checks below see changes made to that same
		// list object.
		Object listener = field(map, "noSpeedLocationListener");
		screen.pause();
		assertFalse(heard.contains(listener));
		screen.resume();
		assertTrue(heard.contains(listener));
	}

	@Test
	public void pickedSearchTipPutsTheRedMarkerAtThePlace() throws Exception {
		// The search tips come from whatever the terminal or map side gives for this setup; the
		// test expects exactly two of them.
		final MapActivity map = openMap(Host.startMain(2));
		map.findViewById(R.id.searchTextview).performClick();
		((EditText) map.findViewById(R.id.search_edittext)).setText("天");
		Host.settle();
		ListView tips = (ListView) map.findViewById(R.id.bus_segment_list_item);
		assertEquals(2, tips.getAdapter().getCount());
		assertEquals("天坛", tips.getAdapter().getItem(1));
		// Position 1 with id 1 selects the second tip, the one whose text was checked above.
		tips.performItemClick(tips, 1, 1);
		Host.settle();
		Marker red = (Marker) field(map, "regeoMarker");
		// LatLng.equals compares the coordinates, so the marker must sit exactly on the picked
		// tip's place.
		assertEquals(new LatLng(39.882171, 116.406605), red.getPosition());
		assertTrue(overlays(map(map)).contains(red));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void airPointsAddUndoClearListChangeDeleteShowAndPick() throws Exception {
		MapActivity map = openMap(Host.startMain(1));
		// The new-point fragment itself listens for long presses on its map; each press opens the
		// point form prefilled from the pressed place.
		Fragment add = ah(map, R.id.setting_navigation_sky_point_new_button);
		Activity sc = add.getActivity();
		AMap.OnMapLongClickListener longPress = (AMap.OnMapLongClickListener) add;

		longPress.onMapLongClick(new LatLng(30.5, 114.25));
		AlertDialog form = dialog();
		// 30.5 prefills only the whole degrees, 30, in the degree box.
		assertEquals("30", ((EditText) form.findViewById(R.id.dialog_air_point_lat_degree)).getText().toString());
		type(form, R.id.dialog_air_point_hig, "100");
		type(form, R.id.dialog_air_point_serial, "9");
		// The form has height and serial but no name, so it is refused with a toast and nothing
		// reaches the file.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(ctx().getString(R.string.dialog_air_point_name_no_null), toast());
		assertTrue(points().isEmpty());

		String[] names = { "X", "P1", "P2", "P3" };
		// Point i is placed at (30 + i, 114 + i) with serial i. X at (30, 114) is saved and then
		// removed by the delete menu item, leaving P1 (31, 115), P2 (32, 116) and P3 (33, 117).
		for (int i = 0; i < names.length; i++) {
			longPress.onMapLongClick(new LatLng(30 + i, 114 + i));
			type(dialog(), R.id.dialg_air_point_name, names[i]);
			type(dialog(), R.id.dialog_air_point_hig, "100");
			type(dialog(), R.id.dialog_air_point_serial, "" + i);
			press(AlertDialog.BUTTON_POSITIVE);
			if (i == 0) {
				assertEquals(1, points().size());
				sc.onOptionsItemSelected(new RoboMenuItem(R.id.menu_air_point_delete));
				Host.settle();
				assertTrue(points().isEmpty());
			}
		}
		assertEquals(3, points().size());
		// Clean leaves P1 and P2, so here it dropped P3, the newest point.
		sc.onOptionsItemSelected(new RoboMenuItem(R.id.menu_air_point_clean));
		Host.settle();
		assertEquals(2, points().size());
		assertEquals("P2", points().get(1).getName());
		assertEquals(31.0, points().get(0).getLat(), 0);

		Fragment list = ah(map, R.id.setting_navigation_sky_point_message_button);
		FragmentActivity screen = list.getActivity();
		ListView lv = (ListView) screen.findViewById(R.id.fragment_card_list);
		assertEquals(2, lv.getAdapter().getCount());
		lv.performItemClick(lv, 0, 0);
		// Tapping a row opens the point read-only, with the name box disabled; the negative button
		// only closes it.
		assertFalse(dialog().findViewById(R.id.dialg_air_point_name).isEnabled());
		assertEquals("P1", ((EditText) dialog().findViewById(R.id.dialg_air_point_name)).getText().toString());
		press(AlertDialog.BUTTON_NEGATIVE);

		// a serial another point holds is refused, and the edited point stays
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		// Long press opens the row's action dialog, whose positive button leads to the edit form.
		press(AlertDialog.BUTTON_POSITIVE);
		type(dialog(), R.id.dialog_air_point_serial, "2");
		// Serial 2 is P2's, so the edit is refused with the duplicate toast and P1 stays unchanged
		// in the file.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("已经存在", toast());
		assertEquals("P1", points().get(0).getName());

		// change P1's name, then delete P2
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		press(AlertDialog.BUTTON_POSITIVE);
		type(dialog(), R.id.dialg_air_point_name, "P1b");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, points().size());
		// After its edit P1b is second in the file, so the list now shows P2 in row 0 and the
		// neutral button plus confirm below delete P2.
		assertEquals("P1b", points().get(1).getName());
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		press(AlertDialog.BUTTON_NEUTRAL);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, points().size());
		assertEquals(1, lv.getAdapter().getCount());

		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		press(AlertDialog.BUTTON_NEGATIVE);
		// The negative action shows the point on its own map screen; that fragment holds one
		// marker at P1b's place.
		Object show = screen.getSupportFragmentManager().findFragmentById(R.id.activity_fragment);
		assertEquals(new LatLng(31, 115), ((Marker) overlays(map(show)).get(0)).getPosition());
		// a rotation while the point is shown
		screen.recreate();
		// The test only requires that recreating the screen while the point is shown throws
		// nothing.
		Host.settle();

		// The ruler icon lists the saved points; picking row 0 adds that point's marker to the map
		// screen's key-point markers.
		map.findViewById(R.id.main_activity_ruler_imageview).performClick();
		ListView keys = (ListView) dialog().findViewById(R.id.fragment_card_list);
		keys.performItemClick(keys, 0, 0);
		Host.settle();
		assertEquals(new LatLng(31, 115), ((List<Marker>) field(map, "keySetListMark")).get(0).getPosition());

		// an edited degree is saved with the point
		lv = (ListView) ah(map, R.id.setting_navigation_sky_point_message_button).getActivity()
				.findViewById(R.id.fragment_card_list);
		// The point's latitude was exactly 31.0, so replacing the whole degrees with 33 gives
		// exactly 33.0.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		press(AlertDialog.BUTTON_POSITIVE);
		type(dialog(), R.id.dialog_air_point_lat_degree, "33");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(33.0, points().get(0).getLat(), 0);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void hazardAreasAddSaveVerticesShowPickAndDelete() throws Exception {
		MapActivity map = openMap(Host.startMain(1));
		Fragment add = ah(map, R.id.setting_navigation_sky_hide_new_button);
		// The hazard editor's map shows its scale control.
		assertTrue(map(add).getUiSettings().isScaleControlsEnabled());
		Activity sc = add.getActivity();
		// Vertices are (30, 114), (31, 114), (30, 115) and (31, 115) through i % 2 and i / 2; when
		// i is 2 only two vertices exist, so saving is refused with the dialog_hint_pint_no toast
		// and no name is stored.
		for (int i = 0; i < 4; i++) {
			if (i == 2) {
				sc.findViewById(R.id.addImageview).performClick();
				type(dialog(), R.id.hint_name, "Z");
				press(AlertDialog.BUTTON_POSITIVE);
				assertEquals(ctx().getString(R.string.dialog_hint_pint_no), toast());
				assertTrue(db().selectHintName().isEmpty());
			}
			((AMap.OnMapLongClickListener) add).onMapLongClick(new LatLng(30 + (i % 2), 114 + i / 2));
		}
		assertEquals(4, ((Polygon) field(add, "polygon")).getPoints().size());
		sc.findViewById(R.id.addImageview).performClick();
		type(dialog(), R.id.hint_name, "Z");
		press(AlertDialog.BUTTON_POSITIVE);
		// One database row is stored for each of the four vertices, all under the name Z.
		assertEquals(4, db().selectHint("Z").size());

		// The hint icon on the map lists saved area names; picking Z draws its polygon into
		// polygonsList.
		map.findViewById(R.id.main_activity_hint_imageview).performClick();
		ListView names = (ListView) dialog().findViewById(R.id.fragment_card_list);
		names.performItemClick(names, 0, 0);
		Host.settle();
		assertEquals(4, ((List<Polygon>) field(map, "polygonsList")).get(0).getPoints().size());

		Fragment list = ah(map, R.id.setting_navigation_sky_hide_message_button);
		FragmentActivity screen = list.getActivity();
		ListView lv = (ListView) screen.findViewById(R.id.fragment_card_list);
		assertEquals("Z", lv.getAdapter().getItem(0));
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		// Long press then the negative button shows the area alone on its own map, as one polygon.
		press(AlertDialog.BUTTON_NEGATIVE);
		Object show = screen.getSupportFragmentManager().findFragmentById(R.id.activity_fragment);
		assertEquals(4, ((Polygon) overlays(map(show)).get(0)).getPoints().size());

		// The list screen is opened again; a plain tap on Z opens the dialog that lists its
		// vertices.
		list = ah(map, R.id.setting_navigation_sky_hide_message_button);
		lv = (ListView) list.getActivity().findViewById(R.id.fragment_card_list);
		lv.performItemClick(lv, 0, 0);
		ListView vertices = (ListView) dialog().findViewById(R.id.dialog_listView);
		vertices.performItemClick(vertices, 0, 0);
		// 35.5 is not accepted as a degree, so the first vertex keeps latitude 30; the whole
		// degree 35 is then saved.
		type(dialog(), R.id.dialog_air_point_lat_degree, "35.5");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(30, db().selectHint("Z").get(0).latitude, 0.001);
		vertices.performItemClick(vertices, 0, 0);
		type(dialog(), R.id.dialog_air_point_lat_degree, "35");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(35, db().selectHint("Z").get(0).latitude, 0.001);
		// a held finger asks only to delete, it opens no edit as well
		int shown = ShadowDialog.getShownDialogs().size();
		hold(vertices, 0);
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		press(AlertDialog.BUTTON_POSITIVE);
		// Confirming the delete leaves three vertex rows, both in the database and in the dialog's
		// list.
		assertEquals(3, db().selectHint("Z").size());
		assertEquals(3, vertices.getAdapter().getCount());
		// With three vertices left, a further delete is refused with the dialog_hint_pint_nodelete
		// toast and all three rows stay.
		vertices.getOnItemLongClickListener().onItemLongClick(vertices, null, 0, 0);
		assertEquals(ctx().getString(R.string.dialog_hint_pint_nodelete), toast());
		assertEquals(3, db().selectHint("Z").size());
		press(AlertDialog.BUTTON_NEGATIVE);

		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		// Confirming the delete on the name removes the whole area, both from the names table and
		// from the list.
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(db().selectHintName().isEmpty());
		assertEquals(0, lv.getAdapter().getCount());
	}
}
