/*
 * Checks two Util helpers: escaping text for the database and unescaping it gives the original
 * back, and input is cut to a cap counted in GBK bytes.
 */
package test.leike.util;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void unescapeFromDbUndoesEscapeForDb() {
		for (String s : new String[]{"it's", "a''b & c", "&#39; &amp;", "北斗"}) {
			assertEquals(s, Util.getInstance().unescapeFromDb(Util.getInstance().escapeForDb(s)));
		}
	}

	@Test
	public void inputIsCutAtByteCapInGbk() {
		EditText editText = new EditText(RuntimeEnvironment.getApplication());
		// 中文中 is 6 GBK bytes, 2 per Chinese character, so a 5-byte cap keeps 中文, which is 4 bytes.
		Util.getInstance().conInputLenByByteLen(editText, "中文中", 5);
		assertEquals("中文", editText.getText().toString());

		editText.setText("中文ab");
		// 中文ab is 6 bytes, so the trailing b is dropped; the second call on the 5-byte text leaves
		// it unchanged.
		Util.getInstance().conInputByteLen(editText, editText.getText(), 5);
		assertEquals("中文a", editText.getText().toString());
		Util.getInstance().conInputByteLen(editText, editText.getText(), 5);
		assertEquals("中文a", editText.getText().toString());
	}
}
