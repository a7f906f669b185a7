package test.leike.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.UiSettings;

/**
 * 自定义地图控件设置 比例尺 指南针 单例模式
 * 
 */
public class MapUtil {
	/**
	 * Follows the AMap passed last, so a new or recreated map gets its own settings.
	 */
	private static MapUtil mapUtil;
	private UiSettings mUiSettings;

	public static MapUtil getInstance(AMap aMap) {
		if (mapUtil == null || mapUtil.mUiSettings != aMap.getUiSettings()) {
			mapUtil = new MapUtil(aMap);
		}
		return mapUtil;
	}

	/**
	 * Public, so callers can also create instances outside the singleton.
	 */
	public MapUtil(AMap aMap) {
		mUiSettings = aMap.getUiSettings();
	}

	/* 比例尺 */
	public void setScaleControls(boolean isShow) {
		mUiSettings.setScaleControlsEnabled(isShow);
	}

	/* 指南针 */
	public void setCompass(boolean isShow) {
		mUiSettings.setCompassEnabled(isShow);
	}
}
