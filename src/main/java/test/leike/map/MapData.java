/*
 * Places position markers, track polylines, route lines, warning polygons and distance-labelled
 * markers on an AMap. The location beans carry latitude and longitude as text, which is parsed
 * into a LatLonPoint and passed through convertLatLng (LatChangr.transform) before it reaches the
 * map. One shared field, firstLatLng, holds the previous point: the cameraLine overloads that take
 * a type, and createMarkerOptions, read it as the start of the next segment and then overwrite it.
 * A call with type 0 or below, with start true, or to setFirstLatLog must therefore seed it before
 * any segment is drawn. The instance is a lazily created singleton.
 */
package test.leike.map;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import test.midelor.activity.R;
import test.midelor.util.LatChangr;
import test.radar.protocal.bean.rn.BigDipperRNSSLocationIncludeSpeed;
import test.radar.protocal.bean.rn.BigDipperRNSSLocationNoSpeed;

/**
 * 地图上显示GPS信息 设定轨迹 单例
 */
public class MapData {
	/**
	 * Single shared instance; getInstance is not synchronized, so it assumes all calls come from
	 * one thread.
	 */
	private static MapData mapData;
	/**
	 * The previous track point, shared by every segment-drawing call, so two tracks drawn through
	 * the one instance would be joined to each other.
	 */
	public LatLng firstLatLng;

	public static MapData getInstance() {
		if (mapData == null) {
			mapData = new MapData();
		}
		return mapData;
	}

	/* 根据定位获得的位置信息 获取解析出的经纬度坐标 更新Map */
	public Marker setLocationMapMarker(AMap aMap, BigDipperRNSSLocationNoSpeed bean) {
		/* 地图显示 传入 纬度和经度 */
		final LatLonPoint latLonPoint = new LatLonPoint(Double.valueOf(bean.getmLatitud()),
				Double.valueOf(bean.getmLongitude()));
		// The Double.valueOf calls above throw NumberFormatException for non-numeric text. The
		// camera centres on the converted point at zoom 17, with no tilt and no bearing.
		CameraUpdate mCameraUpdate = CameraUpdateFactory
				.newCameraPosition(new CameraPosition(convertLatLng(latLonPoint), 17.0f, 0.0f, 0.0f));
		// Adds a new marker on every call and removes none, so the returned Marker is the only
		// handle for taking this one off the map.
		return changeCamera(aMap, mCameraUpdate, null, convertLatLng(latLonPoint));
	}

	/* 地图转换坐标 使用自定义 */
	private LatLng convertLatLng(LatLonPoint latLonPoint) {
		// A new LatChangr is made per call; transform takes longitude first, and its "lat" and
		// "lon" entries become the LatLng, where a missing entry would throw NullPointerException
		// on unboxing.
		LatChangr changr = new LatChangr();
		Map<String, Double> map = changr.transform(latLonPoint.getLongitude(), latLonPoint.getLatitude());
		return new LatLng(map.get("lat"), map.get("lon"));
	}

