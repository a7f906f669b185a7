/*
 * LinearLayout that reports any height change after its first layout to an InputWindowListener.
 * This is taken as the soft keyboard opening or closing. The listener is not told which direction
 * the change was.
 */
package test.leike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 监听软键盘弹出和收起的布局：高度改变时通知
 */
public class ImmListenerLinearLayout extends LinearLayout {
	private InputWindowListener listener;

	public ImmListenerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(InputWindowListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 首次布局时oldh为0，不是软键盘引起的
		if (listener != null && oldh != 0 && h != oldh) {
			listener.showOrHidden();
		}
	}

	public interface InputWindowListener {
		void showOrHidden();
	}
}
