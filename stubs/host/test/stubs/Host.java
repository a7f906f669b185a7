// Host glue, not app code: what Android and the outside world hand the app when it starts under Robolectric.
package test.stubs;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

/**
 * Grants the permissions the user would, bonds the BeiDou terminal stand-in, and opens the
 * launcher activity that the manifest names, as Android does when the app icon is tapped.
 */
public class Host {
	public static final String CARD = "0352801";
	public static BeidouTerminalStandIn terminal;

	public static void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_EXTERNAL_STORAGE);
		terminal = new BeidouTerminalStandIn(CARD, 60);
		terminal.start();
	}

	public static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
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
		Intent next = shadowOf(launcher).getNextStartedActivity();
		Activity activity = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		settle();
		return activity;
	}

	/** Runs what the main looper has due now. */
	public static void settle() {
		ShadowLooper.idleMainLooper();
	}
}
