/*
 * An activity that shows an AMap map and draws the user's position, either from a Bluetooth
 * satellite receiver reached through BigDipperCustomBluetoothManager or from the AMap network
 * location client. The stored BD_3G_flag picks the mode: 2 wires network location plus address
 * search with input tips and geocoding, 1 hides search and uses the orientation sensor, and 1 or 3
 * ask the receiver for a locate on resume. Receiver fixes, key markers and hint polygons arrive
 * through callbacks that post to one Handler, so all map changes run there. onCreate builds the
 * views through init, onResume registers the listeners, and onPause removes them again. Shared
 * state links the steps: is_location_flag carries a locate request into setLocation, and
 * DegressQuondam carries the sensor heading into the marker.
 */
package test.leike.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.midelor.data.DataFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import test.leike.MyApplication;
import test.leike.activity.base.BaseActivity;
import test.leike.adaper.HintPoingDataAdaper;
import test.leike.db.DatabaseUtil;
import test.leike.dialog.MapMainDailog;
import test.leike.dialog.SettingDialog;
import test.leike.entity.TrackEntity;
import test.leike.interfac.AbStructInterface;
import test.leike.interfac.LocationInterace;
import test.leike.map.MapData;
import test.leike.timer.MyTimeSetting;
import test.leike.util.ActivityManagerUtils;
import test.leike.util.MapUtil;
import test.leike.util.Util;
import test.radar.protocal.BigDipperCustomBluetoothManager;
import test.radar.protocal.BigDipperEventListener;
import test.radar.protocal.bean.rn.BigDipperRNSSLocationIncludeSpeed;
import test.radar.protocal.bean.rn.BigDipperRNSSLocationNoSpeed;

/**
 * The activity implements every listener interface it needs, so it passes itself to the map, the
 * geocoder, the sensor manager, the location client and the marker dialogs.
 */
