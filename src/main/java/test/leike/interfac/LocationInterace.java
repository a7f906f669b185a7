/*
 * Position callbacks: the two fix types arrive through separate methods, so each implementer has
 * to provide both, including the one carrying speed.
 */
package test.leike.interfac;

import test.radar.protocal.bean.rn.BigDipperRNSSLocationIncludeSpeed;
import test.radar.protocal.bean.rn.BigDipperRNSSLocationNoSpeed;

/**
 * 地图界面与其他界面进行相互切换时需要传递参数
 */
public interface LocationInterace {

	/* 底图上定位的位置信息 */
	interface LocationInformation extends LocationInterace {

		public void getLocation(BigDipperRNSSLocationNoSpeed location);

		// 带有速度信息
		public void getLocationIncludeSpeed(BigDipperRNSSLocationIncludeSpeed location);
	}
}
