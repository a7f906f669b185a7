package test.leike.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;

import java.util.ArrayList;
import java.util.List;

import test.leike.activity.R;
import test.leike.fragment.base.BaseHomeFragment;
import test.leike.util.MapUtil;
import test.leike.util.Util;

/**
 * 离线地图下载界面
 *
 */
@SuppressLint("ValidFragment")
public class MapDownFragment extends BaseHomeFragment implements
		OfflineMapManager.OfflineMapDownloadListener, AdapterView.OnItemClickListener {
	private ListView mapDownList;
	private TextView mapDownState;
	private OfflineMapManager offlineMapManager;
	private List<String> cityNames = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	public static MapDownFragment newInstance() {
		return new MapDownFragment();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_map_down;
	}

	@Override
	protected void findViews(View view) {
		mapDownList = (ListView) view.findViewById(R.id.map_down_list);
		mapDownState = (TextView) view.findViewById(R.id.map_down_state);
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		// The SDK is set up before the OfflineMapManager is built.
		MapUtil.getInstance().initMapSdk(mContext);
		offlineMapManager = new OfflineMapManager(mContext, this);
		// The adapter holds cityNames itself, so fetchData must edit this list in place and
		// notify, not replace it.
		adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, cityNames);
		mapDownList.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		mapDownList.setOnItemClickListener(this);
	}

	@Override
	protected void fetchData() {
		// 离线地图城市列表
		cityNames.clear();
		// Cleared above so a repeated fetch does not duplicate cities. The order here sets the
		// positions onItemClick uses.
		for (OfflineMapCity city : offlineMapManager.getOfflineMapCityList()) {
			cityNames.add(city.getCity());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void removeBigDipperListener() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			offlineMapManager.downloadByCityName(cityNames.get(position));
		} catch (AMapException e) {
			e.printStackTrace();
			// On failure nothing is queued, and the SDK's error message is shown.
			Util.getInstance().showS(mContext, e.getErrorMessage());
		}
	}

	@Override
	public void onDownload(int status, int completeCode, String name) {
		if (status == OfflineMapStatus.SUCCESS) {
			mapDownState.setText(mResources.getString(R.string.map_down_success, name));
		} else if (status == OfflineMapStatus.LOADING || status == OfflineMapStatus.UNZIP
				|| status == OfflineMapStatus.WAITING) {
			// completeCode is shown as the progress figure while loading, unzipping or waiting.
			mapDownState.setText(mResources.getString(R.string.map_down_loading, name, completeCode));
		} else if (status == OfflineMapStatus.ERROR || status >= OfflineMapStatus.EXCEPTION_NETWORK_LOADING) {
			// Every status at or above EXCEPTION_NETWORK_LOADING counts as a failure. Any status
			// not matched above leaves the text as it is.
			mapDownState.setText(mResources.getString(R.string.map_down_fail, name));
			Util.getInstance().showS(mContext, mResources.getString(R.string.map_down_fail, name));
		}
	}

	@Override
	public void onCheckUpdate(boolean hasNew, String name) {

	}

	@Override
	public void onRemove(boolean success, String name, String describe) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the manager together with the fragment.
		offlineMapManager.destroy();
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
