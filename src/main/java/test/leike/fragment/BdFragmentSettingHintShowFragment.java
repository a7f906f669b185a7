/*
 * Shows one stored shape on an AMap map: a hint area, a line or an air area, picked by the name
 * and flag given when the fragment is created. findViews reads the points for name from
 * DatabaseUtil using the query that the flag selects, then hands them to MapData to draw. The
 * returned Polyline or Polygon is kept in pl or polygon. The BaseMapFragment lifecycle hooks
 * forward pause, resume, destroy and saved state to the MapView, and setupViews passes the saved
 * state to its onCreate.
 */
package test.leike.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;

import test.leike.activity.R;
import test.leike.db.DatabaseUtil;
import test.leike.fragment.base.BaseMapFragment;
import test.leike.map.MapData;
import test.leike.util.MapUtil;

@SuppressLint({ "HandlerLeak", "ValidFragment" })
public class BdFragmentSettingHintShowFragment extends BaseMapFragment
		implements AMap.OnMapLongClickListener {
	private MapView mapView;
	// Taken from mapView once and reused afterwards, so the drawing calls and listener
	// registration all act on the same map object.
	private AMap aMap;
	String name;
	Polyline pl;
	Polygon polygon;
	private String flag;

	public static BdFragmentSettingHintShowFragment newInstance(String name,
			String flag) {
		return new BdFragmentSettingHintShowFragment(
				name, flag);

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public BdFragmentSettingHintShowFragment() {
	}

	// Fills the fields directly rather than through arguments; the empty constructor leaves name
	// and flag null, and then none of the branches in findViews draws anything.
	public BdFragmentSettingHintShowFragment(String name, String flag) {
		this.name = name;
		this.flag = flag;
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
	public void onMapResume() {
		mapView.onResume();
	}

	@Override
	protected int getLayoutId() {

		return R.layout.fragment_map;
	}

	@Override
	protected void findViews(View view) {
		MapUtil.getInstance().getSdCacheDir(mContext);
		mapView = (MapView) view.findViewById(R.id.map);
		// The null check keeps an existing map object if findViews runs again for a new view.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		// Three resource strings select the query: hint, line or air points. If flag is none of
		// them, the map is shown with nothing drawn.
		if (flag == mResources.getString(R.string.hint_point_text_name_show)) {
			ArrayList<LatLng> array = DatabaseUtil.getInstance(mContext)
					.selectHint(name);
			// The result of camePolygon is not kept for hints, so only the line and air branches
			// leave a shape in a field.
			MapData.getInstance().camePolygon(aMap, array);
		} else if (flag == mResources
				.getString(R.string.line_point_text_name_show)) {
			ArrayList<LatLng> array = DatabaseUtil.getInstance(mContext)
					.selectLine(name);
			pl = MapData.getInstance().cameraLine(aMap, array);
		} else if (flag == mResources
				.getString(R.string.air_point_text_name_show)) {
			ArrayList<LatLng> array = DatabaseUtil.getInstance(mContext)
					.selectAir(name);
			polygon = MapData.getInstance().camePolygon(aMap, array);
		}
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		mapView.onCreate(savedInstanceState);
	}

	@Override
	protected void setListener() {
		// Long clicks are routed to onMapLongClick, whose body is empty, so a long press on the
		// map has no effect.
		aMap.setOnMapLongClickListener(this);
	}

	@Override
	protected void fetchData() {

	}

	@Override
	public void onMapLongClick(LatLng latLng) {

	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	protected void removeBigDipperListener() {

	}

}
