/*
 * Shows one saved point on an AMap map view. The point travels in the fragment arguments, is read
 * back in findViews and passed with the map to MapData.setMapLineRuler. findViews must run before
 * setupViews and the onMap* callbacks, since they all use the mapView it looks up; those callbacks
 * pass the host's lifecycle on to the MapView.
 */
package test.leike.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

import test.leike.activity.R;
import test.leike.fragment.base.BaseMapFragment;
import test.leike.map.MapData;
import test.leike.util.MapUtil;

/**
 * 地图上显示的轨迹
 */
@SuppressLint({ "HandlerLeak", "ValidFragment" })
public class BdFragmentSettingAirPointShowFragment extends BaseMapFragment {
	private MapView mapView;
	private AMap aMap;
	LatLng latLng; 
	// Builds the fragment for one point; the point is kept in the arguments, so the fragment the
	// system rebuilds with the no-argument constructor shows it too.
	public static BdFragmentSettingAirPointShowFragment newInstance(LatLng latLng) {
		return new BdFragmentSettingAirPointShowFragment(latLng);
	}
	public BdFragmentSettingAirPointShowFragment() {
	}
	public BdFragmentSettingAirPointShowFragment(LatLng latLng) {
		Bundle args = new Bundle();
		args.putParcelable("latLng", latLng);
		setArguments(args);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_map;
	}

	@Override
	protected void findViews(View view) {
		// 获取地图在手机或sd卡的缓存位置。

		MapUtil.getInstance().getSdCacheDir(mContext);
		mapView = (MapView) view.findViewById(R.id.map);
		if (aMap == null) {
			aMap = mapView.getMap();

		}
		// Needs the arguments set by the one-argument constructor. When no arguments were set,
		// getArguments() returns null and this line throws.
		latLng = getArguments().getParcelable("latLng");
		Log.i("TAG", latLng.latitude+"   "+latLng.longitude + "");
		MapData.getInstance().setMapLineRuler(aMap,latLng);

	}

	@Override
	protected void setupViews(Bundle bundle) {
		// Passes the saved state on so the MapView can restore itself; the MapView draws only once
		// it receives this and the later lifecycle calls.
		mapView.onCreate(bundle);

	}

	@Override
	public boolean onBackPressed() {

		return false;
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void fetchData() {

	}

	@Override
	public void onMapPause() {
		mapView.onPause();
	}

	@Override
	public void onMapDestroy() {
		mapView.onDestroy();
	}

	@Override
	public void onMapSaveInstanceState(Bundle outState) {
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void removeBigDipperListener() {
		
	}

	@Override
	public void onMapResume() {
		mapView.onResume();
	}
}
