// Host glue, not app code: what Android and the outside world hand the app when it starts under Robolectric.
package test.stubs;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.midelor.data.DataString;
import com.midelor.data.NorthData;

import test.leike.MyApplication;
import test.leike.activity.MainActivity;
import test.leike.activity.base.BDManager;
import test.leike.activity.base.BDMsg;
import test.leike.db.DatabaseUtil;
import test.leike.fragment.StratFragment;
import test.leike.map.MapData;
import test.leike.timer.SendTime;
import test.leike.util.BackServiceData;
import test.leike.util.WifeUtil;
import test.radar.protocal.BigDipperCustomBluetoothManager;

/**
 * Grants the permissions the user would, bonds the BeiDou terminal stand-in, and opens the
 * launcher activity that the manifest names, as Android does when the app icon is tapped.
 */
public class Host {
	public static final String CARD = "0352801";
	public static BeidouTerminalStandIn terminal;
	public static ServerStandIn server;

	public static void setUp() throws Exception {
		newProcess();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_EXTERNAL_STORAGE);
		terminal = new BeidouTerminalStandIn(CARD, 60);
		terminal.start();
		if (server != null) {
			server.stop();
		}
		server = new ServerStandIn();
		server.start();
		MyApplication.getInstance().getSputil().setValue(NorthData.SERVER_HOST, server.host());
		MyApplication.getInstance().getSputil().setValue(NorthData.SERVER_PORT, server.port());
		phoneAt(39.9075, 116.3972, 44);
	}

	/** The phone's own position: a GPS fix on the platform location provider. */
	public static void phoneAt(double lat, double lon, double alt) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setAltitude(alt);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(fix);
	}

	public static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Creates, starts and resumes the activity the intent names, as Android would. */
	static Activity open(Intent intent) throws Exception {
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		settle();
		return activity;
	}

	/** Taps entry mode (1 to 3) of the launcher's mode choice and opens the screen it starts. */
	public static Activity pickMode(Activity launcher, int mode) throws Exception {
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		list.performItemClick(list, mode - 1, 0);
		return open(shadowOf(launcher).getNextStartedActivity());
	}

	/** Starts the app from its launcher, picks the mode and gives the screen it opens. */
	public static Activity startMain(int mode) throws Exception {
		setUp();
		return pickMode(launch(), mode);
	}

	/** Taps the terminal stand-in in the device picker that MainActivity shows in mode 1. */
	public static void pickTerminal() throws Exception {
		ListView list = null;
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.findViewById(test.leike.activity.R.id.bluetooth_activity_devices_listview) != null) {
				list = (ListView) d.findViewById(test.leike.activity.R.id.bluetooth_activity_devices_listview);
			}
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().contains(BeidouTerminalStandIn.ADDRESS)) {
				list.performItemClick(list, i, 0);
			}
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return BigDipperCustomBluetoothManager.getInstance(null).getState() == 3;
			}
		});
	}

	/** The app's end of the link to the terminal stand-in. */
	public static BluetoothSocket socket() throws IOException {
		return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BeidouTerminalStandIn.ADDRESS)
				.createRfcommSocketToServiceRecord(BeidouTerminalStandIn.SPP_UUID);
	}

	/** A sentence from the device that the stand-in has no state for. */
	public static void fromDevice(String body) throws IOException {
		int crc = 0;
		for (char c : body.toCharArray()) {
			crc ^= c;
		}
		shadowOf(socket()).getInputStreamFeeder().write(String.format("$%s*%02X\r\n", body, crc).getBytes("ISO-8859-1"));
		shadowOf(socket()).getInputStreamFeeder().flush();
	}

	/** Lets the app's threads and the main looper run until the condition holds (at most 10 s). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
			settle();
		}
		settle();
	}

	/** What a new process starts with: the app's singletons and static flags at their initial values. */
	static void newProcess() throws Exception {
		// the old process's screens are gone: they hear nothing of the link's end
		Field listeners = BigDipperCustomBluetoothManager.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		((java.util.List<?>) listeners.get(BigDipperCustomBluetoothManager.getInstance(null))).clear();
		BigDipperCustomBluetoothManager.getInstance(null).stop();
		for (Object[] f : new Object[][] { { BigDipperCustomBluetoothManager.class, "instance", null },
				{ BDManager.class, "instance", null }, { BDMsg.class, "instance", null },
				{ DatabaseUtil.class, "instance", null }, { BackServiceData.class, "backServiceData", null },
				{ MapData.class, "mapData", null }, { test.leike.map.MapUtil.class, "mapUtil", null },
				{ test.leike.util.MapUtil.class, "util", null }, { MainActivity.class, "isReConnBlue", true },
				{ MainActivity.class, "isShowBlueConnMsg", true }, { StratFragment.class, "isOnOrOffSOS", false },
				{ MyApplication.class, "onOffSOS", false }, { DataString.class, "isConnnnect", false },
				{ DataString.class, "MAIN_IS_SHOW", false }, { MainActivity.class, "handlerMsg", null },
				{ SendTime.class, "isAllowOnTimer", true }, { SendTime.class, "time", 0 },
				{ WifeUtil.class, "wifeUtil", new WifeUtil() } }) {
			Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
			field.setAccessible(true);
			field.set(null, f[2]);
		}
	}

	/** Runs what the main looper has due now. */
	public static void settle() {
		ShadowLooper.idleMainLooper();
	}
}
