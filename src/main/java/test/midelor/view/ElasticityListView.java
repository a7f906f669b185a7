/*
 * ListView that always allows over-scrolling and caps vertical over-scroll at 50 dp, whatever
 * limit the framework passes in.
 */
package test.midelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可回弹的ListView：滑到顶部或底部时允许拉出一段距离
 */
public class ElasticityListView extends ListView {
	private static final int MAX_OVERSCROLL_DP = 50;
	private int maxOverScrollY;

	public ElasticityListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converted to pixels once. At density 3.0 this is 150 px.
		maxOverScrollY = (int) (MAX_OVERSCROLL_DP * context.getResources().getDisplayMetrics().density);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Only the vertical maximum is replaced. The horizontal limit passes through unchanged.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, this.maxOverScrollY, isTouchEvent);
	}
}
