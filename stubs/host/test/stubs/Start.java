// Host glue, not app code: starts the app in Robolectric the way Android does and prints the screen.
package test.stubs;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Run with: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dmode=1|2|3]
 * Opens the launcher activity named in the manifest, prints what each screen shows, and with
 * -Dmode picks that entry of the mode choice and goes on to the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Host.setUp();
		Activity activity = Host.launch();
		show(activity, "launcher");
		String mode = System.getProperty("mode");
		if (mode != null) {
			show(Host.pickMode(activity, Integer.parseInt(mode)), "after picking mode " + mode);
		}
	}

	static void show(Activity activity, String name) throws Exception {
		System.out.println("=== screen: " + name + " (" + activity.getClass().getSimpleName() + ")");
		System.out.println("title: " + activity.getTitle());
		texts(activity.getWindow().getDecorView(), "  ");
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			System.out.println("menu item: " + menu.getItem(i).getTitle()
					+ (menu.getItem(i).isVisible() ? "" : " (hidden)"));
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog:");
			texts(dialog.getWindow().getDecorView(), "  ");
			if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null) {
				ListView list = ((AlertDialog) dialog).getListView();
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					System.out.println("  item " + (i + 1) + ": " + list.getAdapter().getItem(i));
				}
			}
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		screenshot(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
				: activity.getWindow().getDecorView(), name);
	}

	static void texts(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}

	static void screenshot(View view, String name) {
		try {
			if (view.getWidth() == 0) {
				return;
			}
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			File file = new File("target/screen-" + name.replaceAll("\\W+", "-") + ".png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("screenshot: " + file);
		} catch (Throwable e) {
			System.out.println("no screenshot: " + e);
		}
	}
}