	/* 点移动坐标 没有速度信息 */
	public Marker setUpMap(AMap aMap, BigDipperRNSSLocationNoSpeed bean, float degree) {
		/* 地图显示 传入 纬度和经度 */
		final LatLonPoint latLonPoint = new LatLonPoint(Double.valueOf(bean.getmLatitud()),
				Double.valueOf(bean.getmLongitude()));
		Marker marker = aMap.addMarker(new MarkerOptions().position(convertLatLng(latLonPoint))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)));
		// The rotation is 180 minus the heading: a degree of 30 gives 150, and 0 gives 180, the
		// fixed angle used by setUpMap(AMap, LatLng).
		marker.setRotateAngle(180 - degree);
		return marker;
	}

	/* 点移动坐标 带有速度信息 */
	public Marker setUpMap(AMap aMap, BigDipperRNSSLocationIncludeSpeed bean, float degree) {
		/* 地图显示 传入 纬度和经度 */
		final LatLonPoint latLonPoint = new LatLonPoint(Double.valueOf(bean.getLat()), Double.valueOf(bean.getLog()));
		// Works like the no-speed overload but reads getLat and getLog; the speed itself is not
		// used.
		Marker marker = aMap.addMarker(new MarkerOptions().position(convertLatLng(latLonPoint))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)));
		marker.setRotateAngle(180 - degree);
		return marker;
	}

	/* 获取转换后的LATLNG 为绘制线做准备 */
	public LatLng getChangeLatlng(BigDipperRNSSLocationNoSpeed bigDipperRNSSLocation) {
		/* 地图显示 传入 纬度和经度 */
		final LatLonPoint latLonPoint = new LatLonPoint(Double.valueOf(bigDipperRNSSLocation.getmLatitud()),
				Double.valueOf(bigDipperRNSSLocation.getmLongitude()));
		// Only converts the point; it touches neither the map nor firstLatLng.
		return convertLatLng(latLonPoint);
	}

	/* 设定当前位置定位点 */
	public Marker setUpMap(AMap aMap, LatLng latlng) {
		Marker marker = aMap.addMarker(
				new MarkerOptions().position(latlng).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)));
		marker.setRotateAngle(180);
		return marker;
	}

	/**
	 * 标注红色标记点
	 * 
	 * @param aMap
	 * @param latLng
	 * @return Marker
	 */
	public Marker setMapLineRuler(AMap aMap, LatLng latLng) {
		// Adds the default pin at hue 0, placing the point as given with no coordinate conversion.
		return aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker(0.0f)));
	}

	/* 移动定位中心 */
	private Marker changeCamera(AMap aMap, CameraUpdate update, AMap.CancelableCallback callback, LatLng latlng) {
		// The camera animates over 1000 ms, but the marker is added at once rather than from the
		// callback, which setLocationMapMarker passes as null.
		aMap.animateCamera(update, 1000, callback);
		return setUpMap(aMap, latlng);
	}

	/* 绘制线运动轨迹 */
	public void cameraLine(AMap aMap, BigDipperRNSSLocationNoSpeed bigDipperRNSSLocation, int type) {
	
		// With type > 0 it adds a red segment from firstLatLng to the new point and moves the
		// anchor there; otherwise it only records the point. For example, calls with types 0, 1
		// and 1 on points A, B and C draw A–B and B–C.
		PolylineOptions polylineOptions = new PolylineOptions();
		polylineOptions.width(10.0f);
		polylineOptions.color(Color.RED);
		/* 地图显示 传入 纬度和经度 */
		final LatLonPoint latLonPoint = new LatLonPoint(Double.valueOf(bigDipperRNSSLocation.getmLatitud()),
				Double.valueOf(bigDipperRNSSLocation.getmLongitude()));
		/* 防空指针 */
		if (type > 0) {
			// Requires firstLatLng to have been set already, by a seeding call or by
			// setFirstLatLog.
			polylineOptions.add(firstLatLng, convertLatLng(latLonPoint));
			firstLatLng = convertLatLng(latLonPoint);
			aMap.addPolyline(polylineOptions);
		} else {
			firstLatLng = convertLatLng(
					new LatLonPoint(Double.valueOf(bigDipperRNSSLocation.getmLatitud()), Double.valueOf(bigDipperRNSSLocation.getmLongitude())));
		}
	}

	/* 带有颜色的轨迹线 */
	public void cameraLine(AMap aMap, BigDipperRNSSLocationNoSpeed bigDipperRNSSLocation, int type, int colorId) {

		// Follows the same flow as the red overload, but 20 wide; colorId goes straight to color,
		// which expects an ARGB colour int.
		PolylineOptions polylineOptions = new PolylineOptions();
		polylineOptions.width(20.0f);
		polylineOptions.color(colorId);
		/* 地图显示 传入 纬度和经度 */
		LatLonPoint latLonPoint = new LatLonPoint(Double.valueOf(bigDipperRNSSLocation.getmLatitud()),
				Double.valueOf(bigDipperRNSSLocation.getmLongitude()));
		/* 防空指针 */
		if (type > 0) {
			polylineOptions.add(firstLatLng, convertLatLng(latLonPoint));
			firstLatLng = convertLatLng(latLonPoint);
			aMap.addPolyline(polylineOptions);
		} else {
			firstLatLng = convertLatLng(
					new LatLonPoint(Double.valueOf(bigDipperRNSSLocation.getmLatitud()), Double.valueOf(bigDipperRNSSLocation.getmLongitude())));
		}
	}

	/**
	 * Seeds the anchor directly, so type > 0 calls can start without a type-0 call first.
	 */
	public void setFirstLatLog(LatLng latlng) {
		this.firstLatLng = latlng;
	}

	/* 绘制轨迹线并返回（用于只有一个或多个轨迹线，调用清除函数清理） */
	public Polyline cameraLine(AMap aMap, LatLng latLng, int type) {
		// Takes a point that is already converted, and returns the added Polyline for type > 0 so
		// the caller can remove it, or null when the call only records the point.
		PolylineOptions polylineOptions = new PolylineOptions();
		Polyline polyline = null;
		polylineOptions.width(10.0f);
		polylineOptions.color(Color.RED);
		/* 防空指针 */
		if (type > 0) {
			polylineOptions.add(firstLatLng, latLng);
			firstLatLng = latLng;
			polyline = aMap.addPolyline(polylineOptions);
		} else {
			firstLatLng = latLng;
		}
		return polyline;
	}

	/**
	 * 根据两个点设置线的参数，不添加到地图，始终返回null
	 * 
	 * @param aMap
	 * @param firstLatlng
	 * @param endLatlng
	 * @return Polyline
	 */
	public Polyline cameraLine(AMap aMap, LatLng firstLatlng, LatLng endLatlng) {
		// Neither aMap nor firstLatLng is used or changed.
		PolylineOptions polylineOptions = new PolylineOptions();
		Polyline polyline = null;
		polylineOptions.width(10.0f);
		polylineOptions.color(Color.BLUE);
		polylineOptions.add(firstLatlng, endLatlng);
		return polyline;

	}

	/**
	 * 绘制指定点之间轨迹 标注起点和终点 返回Line 进行移除
	 * 
	 * @param aMap
	 * @param arrayList
	 * @return
	 */
	public Polyline cameraLine(AMap aMap, ArrayList<LatLng> arrayList) {
		// arrayList must not be empty, or get(0) throws IndexOutOfBoundsException; with one point,
		// the start and end markers overlap. The two markers are not returned, so removing the
		// returned Polyline leaves them on the map.
		aMap.addMarker(
				new MarkerOptions().position(arrayList.get(0)).icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
		PolylineOptions polylineOptions = new PolylineOptions();
		polylineOptions.width(10.0f);
		polylineOptions.color(Color.RED);
		// Points are added in list order without conversion, and firstLatLng is not involved.
		for (int i = 0; i < arrayList.size(); i++) {
			polylineOptions.add(arrayList.get(i));
		}	
		aMap.addMarker(new MarkerOptions().position(arrayList.get(arrayList.size() - 1))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
		return aMap.addPolyline(polylineOptions);
	}

	/**
	 * 绘制危险警告区域
	 * 
	 * @param aMap
	 * @param latlngsList
	 * @return
	 */
	public Polygon camePolygon(AMap aMap, ArrayList<LatLng> latlngsList) {
		// Vertices go in list order; the area is filled yellow with a red 10-pixel outline, and
		// the returned Polygon is the handle for removing it.
		PolygonOptions polygonOptions = new PolygonOptions();
		polygonOptions.strokeWidth(10.0f);
		polygonOptions.strokeColor(Color.RED);
		polygonOptions.fillColor(Color.YELLOW);
		for (int i = 0; i < latlngsList.size(); i++) {
			polygonOptions.add(latlngsList.get(i));
		}
		return aMap.addPolygon(polygonOptions);
	}

	/**
	 * 接口说明：生成带距离文字的markerOptions 实现继点标注
	 * 
	 * @param context
	 * @param endLatlng 当前点的位置
	 * @param start 是否为起点
	 * @param range 之前累积的路程（米）
	 * @return map包含 一个MarkerOption对象 一个新的 累积路程
	 */
	public Map<String, Object> createMarkerOptions(Context context, LatLng endLatlng, boolean start, float range) {

		// Callers must read the exact keys "markOptiopns" (the MarkerOptions) and "range" (a boxed
		// Float).
		HashMap<String, Object> map = new HashMap<String, Object>();
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(endLatlng);
		TextView textView = new TextView(context);
		if (start) {
			textView.setText("起点");
			// A start point only resets the anchor; range is returned exactly as it was passed in.
			firstLatLng = endLatlng;
		} else {
			// Each call adds the straight-line metres from the previous point and then moves the
			// anchor to this one. For example, a range of 1500 plus 500 gives a label of "2.0km".
			range = range + (AMapUtils.calculateLineDistance(firstLatLng, endLatlng));
			firstLatLng = endLatlng;
			// range / 1000 is float division with no fixed rounding, so 2345 metres shows as
			// "2.345km".
			textView.setText(range / 1000 + "km");
		}
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.BLACK);
		textView.setBackgroundResource(R.drawable.custom_info_bubble);
		// The TextView serves only to draw the icon: fromView turns it into a bitmap, and the view
		// itself is not kept.
		markerOptions.icon(BitmapDescriptorFactory.fromView(textView));
		map.put("markOptiopns", markerOptions);
		map.put("range", range);
		return map;
	}
}
