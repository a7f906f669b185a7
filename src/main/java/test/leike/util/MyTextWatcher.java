/*
 * Acts as a TextWatcher for one EditText and passes each edit to Util with a byte limit chosen by
 * bd_3g. The limit is 77 when bd_3g is 1 and 300 when it is 2, and any other value does nothing.
 * On each edit, onTextChanged calls conInputLenByByteLen with the new text, then afterTextChanged
 * calls conInputByteLen with the Editable.
 */
package test.leike.util;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import test.leike.fragment.base.BaseFragment;

@SuppressLint("ValidFragment")
public class MyTextWatcher extends BaseFragment implements TextWatcher {
	private int bd_3g = 0;
	private EditText editText;

	public MyTextWatcher(int bd_3g, EditText editText) {
		this.bd_3g = bd_3g;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence newText, int start, int before,
			int count) {
		if (bd_3g == 1) {
			Util.getInstance().conInputLenByByteLen(editText, newText,
					77);
		} else if (bd_3g == 2) {
			Util.getInstance().conInputLenByByteLen(editText, newText,
					300);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (bd_3g == 1) {
			Util.getInstance().conInputByteLen(editText, s, 77);
		} else if (bd_3g == 2) {
			Util.getInstance().conInputByteLen(editText, s, 300);
		}
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

}
