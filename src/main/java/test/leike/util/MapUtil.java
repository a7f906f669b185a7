/*
 * Gathers helpers for an AMap map screen and its route search. getBusPathDes passes a route's
 * duration and distances through getFriendlyTime and getFriendlyLength, and getBusPathTitle joins
 * line names cleaned by getSimpleBusLineName. initMapSdk gets its cache folder from getSdCacheDir
 * before the SDK is initialized. The drive and walk lookups turn a Chinese turn phrase into an
 * arrow drawable, and showerror turns a result code into one long toast. No method reads or writes
 * instance state, so the shared instance acts as a plain holder.
 */
package test.leike.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.RemoteException;
import android.widget.EditText;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import test.midelor.activity.R;

/**
 * Map helpers for AMap: layer switching, offline cache setup, distance and time text, coordinate
 * conversion, route titles and error messages. getInstance returns one shared instance.
 */
public class MapUtil {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static MapUtil util;

	public static MapUtil getInstance() {
		if (util == null) {
			util = new MapUtil();
		}
		return util;
	}

	/**
	 * Tries the three string resources in order, matching exactly. A name that matches none of
	 * them leaves the current map type as it was, and a null layer throws before any comparison.
	 */
	public void setLayer(Context context, String layer, AMap mAMap) {
		if (layer.equals(context.getString(R.string.normal))) {
			mAMap.setMapType(AMap.MAP_TYPE_NORMAL); // 矢量地图模式
		} else if (layer.equals(context.getString(R.string.satellite))) {
			mAMap.setMapType(AMap.MAP_TYPE_SATELLITE); // 卫星地图模式
		} else if (layer.equals(context.getString(R.string.night_mode))) {
			mAMap.setMapType(AMap.MAP_TYPE_NIGHT); // 夜间地图模式

		}
	}

	/**
	 * 设置离线地图缓存目录并初始化地图SDK
	 */
	public void initMapSdk(Context context) {
		// The cache path is assigned before initialize runs. It is an empty string when external
		// storage is not mounted.
		MapsInitializer.sdcardDir = getSdCacheDir(context);

		try {
			MapsInitializer.initialize(context);
		} catch (RemoteException e) {
		}
	}

	/**
	 * SD卡路径获取
	 */
	public String getSdCacheDir(Context context) {
		// Stays empty unless storage is mounted, so callers get "" and never null.
		String directory = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File f = Environment.getExternalStorageDirectory();
			// mkdir creates only one level, so the parent amapp folder is made before offlineMap
			// inside it.
			File amapFolder = new File(f, "amapp");
			if (!amapFolder.exists()) {
				amapFolder.mkdir();
			}
			File offlineMap = new File(amapFolder, "offlineMap");
			if (!offlineMap.exists()) {
				offlineMap.mkdir();
			}
			// The path ends with a separator, e.g. "<storage root>/amapp/offlineMap/".
			directory = offlineMap.toString() + "/";

		}

