/*
 * A single callback receiving the long-pressed view and its position.
 */
package test.leike.interfac;

import android.view.View;

/**
 * 处理长按事件的回调
 */
public interface LongClickMesListener {

	void MesLongClick(View view, int position);

}
