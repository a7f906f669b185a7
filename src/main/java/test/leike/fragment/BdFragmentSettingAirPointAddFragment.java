/*
 * Lets the user place air points on an AMap view. A long press records the position and opens a
 * MapAirDialog. A TrackEntity later delivered through the MapClean callback becomes a marker at
 * that position and a point in the track file at DataString.pathfile, while BlueClean flags delete
 * the last point or all points. Both callbacks only post Messages to the handler, so every change
 * to the lists and markers happens in handleMessage. The lifecycle hooks forward pause, resume,
 * save and destroy to the MapView.
 */
package test.leike.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.midelor.data.DataFlag;
import com.midelor.data.DataString;

import java.util.ArrayList;

import test.leike.activity.R;
import test.leike.activity.base.BDMsg;
import test.leike.dialog.MapAirDialog;
import test.leike.entity.TrackEntity;
import test.leike.fragment.base.BaseMapFragment;
import test.leike.map.MapData;
import test.leike.util.MapUtil;
import test.leike.util.Util;
import test.leike.xmlUtil.TrackXMlUtil;

/**
 * Map on which a long press adds an air point; points are kept as markers and stored in the track file.
 */
@SuppressLint({ "HandlerLeak", "ValidFragment" })
public class BdFragmentSettingAirPointAddFragment extends BaseMapFragment
		implements AMap.OnMapLongClickListener{
	private AMap aMap;
	private MapView mapView;
	// Set by each long press and read when the next 1111 message arrives; a second long press
	// before that message overwrites it.
	LatLng pressedLatLng;
	ArrayList<TrackEntity> arraylist;
	// Markers kept in the same order as arraylist entries; both lists grow together for a 1111
	// message and shrink together in the clean branches.
	ArrayList<Marker> markList;
	
	public static BdFragmentSettingAirPointAddFragment newInstance() {
		return new BdFragmentSettingAirPointAddFragment();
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
		// Takes the map from the view once, and aMap then stays set.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		
		// Registers the clean callbacks with BDMsg; removeBigDipperListener removes them.
		BDMsg.getInstance(mContext).addBlueClean(blueClean);
		BDMsg.getInstance(mContext).addMarkerclean(mapclean);
		arraylist =new ArrayList<TrackEntity>();
		markList = new ArrayList<Marker>();
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		// The MapView needs this onCreate call with the saved state before it is used.
		mapView.onCreate(savedInstanceState);
	}

	@Override
	protected void setListener() {
		aMap.setOnMapLongClickListener(this);
		
	}

	@Override
	protected void fetchData() {

	}

	
	@Override
	protected void removeBigDipperListener() {
		BDMsg.getInstance(mContext).removeBlueClean();
		BDMsg.getInstance(mContext).removeMarkClean();
	}
	
	@Override
	public void onMapLongClick(LatLng latLng) {
		new MapAirDialog(getActivity(), latLng).AddAirDialog();
		pressedLatLng=latLng;
		
	}
	BDMsg.BlueClean blueClean = new BDMsg.BlueClean() {

		@Override
		public void cleanBlue(int flag) {
			// The int flag is autoboxed into obj and unboxed again in handleMessage.
			Message message = new Message();
			message.what =4000;
			message.obj = flag;
			handle.sendMessage(message);
		}
		
	};
	// Created with no Looper, so it is bound to the thread that constructs the fragment and runs
	// each message there, whatever thread made the BDMsg callback.
	Handler handle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==4000) {
				int flag=(Integer) msg.obj;
				// Remove the last point
				if (flag==DataFlag.MAP_MARKER_CLEAN_AIR_POINT_FLAG) {
					// Takes the newest marker off the map and out of the list; an empty list is
					// skipped.
					if (markList.size() > 0) {
						markList.get(markList.size() - 1).remove();
						markList.remove(markList.size() - 1);
					}

					if (arraylist.size() > 0) {
						try {
							// The entity leaves arraylist only after its file delete succeeds; if
							// deletePoint throws, the entity stays and a failure toast is shown.
							// With three points, one clean leaves two markers and two entities.
							TrackXMlUtil.getInstance().deletePoint(arraylist.get(arraylist.size() - 1).getId(), DataString.pathfile);
							arraylist.remove(arraylist.size() - 1);
							Util.getInstance().showS(getActivity(), mContext.getResources().getString(R.string.bluetooth_cleanSucceet));
						} catch (Exception e) {
							e.printStackTrace();
							Util.getInstance().showS(getActivity(), mContext.getResources().getString(R.string.bluetooth_cleanFail));
						}
					} else {
						Util.getInstance().showS(getActivity(), mContext.getResources().getString(R.string.dialog_air_point_toast));

					}

				}
				// Remove all points
				if (flag==DataFlag.MAP_MARKER_DELETE_AIR_POINT_FLAG) {
					if (markList.size() > 0) {
						for (int i = 0; i < markList.size(); i++) {
							markList.get(i).remove();
						}
						// removeAll called with the list itself empties it, after each marker has
						// been taken off the map.
						markList.removeAll(markList);
					}
					if (arraylist.size() > 0) {
						try {
							TrackXMlUtil.getInstance().deletePoint(arraylist, DataString.pathfile);
							Util.getInstance().showS(getActivity(), mContext.getResources().getString(R.string.bluetooth_cleanSucceet));
						} catch (Exception e) {
							e.printStackTrace();
							Util.getInstance().showS(getActivity(), mContext.getResources().getString(R.string.bluetooth_cleanFail));
						}
						// Runs after the try, so arraylist is emptied whether or not the file
						// delete threw.
						arraylist.removeAll(arraylist);

					} else {
						Util.getInstance().showS(getActivity(), mContext.getResources().getString(R.string.dialog_air_point_toast));
					}
				}

			}
			// 1111 carries a new TrackEntity; the marker uses pressedLatLng from the last long press,
			// not a position from the entity.
			if (msg.what==1111) {
					// The marker is added first so the catch can roll it back. On any exception
					// the last marker is taken off the map and out of the list, the last entity is
					// dropped, and a failure toast is shown.
					markList.add(MapData.getInstance().setMapLineRuler(aMap, pressedLatLng));
				try {
					arraylist.add((TrackEntity)msg.obj);
					TrackXMlUtil.getInstance().addPoint((TrackEntity)msg.obj, DataString.pathfile);
				} catch (Exception e1) {
					e1.printStackTrace();
					markList.remove(markList.size() - 1).remove();
					arraylist.remove(arraylist.size() - 1);
					Util.getInstance().showS(getActivity(), mContext.getResources().getString(R.string.addUserFail));
				}
			}
		}
	};
	@Override
	public boolean onBackPressed() {
		return false;
	}
	BDMsg.MapClean mapclean=new BDMsg.MapClean() {
		@Override
		public void clean(TrackEntity points) {
			Message message = new Message();
			message.what =1111;
			message.obj = points;
			handle.sendMessage(message);
		}
		// The no-argument variant is ignored here.
		@Override
		public void clean() {
			
		}
	};
}
