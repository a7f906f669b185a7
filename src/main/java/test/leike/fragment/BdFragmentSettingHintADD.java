/*
 * Lets the user draw a no-fly area by long-pressing points on an AMap map. Each press adds a
 * marker and a line from the previous point, and redraws a filled polygon once there are three
 * points; the add button hands the point list to a save dialog. The points, markers, lines and
 * pointCount move together. saveLatLog and isClean carry the point that the next line must start
 * from after an undo. A BlueClean callback, registered in findViews and removed in
 * removeBigDipperListener, posts code 4001; its obj chooses undo-last or clear-all.
 */
package test.leike.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.midelor.data.DataFlag;

import java.util.ArrayList;

import test.leike.activity.R;
import test.leike.activity.base.BDMsg;
import test.leike.dialog.MapAirDialog;
import test.leike.fragment.base.BaseMapFragment;
import test.leike.map.MapData;
import test.leike.timer.MyTimeSetting;
import test.leike.util.MapUtil;

/**
 * 禁飞区添加界面
 */
@SuppressLint({ "HandlerLeak", "ValidFragment" })
public class BdFragmentSettingHintADD extends BaseMapFragment
		implements AMap.OnMapLongClickListener, View.OnClickListener {
	private MapView mapView;
	private AMap aMap;
	private ImageView main_activity_imageview_left;
	private LinearLayout main_activity_left_item;
	private ImageView addImageview;
	private LatLng saveLatLog;
	ArrayList<Polyline> lineArrayList;
	ArrayList<Marker> markersArrayList;
	private Polygon polygon;
	private boolean isClean;
	// 记住禁飞区域保存
	ArrayList<LatLng> arrayList = new ArrayList<LatLng>();

	
	// 蓝牙消息也是删除的消息
	private BDMsg.BlueClean blueclean = new BDMsg.BlueClean() {

		@Override
		public void cleanBlue(int id) {
			// obtainMessage boxes the int id into msg.obj as an Integer; the handler unboxes it
			// with an (int) cast.
			Message message = handle.obtainMessage(4001, id);
			handle.sendMessage(message);
		}
	};
	Handler handle = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 4001) {
				// 4000 撤销最后一个点，4001 清除全部
				if ((int) msg.obj == DataFlag.MAP_MARKER_CLEAN_AIR_POINT_FLAG) {
					isClean = true;
					if (arrayList.size() > 0) {
						arrayList.remove(arrayList.size() - 1);
					}
					if (arrayList.size() > 0) {
						saveLatLog = arrayList.get(arrayList.size() - 1);
					}

					// Redraws from the points that remain; below three points, camePolygon only
					// removes the old polygon.
					camePolygon();

					if (markersArrayList.size() > 0) {
						markersArrayList.get(markersArrayList.size() - 1).remove();
						markersArrayList.remove(markersArrayList.size() - 1);
					}
					// Once no line is left, pointCount goes back to 0, so the next press takes the
					// first-point branch again.
					if (lineArrayList.size() > 0) {

						lineArrayList.get(lineArrayList.size() - 1).remove();
						lineArrayList.remove(lineArrayList.size() - 1);
					} else {
						pointCount = 0;
					}
				} else if ((int) msg.obj == DataFlag.MAP_MARKER_DELETE_AIR_POINT_FLAG) {
					// Clear-all: removes every marker, line and the polygon from the map, then
					// empties all lists and resets pointCount.
					if (markersArrayList.size() > 0) {
						int len = markersArrayList.size();
						for (int i = 0; i < len; i++) {
							markersArrayList.get(i).remove();
						}
						markersArrayList.clear();
					}
					if (lineArrayList.size() > 0) {
						Log.i("TAG", lineArrayList.size() + "");
						int len = lineArrayList.size();
						for (int i = 0; i < len; i++) {
							lineArrayList.get(i).remove();
						}
						pointCount = 0;
					} else {
						pointCount = 0;
					}
					lineArrayList.clear();
					arrayList.clear();
					if (polygon != null) {
						polygon.remove();
					}
				}
			}
		};
	};

	int pointCount;

	public static BdFragmentSettingHintADD newInstance() {
		return new BdFragmentSettingHintADD();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_shun_add;
	}

	// Always removes the previous polygon first, so at most one is shown. It needs more than two
	// points, so two points draw no polygon.
	private void camePolygon() {
		if (polygon != null) {
			polygon.remove();
		}
		if (arrayList.size() > 2) {
			polygon = MapData.getInstance().camePolygon(aMap, arrayList);
		}

	}

	private boolean IS_SHOW = true;

	@Override
	protected void findViews(View view) {
		// 获取地图在手机或sd卡的缓存位置。
		MapUtil.getInstance().getSdCacheDir(mContext);
		mapView = (MapView) view.findViewById(R.id.map);
		if (aMap == null) {
			aMap = mapView.getMap();
			// Scale controls are turned on only when the map is first obtained.
			test.leike.map.MapUtil.getInstance(aMap).setScaleControls(true);
		}
		BDMsg.getInstance(mContext).addBlueClean(blueclean);
		main_activity_imageview_left = (ImageView) view.findViewById(R.id.main_activity_imageview_left);
		main_activity_left_item = (LinearLayout) view.findViewById(R.id.main_activity_left_item);
		main_activity_imageview_left.setVisibility(View.GONE);
		addImageview = (ImageView) view.findViewById(R.id.addImageview);
		// The left panel starts visible with its toggle image hidden. The same MyTimeSetting is
		// started again each time the image is tapped to reopen the panel.
		MyTimeSetting myTimeSetting = new MyTimeSetting(10000, 1000, IS_SHOW, main_activity_left_item,
				main_activity_imageview_left);
		myTimeSetting.start();
		lineArrayList = new ArrayList<Polyline>();
		markersArrayList = new ArrayList<Marker>();
	}

	@Override
	protected void setupViews(Bundle bundle) {
		mapView.onCreate(bundle);
	}

	@Override
	public boolean onBackPressed() {

		return false;
	}

	@Override
	protected void setListener() {
		aMap.setOnMapLongClickListener(this);
		addImageview.setOnClickListener(this);
		main_activity_imageview_left.setOnClickListener(this);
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
		BDMsg.getInstance(mContext).removeBlueClean();
	}

	@Override
	public void onMapResume() {
		mapView.onResume();
	}

	@Override
	public void onMapLongClick(LatLng latLng) {
		// Each press adds a marker, whichever branch follows, so markersArrayList and arrayList
		// grow in step.
		markersArrayList.add(MapData.getInstance().setMapLineRuler(aMap, latLng));
		// 第一个 如果保存了就取出上一次保存的点 第二次不会再调用
		if (pointCount == 0) {

			if (isClean) {
				MapData.getInstance().setFirstLatLog(saveLatLog);
				isClean = false;
			}

			// The line returned for the first press is not kept. After three presses there are
			// three markers but only two lines, and undo relies on that offset.
			MapData.getInstance().cameraLine(aMap, latLng, pointCount++);

		} else {

			// 撤销过点后，以剩下的最后一个点作为连线起点
			if (isClean) {
				MapData.getInstance().setFirstLatLog(saveLatLog);
				isClean = false;
			}

			lineArrayList.add(MapData.getInstance().cameraLine(aMap, latLng, pointCount++));
		}
		// The point is appended after the line is drawn, so the redraw below includes it.
		arrayList.add(latLng);
		// 重新绘制
		camePolygon();
	}

	/**
	 * 左边点击添加和显示
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 左边设置为显示
		case R.id.main_activity_imageview_left: {
			main_activity_left_item.setVisibility(View.VISIBLE);
			main_activity_imageview_left.setVisibility(View.GONE);
			MyTimeSetting myTimeSetting = new MyTimeSetting(10000, 1000, IS_SHOW, main_activity_left_item,
					main_activity_imageview_left);
			myTimeSetting.start();
			break;
		}

		case R.id.addImageview: {
			// 弹出保存禁飞区的对话框
			new MapAirDialog(getActivity()).SaveHintDalog(arrayList);
			break;
		}
		}
	}
}
