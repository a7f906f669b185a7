/*
 * TextWatcher that trims an EditText to at most maxLen characters after each edit and keeps the
 * cursor at the cut point. It counts chars, not encoded bytes.
 */
package test.leike.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入框最多输入的字符数
 */
public class MaxLimitTextWatcher implements TextWatcher {
	private EditText editText;
	private int maxLen;

	public MaxLimitTextWatcher(EditText editText, int maxLen) {
		this.editText = editText;
		this.maxLen = maxLen;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > maxLen) {
			// Deleting inside afterTextChanged calls this watcher again, but the length then
			// equals maxLen, so the trim stops after one pass.
			s.delete(maxLen, s.length());
			// Without this the cursor could be left beyond the shortened text.
			editText.setSelection(maxLen);
		}
	}
}
