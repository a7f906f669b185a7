/*
 * Base for map screens. onCreateView runs the subclass hooks once, in the order findViews,
 * setupViews, fetchData, setListener, and the listener is removed when the view is destroyed. The
 * pause, resume, destroy and save-state callbacks are forwarded to the onMap hooks after the
 * superclass call, so a subclass can pass them on to a map view.
 */
package test.leike.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import test.radar.protocal.BigDipperCustomBluetoothManager;

/**
 * 地图的Base
 */
public abstract class BaseMapFragment extends BaseFragment {

    /**
     * These fields hide the same-named fields of BaseFragment. Code in this class and its
     * subclasses sees these copies, which onAttach and onCreate set after BaseFragment has set its
     * own.
     */
    public Activity activity;
    public static String TAG;
    protected Context mContext;
    protected Resources mResources;
    protected BigDipperCustomBluetoothManager bigDipperCustomBluetoothManager;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseMapFragment.TAG = this.getClass().getSimpleName();
        mContext = getActivity();
        // getActivity returns the host here because onCreate follows onAttach.
        mResources = mContext.getResources();
        bigDipperCustomBluetoothManager = BigDipperCustomBluetoothManager.getInstance(mContext);

    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView =inflater.inflate(getLayoutId(), container, false);
		findViews(contentView);
		setupViews(savedInstanceState);
	    fetchData();
	    // The listener is added once per view here, not on every resume as in BaseHomeFragment.
	    setListener();
	    return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with setListener in onCreateView.
		removeBigDipperListener();
	}

	@Override
	public void onPause() {
		super.onPause();
		onMapPause();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		onMapDestroy();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		onMapSaveInstanceState(outState);
	}
	@Override
	public void onResume() {
		super.onResume();
		onMapResume();
	}
	protected abstract void findViews(View contentView);
	protected abstract void fetchData();
	protected abstract void setListener();
	protected abstract void setupViews(Bundle savedInstanceState);
	protected abstract void removeBigDipperListener();
	protected abstract int getLayoutId();
	public abstract void onMapPause();
	public abstract void onMapDestroy();
	public abstract void onMapResume();
	public abstract void onMapSaveInstanceState(Bundle outState);
}
