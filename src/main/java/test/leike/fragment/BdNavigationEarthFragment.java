package test.leike.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Map;

import test.leike.activity.R;
import test.leike.activity.SettingCenterFragmentActivity;
import test.leike.db.DatabaseUtil;
import test.leike.dialog.MapAirDialog;
import test.leike.dialog.MapMainDailog;
import test.leike.fragment.base.BaseMapFragment;
import test.leike.map.MapData;
import test.midelor.entity.BestShortPointEntity;
import test.midelor.util.Tool;
import test.radar.protocal.BigDipperEventListener;
import test.radar.protocal.bean.rn.BigDipperRNSSLocationNoSpeed;

/**
 * 航线导航：在地图上显示所选航线和当前位置，给出到航线的距离和方位
 * （Line_name_flag 为"1"时到第一点，否则到航线上最近点）；长按地图加点，新建航线保存
 */
@SuppressLint({ "HandlerLeak", "ValidFragment" })
public class BdNavigationEarthFragment extends BaseMapFragment implements
		View.OnClickListener, AMap.OnMapLongClickListener {
	private MapView mapView;
	private AMap aMap;
	private TextView navigationMsg;
	private Button navigationLine;
	private Button navigationLineNew;
	// 新建航线的点
	private ArrayList<LatLng> lineLatLngs = new ArrayList<LatLng>();
	private Marker marker;
	private Polyline polyline;
	private String lineNameFlag;

	public static BdNavigationEarthFragment getInstance() {
		return new BdNavigationEarthFragment();
	}

	// Created on the fragment's thread. The location callbacks post here so that marker, map and
	// text changes happen on that thread.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 2102 is the code all three listener callbacks send; other codes are ignored.
			if (msg.what == 2102) {
				BigDipperRNSSLocationNoSpeed location = (BigDipperRNSSLocationNoSpeed) msg.obj;
				// Fixes marked unavailable are dropped, so the old marker and distance text
				// remain.
				if (location.ismAvailable()) {
					LatLng latLng = MapData.getInstance().getChangeLatlng(location);
					// Removing the previous marker first keeps a single current-position marker.
					if (marker != null) {
						marker.remove();
					}
					marker = MapData.getInstance().setUpMap(aMap, latLng);
					navigate(latLng);
				}
			}
		}
	};

	private BigDipperEventListener bdLocationListener = new BigDipperEventListener.BigDipperRNSSLocationNoIncludeSpeedListener() {

		@Override
		public void onGPLocation(BigDipperRNSSLocationNoSpeed bigDipperRNSSLocation) {
			handler.sendMessage(handler.obtainMessage(2102, bigDipperRNSSLocation));
		}

		@Override
		public void onGNLocation(BigDipperRNSSLocationNoSpeed bigDipperRNSSLocation) {
			handler.sendMessage(handler.obtainMessage(2102, bigDipperRNSSLocation));
		}

		@Override
		public void onBDLocation(BigDipperRNSSLocationNoSpeed bigDipperRNSSLocation) {
			handler.sendMessage(handler.obtainMessage(2102, bigDipperRNSSLocation));
		}
	};
	// The same array is passed to both add and remove, so the same listener objects are taken off
	// again.
	private BigDipperEventListener[] bigDipperEventListeners = { bdLocationListener };

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_navigation_earth;
	}

	@Override
	protected void findViews(View view) {
		mapView = (MapView) view.findViewById(R.id.navigation_earth_map);
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		navigationMsg = (TextView) view.findViewById(R.id.navigation_earth_msg);
		navigationLine = (Button) view.findViewById(R.id.navigation_earth_line);
		navigationLineNew = (Button) view.findViewById(R.id.navigation_earth_line_new);
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		// MapView needs onCreate with the saved state before use. The onMap* methods below forward
		// the other lifecycle calls.
		mapView.onCreate(savedInstanceState);
		// 从航线选择进入时（SettingCenterFragmentActivity）画出该航线
		if (activity instanceof SettingCenterFragmentActivity
				&& ((SettingCenterFragmentActivity) activity).getLineName() != null) {
			lineNameFlag = ((SettingCenterFragmentActivity) activity).getLineNameFlag();
			ArrayList<LatLng> array = DatabaseUtil.getInstance(mContext).selectLine(
					((SettingCenterFragmentActivity) activity).getLineName());
			polyline = MapData.getInstance().cameraLine(aMap, array);
		}
	}

	@Override
	protected void fetchData() {

	}

	@Override
	protected void setListener() {
		navigationLine.setOnClickListener(this);
		navigationLineNew.setOnClickListener(this);
		aMap.setOnMapLongClickListener(this);
		bigDipperCustomBluetoothManager.addBigDipperEventListener(bigDipperEventListeners);
	}

	@Override
	protected void removeBigDipperListener() {
		bigDipperCustomBluetoothManager.removeBigDipperEventListener(bigDipperEventListeners);
	}

	/**
	 * 计算当前位置到航线的距离和方位
	 */
	private void navigate(LatLng latLng) {
		if (polyline == null) {
			return;
		}
		float range;
		float angle;
		// Flag "1" measures to the line's first point. Any other value, including null, measures
		// to the nearest point on the line.
		if ("1".equals(lineNameFlag)) {
			Map<String, Float> map = Tool.getInstance().CalDistAng(latLng, polyline.getPoints().get(0), 0);
			range = map.get(Tool.getInstance().dist_key);
			angle = map.get(Tool.getInstance().ang_key);
		} else {
			BestShortPointEntity best = Tool.getInstance().getBestShortRange(polyline, latLng);
			if (best == null) {
				return;
			}
			range = best.getRange();
			angle = best.getAngle();
		}
		navigationMsg.setText(mResources.getString(R.string.navigation_earth_range, range, angle));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.navigation_earth_line_new) {
			new MapAirDialog(activity).SaveLineDalog(lineLatLngs);
		} else {
			new MapMainDailog(activity).setNavigationDialog();
		}
	}

	/**
	 * 长按加点：标记并与上一点连线（同规避区添加界面）
	 */
	@Override
	public void onMapLongClick(LatLng latLng) {
		MapData.getInstance().setMapLineRuler(aMap, latLng);
		// Size is read before add, so the call gets the new point's index: 0 for the first point.
		MapData.getInstance().cameraLine(aMap, latLng, lineLatLngs.size());
		lineLatLngs.add(latLng);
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
	public void onMapResume() {
		mapView.onResume();
	}

	@Override
	public void onMapSaveInstanceState(Bundle outState) {
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