		return directory;
	}

	public boolean IsEmptyOrNullString(String s) {
		// True for null, "" and whitespace-only input such as "   ".
		return (s == null) || (s.trim().length() == 0);
	}

	public String checkEditText(EditText editText) {
		// Returns the trimmed text, or "" when the widget is null, its text is null or the text is
		// blank. It never returns null.
		if (editText != null && editText.getText() != null
				&& !(editText.getText().toString().trim().equals(""))) {
			return editText.getText().toString().trim();
		} else {
			return "";
		}
	}

	/**
	 * 返回文字描述的距离
	 * 
	 * @param lenMeter
	 * @return
	 */
	public String getFriendlyLength(int lenMeter) {
		String length = "";
		// Strictly over 10 km shows whole kilometres, truncated, e.g. 12345 gives "12公里". Exactly
		// 10000 falls to the next branch and gives "10.0公里".
		if (lenMeter > 10 * 1000) { // 10 km
			int dis = lenMeter / 1000;
			length += dis + "公里";
			return length;
		}

		// 1001 to 10000 metres shows one decimal place, e.g. 1500 gives "1.5公里".
		if (lenMeter > 1 * 1000) {
			float dis = (float) lenMeter / 1000;
			DecimalFormat fnum = new DecimalFormat("##0.0");
			String dstr = fnum.format(dis);
			length += dstr + "公里";
			return length;
		}

		if (lenMeter > 100) {
			// 101 to 1000 metres is rounded down to a multiple of 50, e.g. 149 gives "100米" and
			// 1000 gives "1000米".
			int dis = lenMeter / 50 * 50;
			length += dis + "米";
			return length;
		}

		// At most 100 metres is rounded down to a multiple of 10, e.g. 95 gives "90米". Anything
		// from 0 to 9 becomes 0 and is then shown as "10米".
		int dis = lenMeter / 10 * 10;
		if (dis == 0) {
			dis = 10;
		}

		length += dis + "米";
		return length;
	}

	public LatLonPoint convertToLatLonPoint(com.amap.api.maps.model.LatLng latlon) {
		return new LatLonPoint(latlon.latitude, latlon.longitude);
	}

	/**
	 * LatLonPoint 转化成 LatLng.
	 */
	public com.amap.api.maps.model.LatLng convertToLatLng(LatLonPoint latLonPoint) {
		return new com.amap.api.maps.model.LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}

	public ArrayList<com.amap.api.maps.model.LatLng> convertArrList(List<LatLonPoint> shapes) {
		// Builds a new list in the same order as shapes. A null list throws when the loop starts.
		ArrayList<com.amap.api.maps.model.LatLng> lineShapes = new ArrayList<com.amap.api.maps.model.LatLng>();
		for (LatLonPoint point : shapes) {
			com.amap.api.maps.model.LatLng latLngTemp = convertToLatLng(point);
			lineShapes.add(latLngTemp);
		}
		return lineShapes;
	}

	@SuppressLint("SimpleDateFormat")
	public String convertToTime(long time) {
		// Formats epoch milliseconds in the device's default time zone. A new formatter is made on
		// each call.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(time);
		return df.format(date);
	}

	/**
	 * 返回文字描述的时间
	 * 
	 * @param second
	 * @return
	 */
	public String getFriendlyTime(int second) {
		// Strictly over an hour shows hours plus leftover minutes and drops the seconds, e.g. 3725
		// gives "1小时2分钟". Exactly 3600 goes to the minutes branch and gives "60分钟".
		if (second > 3600) {
			int hour = second / 3600;
			int minute = (second % 3600) / 60;
			return hour + "小时" + minute + "分钟";
		}
		// From 60 up, whole minutes are truncated, e.g. 150 gives "2分钟". Below 60 the raw seconds
		// are shown.
		if (second >= 60) {
			int minute = second / 60;
			return minute + "分钟";
		}
		return second + "秒";
	}

	/**
	 * 有转向时获取转向动作对应的资源id
	 */

	public int getDriveActionID(String actionName) {
		int id;
		// Null, empty, "直行" and any phrase not listed all give dir3. Several phrasings share one
		// drawable, e.g. "靠左" and "向左前方行驶".
		if (actionName == null || actionName.equals("")) {
			id = R.drawable.dir3;
		} else if ("左转".equals(actionName)) {
			id = R.drawable.dir2;
		} else if ("右转".equals(actionName)) {
			id = R.drawable.dir1;
		} else if ("向左前方行驶".equals(actionName) || "靠左".equals(actionName)) {
			id = R.drawable.dir6;
		} else if ("向右前方行驶".equals(actionName) || "靠右".equals(actionName)) {
			id = R.drawable.dir5;
		} else if ("向左后方行驶".equals(actionName) || "左转调头".equals(actionName)) {
			id = R.drawable.dir7;
		} else if ("向右后方行驶".equals(actionName)) {
			id = R.drawable.dir8;
		} else if ("直行".equals(actionName)) {
			id = R.drawable.dir3;
		} else if ("减速行驶".equals(actionName)) {
			id = R.drawable.dir4;
		} else {
			id = R.drawable.dir3;
		}
		return id;
	}

	/**
	 * 步行的路段中获取转向动作对应的资源id
	 */

	public int getWalkActionID(String actionName) {
		int id;
		// Unlike the driving lookup, null, empty and unknown phrases give dir13, and "直行" gives
		// dir3. The walking phrases have no "行驶" suffix and add three crossing types with their
		// own drawables.
		if (actionName == null || actionName.equals("")) {
			id = R.drawable.dir13;
		} else if ("左转".equals(actionName)) {
			id = R.drawable.dir2;
		} else if ("右转".equals(actionName)) {
			id = R.drawable.dir1;
		} else if ("向左前方".equals(actionName) || "靠左".equals(actionName)) {
			id = R.drawable.dir6;
		} else if ("向右前方".equals(actionName) || "靠右".equals(actionName)) {
			id = R.drawable.dir5;
		} else if ("向左后方".equals(actionName)) {
			id = R.drawable.dir7;
		} else if ("向右后方".equals(actionName)) {
			id = R.drawable.dir8;
		} else if ("直行".equals(actionName)) {
			id = R.drawable.dir3;
		} else if ("通过人行横道".equals(actionName)) {
			id = R.drawable.dir9;
		} else if ("通过过街天桥".equals(actionName)) {
			id = R.drawable.dir11;
		} else if ("通过地下通道".equals(actionName)) {
			id = R.drawable.dir10;
		} else {
			id = R.drawable.dir13;
		}
		return id;
	}

	/**
	 * 根据公交路线拼接标题
	 * 
	 * @param busPath
	 * @return
	 */
	public String getBusPathTitle(BusPath busPath) {
		if (busPath == null) {
			return "";
		}
		List<BusStep> busSteps = busPath.getSteps();
		if (busSteps == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (BusStep busStep : busSteps) {
			// Only the first bus line of each step is used, and steps with no lines add nothing.
			if (busStep.getBusLines().size() > 0) {
				RouteBusLineItem busline = busStep.getBusLines().get(0);
				if (busline != null) {
					String buslineName = getSimpleBusLineName(busline.getBusLineName());
					sb.append(buslineName);
					sb.append(" > ");
				}
			}
		}
		// Each name is followed by the 3-character " > ", so the last one is cut off, e.g. "1路 >
		// 2路 > " becomes "1路 > 2路". Fewer than 3 characters means nothing was appended.
		if (sb.length() < 3) {
			return sb.toString();
		}
		return sb.substring(0, sb.length() - 3);
	}

	/**
	 * 根据公交路线拼接路线信息
	 * 
	 * @param busPath
	 * @return
	 */
	public String getBusPathDes(BusPath busPath) {
		if (busPath == null) {
			return "";
		}
		// Values are cast to int before formatting, e.g. 1800 s, 5230 m and a 400 m walk give
		// "30分钟 | 5.2公里 | 步行400米".
		long second = busPath.getDuration();
		String time = getFriendlyTime((int) second);
		float subDistance = busPath.getDistance();
		String subDis = getFriendlyLength((int) subDistance);
		float walkDistance = busPath.getWalkDistance();
		String walkDis = getFriendlyLength((int) walkDistance);
		return time + " | " + subDis + " | 步行" + walkDis;
	}

	/**
	 * 去掉线路名中括号及其中的内容
	 * 
	 * @param busLineName
	 * @return
	 */
	public String getSimpleBusLineName(String busLineName) {
		if (busLineName == null) {
			return "";
		}
		// The reluctant .*? removes each bracketed part separately, e.g. "1路(A--B)" becomes "1路".
		// Only ASCII parentheses are matched, so full-width （） are kept.
		return busLineName.replaceAll("\\(.*?\\)", "");
	}

	public void showerror(Context context, int rCode) {

		try {
			// Each listed code throws an AMapException with its Chinese message, and the catch
			// below shows that message. Every path therefore ends in a single long toast.
			switch (rCode) {
			case 1001:
				throw new AMapException("用户签名未通过");
			case 1002:
				throw new AMapException("用户key不正确或过期");
			case 1003:
				throw new AMapException("请求服务不存在");
			case 1004:
				throw new AMapException("访问已超出日访问量");
			case 1005:
				throw new AMapException("用户访问过于频繁");
			case 1006:
				throw new AMapException("用户IP无效");
			case 1007:
				throw new AMapException("用户域名无效");
			case 1008:
				throw new AMapException("用户MD5安全码未通过");
			case 1009:
				throw new AMapException("请求key与绑定平台不符");
			case 1010:
				throw new AMapException("IP访问超限");
			case 1011:
				throw new AMapException("服务不支持https请求");
			case 1012:
				throw new AMapException("权限不足，服务请求被拒绝");
			case 1013:
				throw new AMapException("开发者删除了key，key被删除后无法正常使用");
			// 服务返回错误。
			case 1100:
				throw new AMapException("请求服务响应错误");
			case 1101:
				throw new AMapException("引擎返回数据异常");
			case 1102:
				throw new AMapException("服务端请求链接超时");
			case 1103:
				throw new AMapException("读取服务结果超时");
			// 参数错误。
			case 1200:
				throw new AMapException("请求参数非法");
			case 1201:
				throw new AMapException("缺少必填参数");
			case 1202:
				throw new AMapException("请求协议非法");
			case 1203:
				throw new AMapException("其他未知错误");
			// SDK返回错误。
			case 1800:
				throw new AMapException("没有对应的错误");
			case 1801:
				throw new AMapException(
						"协议解析错误 - ProtocolException");
			case 1802:
				throw new AMapException(
						"socket 连接超时 - SocketTimeoutException");
			case 1803:
				throw new AMapException("url异常 - MalformedURLException");
			case 1804:
				throw new AMapException("未知主机 - UnKnowHostException");
			case 1806:
				throw new AMapException(
						"http或socket连接失败 - ConnectionException");
			// 未知的错误
			case 1900:
				throw new AMapException("未知错误");
			case 1901:
				throw new AMapException(
						"无效的参数 - IllegalArgumentException");
			case 1902:
				throw new AMapException("IO 操作异常 - IOException");
			case 1903:
				throw new AMapException("空指针异常 - NullPointException");
			case 2000:
				throw new AMapException("tableID格式不正确不存在");
			case 2001:
				throw new AMapException("ID不存在");
			case 2002:
				throw new AMapException("服务器维护中");
			case 2003:
				throw new AMapException("key对应的tableID不存在");
			case 2100:
				throw new AMapException(
						"找不到对应的userid信息,请检查您提供的userid是否存在");
			case 2101:
				throw new AMapException(
						"App key未开通“附近”功能,请注册附近KEY");
			case 2200:
				throw new AMapException("已开启自动上传");
			case 2201:
				throw new AMapException("USERID非法");
			case 2202:
				throw new AMapException("NearbyInfo对象为空");
			case 2203:
				throw new AMapException("两次单次上传的间隔低于7秒");
			case 2204:
				throw new AMapException("Point为空，或与前次上传的相同");
			case 3000:
				throw new AMapException(
						"规划点（包括起点、终点、途经点）不在中国陆地范围内");
			case 3001:
				throw new AMapException(
						"规划点（起点、终点、途经点）附近搜不到路");
			case 3002:
				throw new AMapException(
						"路线计算失败，通常是由于道路连通关系导致");
			case 3003:
				throw new AMapException("起点终点距离过长");
			case 4000:
				throw new AMapException("短串分享认证失败");
			case 4001:
				throw new AMapException("短串请求失败");
			// A code that is not listed, e.g. 1805, shows "查询失败：1805".
			default:
				Toast.makeText(context, "查询失败：" + rCode, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Gray and black as #RRGGBB strings.
	 */
	public static final String HtmlGray = "#808080";
	public static final String HtmlBlack = "#000000";



}
