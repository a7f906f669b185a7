package test.leike.activity.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import test.leike.entity.TrackEntity;

/**
 * 应用内通知总线（全进程一个实例，每种监听一个位置；提示点更新可叠加，后加的先移除）
 */
public class BDMsg {
	private static BDMsg instance;

	private CommonAddInterface commonAddInterface;
	private NotifyContant notifyContant;
	private MapClean mapClean;
	private BlueClean blueClean;
	private List<UpDadate> upDadates = new ArrayList<UpDadate>();
	private UpDadateLine upDadateLine;
	private UpDadateAir upDadateAir;

	/* 选中常用语 */
	public interface NoteCommon {
		void getNoteCommon(String note);
	}

	/* 常用语增加 */
	public interface CommonAddInterface {
		void notifyCommonADD(int type);
	}

	/* 联系人变化 */
	public interface NotifyContant {
		void notifyContatChange();
	}

	/* 清除地图标记 */
	public interface MapClean {
		void clean(TrackEntity points);

		void clean();
	}

	/* 蓝牙/设置页清除 */
	public interface BlueClean {
		void cleanBlue(int type);
	}

	/* 提示点更新 */
	public interface UpDadate {
		void upate(String name);
	}

	/* 路线更新 */
	public interface UpDadateLine {
		void upate(String name);
	}

	/* 航点更新 */
	public interface UpDadateAir {
		void upate(String name);
	}

	private BDMsg() {
	}

	public static synchronized BDMsg getInstance(Context context) {
		if (instance == null) {
			instance = new BDMsg();
		}
		return instance;
	}

	public void addCommonInterface(CommonAddInterface commonAddInterface) {
		this.commonAddInterface = commonAddInterface;
	}

	public void removeCommonInterface() {
		commonAddInterface = null;
	}

	public void notifyCommonInterfaceChange(int type) {
		if (commonAddInterface != null) {
			commonAddInterface.notifyCommonADD(type);
		}
	}

	public void AddNotifyContant(NotifyContant notifyContant) {
		this.notifyContant = notifyContant;
	}

	public void removeNotifContant() {
		notifyContant = null;
	}

	public void NotifyContantMessage() {
		if (notifyContant != null) {
			notifyContant.notifyContatChange();
		}
	}

	public void addMarkerclean(MapClean mapClean) {
		this.mapClean = mapClean;
	}

	public void removeMarkClean() {
		mapClean = null;
	}

	public void notifyMarker(TrackEntity points) {
		if (mapClean != null) {
			mapClean.clean(points);
		}
	}

	public void notifyMarker() {
		if (mapClean != null) {
			mapClean.clean();
		}
	}

	public void addBlueClean(BlueClean blueClean) {
		this.blueClean = blueClean;
	}

	public void removeBlueClean() {
		blueClean = null;
	}

	public void notifyBlueClean(int type) {
		if (blueClean != null) {
			blueClean.cleanBlue(type);
		}
	}

	public void addUp(UpDadate upDadate) {
		upDadates.add(upDadate);
	}

	public void removeUpda() {
		if (!upDadates.isEmpty()) {
			upDadates.remove(upDadates.size() - 1);
		}
	}

	public void notifyUpda(String name) {
		for (UpDadate upDadate : upDadates) {
			upDadate.upate(name);
		}
	}

	public void addUpDadateLine(UpDadateLine upDadateLine) {
		this.upDadateLine = upDadateLine;
	}

	public void removeUpdaLine() {
		upDadateLine = null;
	}

	public void notifyUpDadateLine(String name) {
		if (upDadateLine != null) {
			upDadateLine.upate(name);
		}
	}

	public void addUpDadateAir(UpDadateAir upDadateAir) {
		this.upDadateAir = upDadateAir;
	}

	public void removeUpDadateAir() {
		upDadateAir = null;
	}

	public void notifyUpdaAir(String name) {
		if (upDadateAir != null) {
			upDadateAir.upate(name);
		}
	}

	/**
	 * StasterDefiniteActivity calls this on destroy; no distance-type listener is ever added, so
	 * there is nothing to remove.
	 */
	public void removeDistanceTypeNote() {
	}
}
