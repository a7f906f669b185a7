/*
 * Robolectric tests of the launch flow built on Host helpers. One test picks mode 1 at first
 * launch, then checks that the choice is saved under NorthData.BD_3G_FLAG and that MainActivity
 * shows its header and home buttons. The other stores mode 2 beforehand, then checks that the
 * launcher finishes at once, starts MainActivity and shows no dialog.
 */
package test.leike.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;

import com.midelor.data.NorthData;

import test.leike.MyApplication;
import test.stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void pickedModeIsStoredAndMainShowsHeaderAndHomeButtons() throws Exception {
		Host.setUp();
		Activity main = Host.pickMode(Host.launch(), 1);
		assertTrue(main instanceof MainActivity);
		assertEquals(1, MyApplication.getInstance().getSputil().getValue(NorthData.BD_3G_FLAG, 0));
		for (int id : new int[] { R.id.main_fragment_head_linearLayout, R.id.main_card, R.id.main_is_location,
				R.id.main_rdss, R.id.main_location, R.id.main_situation, R.id.main_message,
				R.id.main_all_good_in_the_hood, R.id.main_sos }) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
	}

	@Test
	public void storedModeGoesStraightToMain() throws Exception {
		Host.setUp();
		MyApplication.getInstance().getSputil().setValue(NorthData.BD_3G_FLAG, 2);
		Activity launcher = Host.launch();
		// The launcher finishing itself, together with a recorded start of MainActivity, shows it
		// forwarded without any user choice.
		assertTrue(launcher.isFinishing());
		assertEquals(MainActivity.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
	}
}