@SuppressLint("HandlerLeak")
public class MapActivity extends BaseActivity implements View.OnClickListener,
		AMap.OnCameraChangeListener, AbStructInterface.GetHintMarkName, GeocodeSearch.OnGeocodeSearchListener,
		AbStructInterface.GetKeyMarkName, SensorListener, LocationInterace.LocationInformation,
		AMapLocationListener, LocationSource {
	/**
	 * Taken from mapView once in init. The null check there keeps an existing map instead of
	 * fetching it again.
	 */
	private AMap aMap;
	private MapView mapView;
	private ActionBar actionBar;

	private RelativeLayout searchRelativeLayout;
	private TextView searchTextview;
	private LinearLayout title_backLinearLayout;

	private SensorManager sm;
	private LinearLayout main_relativelayout;
	private LinearLayout leftLinerLayout, rightLinerLayout;

	private LinearLayout location_select_linearlayout;

	private EditText selectEdittext;
	private ListView selectListvew;
	private ImageView locationImageView;

	private ImageView room_inImageView, room_outImageView;
	private ImageView main_activity_ruler_imageview,
			main_activity_hint_imageview, main_activity_ah_img;
	private ImageView leftImageview, rightImageview;
	private ImageView main_activity_navigation;

	private ProgressDialog progDialog;
	/**
	 * Read at the start of each onClick so that the zoom buttons step one level from the current
	 * camera, e.g. 17.22 becomes 18.22 or 16.22.
	 */
	private float zoom;
	private GeocodeSearch geocoderSearch;
	/**
	 * Filled by KEY_MARK_SHOW messages and emptied in onDestroy, where each marker is removed
	 * before the list is nulled.
	 */
	private List<Marker> keySetListMark;
	/**
	 * Polygons from HINT_MARK_SHOW messages build up here, one per hint name that produced a
	 * polygon.
	 */
	private List<Polygon> polygonsList;
	/**
	 * A one-shot locate request. It is set when the location button is pressed or the activity
	 * resumes while the receiver is connected, and the next fix in setLocation uses it and clears
	 * it.
	 */
	private boolean is_location_flag = false;
	/**
	 * The current position marker. Each available fix removes it and draws a new one.
	 */
	private Marker marker;
	// search result marker
	private Marker regeoMarker;

	private int new_line_flag = 0;
	private Timer timer;
	boolean connect_flag = false;

	/**
	 * Created during construction on the main thread, so it handles messages there. The listener
	 * callbacks post here instead of touching the map directly.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// The marker is added first and then moved to the entity's lat/log, converted from
			// LatLonPoint to LatLng.
			case DataFlag.KEY_MARK_SHOW:
				TrackEntity obj = (TrackEntity) msg.obj;
				Marker marker = aMap
						.addMarker(new MarkerOptions()
								.anchor(0.5f, 0.5f)
								.icon(BitmapDescriptorFactory.defaultMarker(240)));
				LatLonPoint latLonPoint = new LatLonPoint(obj.getLat(),
						obj.getLog());
				marker.setPosition(MapUtil.getInstance().convertToLatLng(
						latLonPoint));
				keySetListMark.add(marker);
				break;

			// Loads the stored points for the name from the database. A null polygon from
			// camePolygon is not kept.
			case DataFlag.HINT_MARK_SHOW:
				String m_name = (String) msg.obj;
				ArrayList<LatLng> latLngs = DatabaseUtil.getInstance(mContext)
						.selectHint(m_name);
				Polygon polygon = MapData.getInstance().camePolygon(aMap,
						latLngs);
				if (polygon != null) {
					polygonsList.add(polygon);
				}
				break;

			// Each receiver fix from noSpeedLocationListener arrives here. The post-increment
			// passes the counter value from before this fix.
			case 2102:
				setLocation((BigDipperRNSSLocationNoSpeed) msg.obj,
						new_line_flag++);
				break;

			// Any other what value, such as the 2103 sent by getLocationIncludeSpeed, is dropped
			// here.
			default:
				break;
			}
		}

	};
	/**
	 * The last sensor heading, stored negated by AniRotateImage and passed to setUpMap as the
	 * marker rotation. It stays 0 when no sensor is registered.
	 */
	private float DegressQuondam = 0;
	/**
	 * Null until the main_activity_ah_img click creates a new Bundle. The clickListeners write
	 * into it, so they depend on that click having happened first.
	 */
	private Bundle bundle = null;



	/**
	 * Four listeners handed as one array to SettingDialog.settingHADailog. Each puts its own title
	 * string under TITLE_KEY and opens SettingCenterFragmentActivity with the shared bundle.
	 */
	private View.OnClickListener[] clickListeners = {
			// setting_hide_new_item
			new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					bundle.putString("TITLE_KEY", mContext.getResources()
							.getString(R.string.setting_navigation_sky_hide_new));
					ActivityManagerUtils.getInstance().redirectToActivity(
							MapActivity.this,
							SettingCenterFragmentActivity.class, bundle);
				}
			},
			// setting_hide_massge_item
			new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					bundle.putString(
							"TITLE_KEY",
							mContext.getResources().getString(
									R.string.setting_navigation_sky_hide_message));
					ActivityManagerUtils.getInstance().redirectToActivity(
							MapActivity.this,
							SettingCenterFragmentActivity.class, bundle);
				}
			},
			// setting_point_new_item
			new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					bundle.putString("TITLE_KEY", mContext.getResources()
							.getString(R.string.setting_navigation_sky_point_new));
					ActivityManagerUtils.getInstance().redirectToActivity(
							MapActivity.this,
							SettingCenterFragmentActivity.class, bundle);
				}
			},
			// setting_point_message_item
			new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					bundle.putString(
							"TITLE_KEY",
							mContext.getResources()
									.getString(
											R.string.setting_navigation_sky_point_message));
					ActivityManagerUtils.getInstance().redirectToActivity(
							MapActivity.this,
							SettingCenterFragmentActivity.class, bundle);
				}
			}

	};

	/**
	 * Returns a new object built by the constructor on each call, not the running activity. It has
	 * no layout, map or views.
	 */
	public static MapActivity getInstance() {
		return new MapActivity();
	}

	/**
	 * Fetched in onCreate after init. onResume and onPause add and remove the fix listener on it.
	 */
	private BigDipperCustomBluetoothManager bigDipperCustomBluetoothManager;

	/**
	 * Works in two passes. An available fix always replaces the marker with a rotated one from
	 * setUpMap. If a locate was requested, the marker is replaced again by setLocationMapMarker,
	 * or a failure message is shown when the fix is not available, and the request is cleared so
	 * one press gives one result. Example: a request with an available fix ends with the
	 * setLocationMapMarker marker on the map.
	 */
	@SuppressLint("NewApi")
	private void setLocation(BigDipperRNSSLocationNoSpeed location, int flag) {
		if (location.ismAvailable()) {
			if (marker != null) {
				marker.remove();
			}
			marker = MapData.getInstance().setUpMap(aMap, location,
					DegressQuondam);
		}
		if (is_location_flag) {
			if (location.ismAvailable()) {
				if (marker != null) {
					marker.remove();
				}
				marker = MapData.getInstance().setLocationMapMarker(aMap,
						location);
			} else {
				Util.getInstance().showL(
						mContext,
						getResources().getString(R.string.location_is_fail));
			}
			is_location_flag = false;
		}

	}

	/**
	 * progDialog is created only in mode 2 inside init. The only caller, getLatlon, is reached
	 * from the list listener that is set up in that same mode.
	 */
	public void showDialog() {
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在获取地址");
		progDialog.show();
	}

	/**
	 * 隐藏进度框
	 */
	public void dismissDialog() {
		// Guards the modes in which init never created the dialog.
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * Selects which of the two exclusive layers showHintMyView makes visible.
	 */
	private enum ContentShow {
		MAP, SELECT
	}

	/**
	 * 响应地理编码
	 */
	public void getLatlon(String name) {
		showDialog();

		// The second argument is a fixed city value. The result arrives later in
		// onGeocodeSearched, which closes the dialog.
		GeocodeQuery query = new GeocodeQuery(name, "010");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}

	/**
	 * The map is obtained first because most of the later calls need aMap, and sputil has to be
	 * set before initBDView and the mode checks read BD_3G_flag.
	 */
	private void init() {
		// map
		mapView = (MapView) findViewById(R.id.map);
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.moveCamera(CameraUpdateFactory.zoomTo(17.22456f));
			aMap.getUiSettings().setScaleControlsEnabled(true);
		}
		keySetListMark = new ArrayList<Marker>();
		polygonsList = new ArrayList<Polygon>();

		// Written with its full name because the MapUtil imported at the top of the file is a
		// different class from test.leike.util.
		test.leike.map.MapUtil.getInstance(aMap).setScaleControls(true);
		aMap.getUiSettings().setCompassEnabled(true);
		// hide zoom controls
		aMap.getUiSettings().setZoomControlsEnabled(false);

		sputil = MyApplication.getInstance().getSputil();

		// first layer
		main_relativelayout = (LinearLayout) findViewById(R.id.main_relativelayout);
		locationImageView = (ImageView) findViewById(R.id.main_location_image);
		room_inImageView = (ImageView) findViewById(R.id.main_location_room_in_imagwview);
		room_outImageView = (ImageView) findViewById(R.id.main_location_room_out_imageview);

		main_activity_ruler_imageview = (ImageView) findViewById(R.id.main_activity_ruler_imageview);
		main_activity_hint_imageview = (ImageView) findViewById(R.id.main_activity_hint_imageview);
		main_activity_ah_img = (ImageView) findViewById(R.id.main_activity_ah_img);
		leftImageview = (ImageView) findViewById(R.id.main_activity_imageview_left);
		rightImageview = (ImageView) findViewById(R.id.main_activity_imageview_right);

		leftImageview.setVisibility(View.GONE);
		rightImageview.setVisibility(View.GONE);
		leftLinerLayout = (LinearLayout) findViewById(R.id.main_activity_left_item);
		rightLinerLayout = (LinearLayout) findViewById(R.id.main_activity_right_item);
		main_activity_navigation = (ImageView) findViewById(R.id.main_activity_navigation);

		// The same timer is built again in onClick each time a side arrow is pressed, with the
		// same 10000 and 1000 arguments and the same panels.
		new MyTimeSetting(10000, 1000,
				SHOW_IMAGEVIEW_LEFT, SHOW_IMAGEVIEW_RIGHT, leftLinerLayout,
				rightLinerLayout, leftImageview, rightImageview).start();

		// With flag false this only looks up the SensorManager in mode 1, so that fetchData can
		// register with sm later.
		initBDView(false, false);

		searchRelativeLayout = (RelativeLayout) findViewById(R.id.searchRelativeLayout);
		searchTextview = (TextView) findViewById(R.id.searchTextview);

		// second
		location_select_linearlayout = (LinearLayout) findViewById(R.id.location_select_linearlayout);
		selectEdittext = (EditText) findViewById(R.id.search_edittext);
		selectListvew = (ListView) findViewById(R.id.bus_segment_list_item);
		title_backLinearLayout = (LinearLayout) findViewById(R.id.title_back);

		// Mode 2 wires network location and search, and mode 1 hides the search bar, the search
		// layer and the right panel. Any other value leaves the views as the layout sets them.
		if (sputil.getValue("BD_3G_flag", 0) == 2) {
			initLocation();
			showHintMyView(ContentShow.MAP);
			locationImageView.setVisibility(View.GONE);
			progDialog = new ProgressDialog(this);
			geocoderSearch = new GeocodeSearch(mContext);
			geocoderSearch.setOnGeocodeSearchListener(this);
			searchTextview.setOnClickListener(this);
			title_backLinearLayout.setOnClickListener(this);
			selectListvew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The chosen tip name is geocoded, and the view goes back to the map so the
					// result marker can be seen.
					getLatlon((String) parent.getItemAtPosition(position));
					showHintMyView(ContentShow.MAP);

				}
			});

			selectEdittext.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					String newText = s.toString().trim();
					// Each change that leaves non-blank trimmed text starts an asynchronous tips
					// query, and each answer replaces the list contents.
					if (!MapUtil.getInstance().IsEmptyOrNullString(newText)) {
						InputtipsQuery inputquery = new InputtipsQuery(newText,
								"北京");
						Inputtips inputTips = new Inputtips(MapActivity.this,
								inputquery);
						inputTips
								.setInputtipsListener(new Inputtips.InputtipsListener() {

									@Override
									public void onGetInputtips(List<Tip> tipList,
											int rCode) {
										// The code treats 1000 as success. Any other code is
										// passed to showerror.
										if (rCode == 1000) {
											List<String> listString = new ArrayList<String>();
											for (int i = 0; i < tipList.size(); i++) {
												listString.add(tipList.get(i)
														.getName());
											}
											if (aAdapter != null) {
												aAdapter = null;
											}
											// A new adapter is built for every result list instead
											// of updating the old one.
											aAdapter = new HintPoingDataAdaper(
													mContext, listString);
											selectListvew
													.setAdapter(aAdapter);// 设置适配器
											aAdapter.notifyDataSetChanged();
										} else {
											MapUtil.getInstance().showerror(
													mContext, rCode);
										}
									}
								});
						inputTips.requestInputtipsAsyn();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		} else if (sputil.getValue("BD_3G_flag", 0) == 1) {
			searchRelativeLayout.setVisibility(View.GONE);
			location_select_linearlayout.setVisibility(View.GONE);
			rightLinerLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * The two layers are exclusive. Each case shows one and hides the other.
	 */
	private void showHintMyView(ContentShow show) {
		switch (show) {
		case MAP:
			location_select_linearlayout.setVisibility(View.GONE);
			main_relativelayout.setVisibility(View.VISIBLE);
			break;
		case SELECT:
			location_select_linearlayout.setVisibility(View.VISIBLE);
			main_relativelayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void initLocation() {
		// With this activity as the LocationSource, the map calls activate and deactivate, which
		// create and destroy mlocationClient.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		// 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
	}

	/**
	 * flag false only looks up the SensorManager. flag true registers the listener, or unregisters
	 * it when cancel is true. Everything is skipped unless BD_3G_flag is 1, so sm is only used in
	 * that mode.
	 */
	private void initBDView(boolean flag, boolean cancel) {
		if (sputil.getValue("BD_3G_flag", 0) == 1) {
			if (flag) {
				if (!cancel) {
					sm.registerListener(this, SensorManager.SENSOR_ORIENTATION,
							SensorManager.SENSOR_DELAY_NORMAL);

				} else {
					sm.unregisterListener(this);
				}
			} else {
				sm = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);

			}
		}
	}

	/**
	 * Runs on every onResume, so the listeners are set again each time. It needs aMap, which init
	 * has already set.
	 */
	private void setMyOnclick() {
		leftImageview.setOnClickListener(this);
		rightImageview.setOnClickListener(this);
		locationImageView.setOnClickListener(this);
		room_inImageView.setOnClickListener(this);
		room_outImageView.setOnClickListener(this);

		main_activity_ruler_imageview.setOnClickListener(this);
		main_activity_navigation.setOnClickListener(this);
		aMap.setOnCameraChangeListener(this);
		main_activity_hint_imageview.setOnClickListener(this);
		main_activity_ah_img.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// 取得ActionBar
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("地图服务");
		// Stores this instance in a static field on MainActivity, where other code can reach the
		// map.
		MainActivity.mapActivity = this;

		init();
		// The manager is fetched after init. mapView.onCreate then receives the saved state.
		bigDipperCustomBluetoothManager = BigDipperCustomBluetoothManager
				.getInstance(mContext);
		mapView.onCreate(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
		setMyOnclick();
		fetchData();
		// noSpeedLocationListener is already set because field initializers run at construction.
		// Refilling slot 0 before adding keeps the array in step with the removal in onPause.
		bigDipperEventListeners[0] = noSpeedLocationListener;
		bigDipperCustomBluetoothManager
				.addBigDipperEventListener(bigDipperEventListeners);

		// Modes 1 and 3 rely on the Bluetooth receiver. A locate is only requested when the
		// manager reports STATE_CONNECTED; any other state asks the user to connect.
		if (sputil.getValue("BD_3G_flag", 0) == 1
				|| sputil.getValue("BD_3G_flag", 0) == 3) {
			if (bigDipperCustomBluetoothManager.getState() == BigDipperCustomBluetoothManager.STATE_CONNECTED) {
				is_location_flag = true;
				if (marker != null) {
					marker.remove();
				}
			} else {
				Util.getInstance().showS(
						mContext,
						mContext.getResources().getString(
								R.string.please_conect_blue));
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Undoes what onResume and fetchData set up: receiver listener, sensor, map and location
		// client.
		removeBigDipperListener();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar's up button closes the activity.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sensor registration and the map resume are paired with the unregister and onPause in
	 * removeBigDipperListener.
	 */
	protected void fetchData() {
		initBDView(true, false);
		mapView.onResume();
		// Applies the stored map layer choice and falls back to the normal layer string when none
		// is saved.
		MapUtil.getInstance().setLayer(
				mContext,
				sputil.getValue("Software_map_choose",
						getString(R.string.normal)), aMap);

	}

	/**
	 * @Category remove listener
	 */
	protected void removeBigDipperListener() {
		// deactivate stops and destroys the network location client. A later activate from the map
		// builds a new one. The fix listener is removed here and added again in onResume.
		try {
			bigDipperCustomBluetoothManager
					.removeBigDipperEventListener(bigDipperEventListeners);
			initBDView(true, true);
			mapView.onPause();
			deactivate();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	// destroy map, remove markers and the location client
	public void onDestroy() {
		super.onDestroy();
		try {
			// Wrapped in try so that a failure while tearing down is printed and not thrown out of
			// onDestroy. mlocationClient is usually already null here because onPause calls
			// deactivate.
			mapView.onDestroy();

			for (int i = 0; i < keySetListMark.size(); i++) {
				keySetListMark.get(i).remove();
			}
			keySetListMark = null;
			if (mlocationClient != null) {
				mlocationClient.onDestroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		zoom = aMap.getCameraPosition().zoom;
		switch (v.getId()) {
		case R.id.main_activity_imageview_left: {
			leftImageview.setVisibility(View.GONE);
			leftLinerLayout.setVisibility(View.VISIBLE);
			new MyTimeSetting(10000, 1000,
					SHOW_IMAGEVIEW_LEFT, SHOW_IMAGEVIEW_RIGHT, leftLinerLayout,
					rightLinerLayout, leftImageview, rightImageview).start();
		}
			break;
		case R.id.main_activity_imageview_right: {
			rightImageview.setVisibility(View.GONE);
			rightLinerLayout.setVisibility(View.VISIBLE);
			new MyTimeSetting(10000, 1000,
					SHOW_IMAGEVIEW_LEFT, SHOW_IMAGEVIEW_RIGHT, leftLinerLayout,
					rightLinerLayout, leftImageview, rightImageview).start();
		}
			break;
		case R.id.main_location_image:
			// Same request logic as onResume: in modes 1 and 3 a connected receiver arms
			// is_location_flag and removes the old marker, and the next fix draws the new one.
			if (sputil.getValue("BD_3G_flag", 0) == 1
					|| sputil.getValue("BD_3G_flag", 0) == 3) {
				if (bigDipperCustomBluetoothManager.getState() == BigDipperCustomBluetoothManager.STATE_CONNECTED) {
					is_location_flag = true;
					if (marker != null) {
						marker.remove();
					}
				} else {
					Util.getInstance().showS(
							mContext,
							mContext.getResources().getString(
									R.string.please_conect_blue));
				}
			}
			break;
		case R.id.main_location_room_in_imagwview: { // 放大地图
			aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom + 1));
		}

			break;
		case R.id.main_location_room_out_imageview: { // 缩小地图
			aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom - 1));
		}

			break;
		// Opens FragmentHomeActivity with a fresh bundle that holds only its title.
		case R.id.main_activity_navigation: {
			Bundle bundle2 = new Bundle();
			bundle2.putString("TITLE_KEY",
					getResources().getString(R.string.nagitive_fragment_earch));
			Intent intent2 = new Intent(mContext, FragmentHomeActivity.class);
			intent2.putExtras(bundle2);
			startActivity(intent2);

		}
			break;
		case R.id.main_activity_ruler_imageview:
			new MapMainDailog(this).setMapKeyDailog(this);
			break;
		case R.id.main_activity_hint_imageview:
			new MapMainDailog(this).setMapHintDailog(this);
			break;
		case R.id.main_activity_ah_img:
			// A new bundle before every dialog, so each settings listener writes into its own
			// bundle.
			bundle = new Bundle();
			new SettingDialog(this).settingHADailog(clickListeners);
			break;
		case R.id.searchTextview:
			// Switches to the search layer and removes the marker of the previous search result.
			showHintMyView(ContentShow.SELECT);
			if (regeoMarker != null) {
				regeoMarker.remove();
			}
			break;
		case R.id.title_back:
			showHintMyView(ContentShow.MAP);
			break;
		}
	}

	/**
	 * 地图移动监听
	 */
	@Override
	public void onCameraChange(CameraPosition arg0) {
	}

	/**
	 * 地图移动监听
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
	}

	@Override
	// 地址反编译解析监听器
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
	}

	@Override
	// 位置转换监听器
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// The dialog is closed first on every path. Only the first address is used, and the camera
		// moves to it at zoom 15.
		dismissDialog();
		if (rCode == 1000) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(MapUtil
						.getInstance()
						.convertToLatLng(address.getLatLonPoint()), 15));
				// Only the reference is dropped here. The old marker is removed from the map when
				// the search bar is clicked.
				if (regeoMarker != null) {
					regeoMarker = null;
				}
				regeoMarker = aMap
						.addMarker(new MarkerOptions()
								.anchor(0.5f, 0.5f)
								.icon(BitmapDescriptorFactory.defaultMarker(0)));
				regeoMarker.setPosition(MapUtil.getInstance().convertToLatLng(
						address.getLatLonPoint()));
			} else {
				Util.getInstance().showS(
						mContext,
						mContext.getResources().getString(R.string.no_result));
			}
		} else {
			// A failing search shows its raw result code as the message.
			Util.getInstance().showS(mContext, "" + rCode);
		}

	}

	/**
	 * Stores the negated heading that setLocation hands to setUpMap as the rotation.
	 */
	private void AniRotateImage(float fDegress) {
		DegressQuondam = fDegress;
	}

	@Override
	public void onSensorChanged(int sensor, float[] values) {
		// Sensor updates are synchronized on the activity.
		synchronized (this) {
			if (sensor == SensorManager.SENSOR_ORIENTATION) {
				// Changes of less than 1 degree from the stored value are ignored. The stored
				// value is the negated heading, so a heading of 30 is stored as -30 and the
				// reading is negated before it is compared.
				if (!(Math.abs(-values[0] - DegressQuondam) < 1)) {
					int i = (int) values[0];

					// 正北为0 顺时针转动 0 到 360
					int realNum = 90;
					if ((int) values[0] > 90 && (int) values[0] < 180) {
						realNum = 180 - (int) values[0];
					}
					if ((int) values[0] > 180 && (int) values[0] < 270) {
						realNum = (int) values[0] - 180;
					}
					if ((int) values[0] > 270 && (int) values[0] < 360) {
						realNum = 360 - (int) values[0];
					}
					// Only a heading that differs from the stored one is written, e.g. a reading
					// of 30 stores -30.
					if (DegressQuondam != -values[0]) {
						AniRotateImage(-values[0]);
					}

				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {

	}

	/**
	 * GP, GN and BD fixes are all posted as message 2102, so setLocation handles every source in
	 * the same way on the handler's thread.
	 */
	private BigDipperEventListener noSpeedLocationListener = new BigDipperEventListener.BigDipperRNSSLocationNoIncludeSpeedListener() {

		@Override
		public void onGPLocation(
				BigDipperRNSSLocationNoSpeed bigDipperRNSSLocation) {
			handler.sendMessage(handler.obtainMessage(
					2102,
					bigDipperRNSSLocation));
		}

		@Override
		public void onGNLocation(
				BigDipperRNSSLocationNoSpeed bigDipperRNSSLocation) {
			handler.sendMessage(handler.obtainMessage(
					2102,
					bigDipperRNSSLocation));

		}

		@Override
		public void onBDLocation(
				BigDipperRNSSLocationNoSpeed bigDipperRNSSLocation) {
			handler.sendMessage(handler.obtainMessage(
					2102,
					bigDipperRNSSLocation));
		}
	};

	
	/**
	 * A one-slot array filled in onResume and passed whole to add and remove on the manager.
	 */
	private  BigDipperEventListener[] bigDipperEventListeners = new BigDipperEventListener[1];
	
	@Override
	public void getLocation(BigDipperRNSSLocationNoSpeed bigDipperRNSSLocation) {

	}

	@Override
	public void getLocationIncludeSpeed(
			BigDipperRNSSLocationIncludeSpeed bigDipperRNSSLocation) {
		// Posts fixes with speed as message 2103.
		handler.sendMessage(handler.obtainMessage(2103, bigDipperRNSSLocation));

	}

	/**
	 * Passed to each MyTimeSetting together with the side panels and arrow images.
	 */
	private boolean SHOW_IMAGEVIEW_LEFT = true; 
	private boolean SHOW_IMAGEVIEW_RIGHT = true;
	/**
	 * Created in activate and stopped, destroyed and nulled in deactivate.
	 */
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	/**
	 * Set by activate and cleared by deactivate. onLocationChanged forwards fixes only while it is
	 * non-null.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	private HintPoingDataAdaper aAdapter;

	@Override
	public void getKeyMarkName(TrackEntity trackEntity) {
		// Posts the entity so that the marker is added by the handler rather than on the caller's
		// thread.
		handler.sendMessage(handler.obtainMessage(DataFlag.KEY_MARK_SHOW, trackEntity));
	}

	@Override
	public void GetHintMarkName(String hint_name) {
		// Posts the name. The handler loads its points and draws the polygon.
		handler.sendMessage(handler.obtainMessage(DataFlag.HINT_MARK_SHOW, hint_name));

	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Error code 0 means success and is forwarded to the map's location layer. Otherwise the
		// code and error text are shown.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode() + ": "
						+ amapLocation.getErrorInfo();
				Util.getInstance().showS(mContext, errText);
			}
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// The client is created and started only once. While one exists, a repeated activate only
		// replaces mListener.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(mContext);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
		}
	}

	@Override
	/**
	 * 停止定位
	 */
	public void deactivate() {
		// Clearing the listener first stops any late callback from reaching the map. Nulling the
		// client lets the next activate build a new one.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}
}
