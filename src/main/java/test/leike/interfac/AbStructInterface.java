/*
 * Groups the callback interfaces through which parsed messages, bus routes, track points,
 * connection notices and state, weather text, emergency point text and hint text are handed to
 * implementers. Every nested interface except GetConnectInterface extends the outer one, so a
 * field typed as AbStructInterface can hold any of those and be cast to the right kind when
 * dispatching.
 */
package test.leike.interfac;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;

import test.leike.entity.BDMessage;
import test.leike.entity.TrackEntity;

/**
 * 管理所有接口类
 */
public interface AbStructInterface {

	/* 接收3G传回的消息 */
	interface Get3GCommonInterface extends AbStructInterface {
		public void get3GCommon(BDMessage bdStruct);
	}

	/* 接收3G传回的公交 */
	interface GetBUsLine extends AbStructInterface {
		public void getBusLine(BusPath busPath, BusRouteResult busRouteResult);
	}

	/* 传回关键目标点 */
	interface GetKeyMarkName extends AbStructInterface {
		public void getKeyMarkName(TrackEntity trackEntity);
	}

	/* 通知连接 */
	interface GetConnectInterface {
		public void notifyConnect();
	}

	/* 获取连接状态后，相关状态命令Result */
	interface GetConnetcDataInteerface extends AbStructInterface {

		public void getStateConnect(boolean isConnect);

	}// 获取连接状态命令

	/* 获取3G回传基本天气信息 */
	interface Get3GWeatherInterface extends AbStructInterface {

		public void get3GWeather(String state);

	}

	/* 获取应急支撑点 */
	interface Get3GEmergencyInterface extends AbStructInterface {

		public void get3GEmergency(String result);

	}

	/**
	 * Receives a hint string; like the others here, it extends the outer marker interface.
	 */
	interface GetHintMarkName extends AbStructInterface {
		public void GetHintMarkName(String hint);
	}
	
	

}
