/*
 * Fixes the order of the subclass hooks. Views are inflated from getLayoutId and set up in
 * onCreateView, listeners are added and data fetched on each resume, and the listener is removed
 * on each pause.
 */
package test.leike.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 多界面Fragment的基类
 *
 */
public abstract class BaseHomeFragment extends BaseFragment {
	
	protected abstract void findViews(View contentView);
	protected abstract void fetchData();
	protected abstract void removeBigDipperListener();
	protected abstract void setListener();
	protected abstract void setupViews(Bundle savedInstanceState);
	protected abstract int getLayoutId();
	/**
	 * 加载的布局xml的View视图控件对象
	 */
	public View contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView =inflater.inflate(getLayoutId(), container, false);

		findViews(contentView);
		setupViews(savedInstanceState);
	    return contentView; 
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// findViews is called again on every start, so it must be safe to repeat on the same view.
		findViews(contentView);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with removeBigDipperListener in onPause, so each resume adds the listener once and
		// each pause removes it.
		setListener();
		fetchData();
	}
	@Override
	public void onPause() {
		super.onPause();
		removeBigDipperListener();
	}

}
